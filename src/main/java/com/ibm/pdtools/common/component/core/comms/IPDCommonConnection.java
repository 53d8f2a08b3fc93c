package com.ibm.pdtools.common.component.core.comms;

import com.ibm.cics.core.comm.IConnection;

/**
 * Adds nothing to IConnection apart from the constant.
 */
public interface IPDCommonConnection extends IConnection {

	String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Sample Company 2013. All rights reserved.";

}
