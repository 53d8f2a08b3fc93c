package com.ibm.pdtools.common.component.jhost.comms;

/**
 * Told when a connection of the tools' category connects or disconnects.
 */
public interface IPDToolsConnectionRequestListener {
	void connect(String connectionID);

	void disconnect(String connectionID);
}
