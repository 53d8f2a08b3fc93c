package com.ibm.pdtools.common.component.jhost.comms;

/**
 * Told when a connection configuration of the tools' category is added, changed or deleted.
 */
public interface IPDToolsConnectionChangeListener {
	void connectionChanged(HostDetails hostDetails);
}
