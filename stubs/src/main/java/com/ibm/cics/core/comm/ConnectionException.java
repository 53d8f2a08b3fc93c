/*
 * Stand-in for the host IDE's connection framework (not the real one): a failed connect or disconnect.
 */
package com.ibm.cics.core.comm;

public class ConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConnectionException(String message) {
		super(message);
	}
}
