package com.ibm.pdtools.common.component.core.model;

//Marker interface for nodes that are sensitive to double clicks.
public interface IDoubleClickSensitiveNode {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";

}
