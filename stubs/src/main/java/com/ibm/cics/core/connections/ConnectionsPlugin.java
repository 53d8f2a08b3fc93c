/*
 * Stand-in for the host IDE's connection framework (not the real one): the plug-in that owns the
 * connection service.
 */
package com.ibm.cics.core.connections;

public class ConnectionsPlugin {

	private static final ConnectionsPlugin plugin = new ConnectionsPlugin();

	private final ConnectionService connectionService = new ConnectionService();

	public static ConnectionsPlugin getDefault() {
		return plugin;
	}

	public ConnectionService getConnectionService() {
		return connectionService;
	}
}
