package com.ibm.pdtools.common.component.jhost.comms;

import java.util.List;

/**
 * Told when a connection of the tools' category connects, with the server's configuration names,
 * or disconnects.
 */
public interface IPDToolsConnectionRequestListener2 {
	void connect(String connectionID, List<String> configurations);

	void disconnect(String connectionID);
}
