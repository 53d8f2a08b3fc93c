/*
 * Holds the endpoint and host of a session. Subclasses set both through the protected setters, and
 * callers read the host through getSystem.
 */
package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.jhost.core.model.IPDConnectEndpoint;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;

public abstract class PDSession {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$
	
	private IPDConnectEndpoint endpoint;
	private IPDHost pdHost;

	protected PDSession() {
	}

	public IPDConnectEndpoint getEndpoint() {
		return endpoint;
	}

	protected void setEndPoint(IPDConnectEndpoint endpoint) {
		this.endpoint = endpoint;
	}
	
	public IPDHost getSystem() {
		return pdHost;
	}

	protected void setPdHost(IPDHost pdHost) {
		this.pdHost = pdHost;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Sessions with equal endpoints are equal regardless of host, and hashCode uses the same
		// endpoint.
		if (obj instanceof PDSession) {
			final PDSession otherSession = (PDSession) obj;
			return (otherSession.endpoint.equals(endpoint));
		}
		return false;
	}

	@Override
	public int hashCode() {
		return endpoint.hashCode();
	}
	
}
