package com.ibm.pdtools.common.component.jhost.comms;

/**
 * Credential provider of another plug-in, registered as an OSGi service.
 */
public interface ITheCredential {
	/**
	 * Refreshes everything that depends on the credentials.
	 */
	void refreshAll();
}
