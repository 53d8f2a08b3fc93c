/*
 * Declares a single call that supplies the text for a tooltip.
 */
package com.ibm.pdtools.common.component.core.model;

public interface ISystemsDecoratingLabelProvider {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; 
	String getToolTipText();
}
