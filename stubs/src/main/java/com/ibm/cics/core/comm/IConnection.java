/*
 * Stand-in for the host IDE's connection framework (not the real one): a connection the host creates
 * from a registered connectable, gives a configuration and connects.
 */
package com.ibm.cics.core.comm;

public interface IConnection {

	void setConfiguration(ConnectionConfiguration configuration);

	ConnectionConfiguration getConfiguration();

	void connect() throws ConnectionException;

	void disconnect() throws ConnectionException;

	boolean isConnected();
}
