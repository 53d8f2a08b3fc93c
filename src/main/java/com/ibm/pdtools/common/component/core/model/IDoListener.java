package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.jhost.core.model.Result;

public interface IDoListener {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	void	setResult(Result<StringBuffer> result);
	void	infoReady();
	
	/**
	 * Interface fields are implicitly static and final, so every implementer shares this one
	 * instance.
	 */
	public IDoListenerImp iDoListenerImp = new IDoListenerImp() {} ;
	
}
