/*
 * Base for host sessions: the constructor passes the host and endpoint up to PDSession, and
 * subclasses supply starting, the local cache file, cache removal and the IZRL, with saving and
 * ending required by ISessionEdit.
 */
package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.jhost.core.model.IPDConnectEndpoint;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.core.model.IZRL;
import com.ibm.pdtools.common.component.jhost.core.model.Result;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import org.eclipse.core.resources.IFile;

public abstract class AbstractSession extends PDSession implements ISessionEdit {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	
	protected AbstractSession(IPDHost host, IPDConnectEndpoint P2PID) {
	  setPdHost(host);
	  setEndPoint(P2PID);
	}
	public abstract Result<StringBuffer> start(IHowIsGoing progressMonitor) throws InterruptedException;
	/**
	 * This overload also takes a local cache file and, unlike the other, declares no
	 * InterruptedException.
	 */
	public abstract Result<StringBuffer> start(IHowIsGoing progressMonitor, IFile optionalLocalCacheFile);
	public abstract IFile getCacheFile();
	public abstract void deleteCache();
	public abstract IZRL getZrl();
}
