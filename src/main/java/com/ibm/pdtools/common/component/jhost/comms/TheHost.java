package com.ibm.pdtools.common.component.jhost.comms;

/**
 * A host name and the name (ID) of the connection configuration that reaches it.
 */
public class TheHost {
	private final String hostName;
	private final String connectionName;

	public TheHost(String hostName, String connectionName) {
		this.hostName = hostName;
		this.connectionName = connectionName;
	}

	public TheHost(HostDetails hostDetails) {
		this(hostDetails.getHostName(), hostDetails.getHostID());
	}

	public String getHostName() {
		return hostName;
	}

	public String getConnectionName() {
		return connectionName;
	}
}
