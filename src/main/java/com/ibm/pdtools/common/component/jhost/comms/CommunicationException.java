package com.ibm.pdtools.common.component.jhost.comms;

/**
 * A session with the server could not be opened or used; the message gives the reason.
 */
public class CommunicationException extends Exception {
	private static final long serialVersionUID = 1L;

	public CommunicationException(String message) {
		super(message);
	}
}
