/*
 * Stand-in for the host IDE's connection framework (not the real one): base of a connection type,
 * holding the configuration the host sets before it connects.
 */
package com.ibm.cics.core.comm;

public abstract class AbstractConnection implements IConnection {

	private ConnectionConfiguration configuration;

	@Override
	public void setConfiguration(ConnectionConfiguration configuration) {
		this.configuration = configuration;
	}

	@Override
	public ConnectionConfiguration getConfiguration() {
		return configuration;
	}
}
