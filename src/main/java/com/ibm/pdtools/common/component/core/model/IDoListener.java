package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.jhost.core.model.Result;

public interface IDoListener {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	void	setResult(Result<StringBuffer> result);
	void	infoReady();
	
	/**
	 * Each implementer returns its own helper, such as a field holding new IDoListenerImp() {},
	 * so the listener and result of one implementer are not replaced by another's.
	 */
	public IDoListenerImp getIDoListenerImp();
	
}
