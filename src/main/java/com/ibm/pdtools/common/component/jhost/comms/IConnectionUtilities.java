package com.ibm.pdtools.common.component.jhost.comms;

/**
 * What the server side needs from the IDE: the login of a host and clearing a refused password.
 */
public interface IConnectionUtilities {
	/**
	 * @throws InterruptedException when no login was given
	 */
	AuthDetails getLoginCall(TheHost theHost) throws InterruptedException;

	boolean clearPasswordCall(String hostID);
}
