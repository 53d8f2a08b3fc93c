/*
 * Editing calls for a session: save returns a Result with StringBuffer output and may be
 * interrupted, and end returns nothing.
 */
package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.jhost.core.model.Result;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

public interface ISessionEdit {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	void end(IHowIsGoing progressMonitor);
	Result<StringBuffer> save(IHowIsGoing progressMonitor) throws InterruptedException;
}
