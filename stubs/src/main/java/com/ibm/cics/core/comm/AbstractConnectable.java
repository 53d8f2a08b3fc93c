/*
 * Stand-in for the host IDE's connection framework (not the real one): what a plug-in registers for a
 * connection category; the host creates connections of its type.
 */
package com.ibm.cics.core.comm;

public abstract class AbstractConnectable {

	public abstract Class<? extends IConnection> getConnectionType();
}
