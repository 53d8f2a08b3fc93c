/*
 * Lets an object compare itself with another by int result and identity check.
 */
package com.ibm.pdtools.common.component.core.model;

public interface ISorterEBCDIC {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; 

	boolean sameInstance(Object anotherObj);
	int compare(Object anotherObj);	
	boolean hasFixedRelations();
}
