package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.jhost.core.model.IHostSystem;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.core.model.ISystemsView;

/**
 * This interface decouples the implementation details of host specific products from the core Eclipse
 * view.
 */
public interface IUIPluginHostConnection {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	/**
	 * These factories let the core view use host-specific systems and view extensions without
	 * depending on their classes.
	 */
	public abstract IHostSystem createHostSystem();
	public abstract ISystemsView createSystemsViewExtention();
	public abstract ITreeContentHolder getTreeContentHolder();
	public abstract void updateHost(IPDHost host);

	/**Subsystems of the client may create connections to the remote host.  This function makes sure they close
	 * them in an orderly fashion.
	 */
	void closeConnections(IPDHost ips);
}
