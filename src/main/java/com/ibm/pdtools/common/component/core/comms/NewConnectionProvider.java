package com.ibm.pdtools.common.component.core.comms;

import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.NewConnectionProviderJhost;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.comms.TheHost;
import com.ibm.pdtools.common.component.jhost.core.model.Result;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.util.ArrayList;
import java.util.Map;

/**
 * Sessions with the server of a host, logged in with the login ConnectionUtilities provides.
 */
public class NewConnectionProvider {

	/**
	 * @param options
	 *            not used: the server takes no session options
	 * @return a session logged in to the host's server and bound to its configuration configName
	 */
	public static NonBlockingSocketIOJhost newConnection(HostDetails hostDetails, String configName, Map<Object, String> options, IHowIsGoing monitor)
			throws CommunicationException, InterruptedException {
		AuthDetails login = new ConnectionUtilities().getLoginCall(new TheHost(hostDetails));
		return NewConnectionProviderJhost.newConnection(hostDetails.getHostName(), hostDetails.getPort(), login, configName, monitor);
	}

	/**
	 * Checks the connection and drops the result; see checkConnection2.
	 */
	public static void checkConnection(HostDetails hostDetails, IHowIsGoing monitor) throws InterruptedException {
		checkConnection2(hostDetails, monitor);
	}

	/**
	 * Logs in to the host's server with its stored login, or one asked for.
	 * 
	 * @return the server's reply and RC 0, or the reason of the failure and RC 8
	 */
	public static Result<StringBuilder> checkConnection2(HostDetails hostDetails, IHowIsGoing monitor) throws InterruptedException {
		StringBuilder info = new StringBuilder();
		boolean loggedIn = NewConnectionProviderJhost.checkConnection(hostDetails, null, info, new ArrayList<String>(), new ConnectionUtilities(), monitor);
		Result<StringBuilder> result = new Result<StringBuilder>();
		result.setOutput(info);
		result.setRC(loggedIn ? 0 : 8);
		return result;
	}
}
