/*
 * Declares one call that asks an implementer to abort loading its properties.
 */
package com.ibm.pdtools.common.component.core.model;

public interface IAbortablePropertySource {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	public void abortLoadingProperties();
}
