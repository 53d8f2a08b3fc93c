/*
 * Declares a single call that returns error text as a string.
 */
package com.ibm.pdtools.common.component.core.model;

public interface ISystemsErrorFinder {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; 
	String getErrorText();
}
