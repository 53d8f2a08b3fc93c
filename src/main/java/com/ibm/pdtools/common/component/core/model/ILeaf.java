package com.ibm.pdtools.common.component.core.model;

/**
 * Objects which implement ILeaf are designed to be nodes in model trees which can never
 * have children
 *
 */
public interface ILeaf {
	/**
	 * The constant is the only member, so there is nothing to implement.
	 */
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2016. All rights reserved."; 

}
