package com.ibm.pdtools.common.component.jhost.comms;

import com.ibm.pdtools.common.component.jhost.core.model.Result;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Opens logged-in sessions with the server and checks that a host can be reached and logged in to.
 */
public class NewConnectionProviderJhost {

	/**
	 * Logs in to the server of the host, asking connUtils for the login when auth has no password.
	 * 
	 * @param info
	 *            receives the server's reply, or the reason of a failure
	 * @param configs
	 *            receives the server's configuration names
	 * @return true when logged in. A refused login clears the stored password and gives false.
	 * @throws InterruptedException
	 *             when no login was given or the monitor was cancelled
	 */
	public static boolean checkConnection(HostDetails details, AuthDetails auth, StringBuilder info, ArrayList<String> configs, IConnectionUtilities connUtils, IHowIsGoing monitor) throws InterruptedException {
		if (auth == null || auth.getPassword() == null) {
			auth = connUtils.getLoginCall(new TheHost(details));
		}
		try (NonBlockingSocketIOJhost session = new NonBlockingSocketIOJhost(details.getHostName(), details.getPort(), monitor)) {
			Result<StringBuffer> reply = session.request(monitor, "LOGIN", auth.getUserName(), auth.getPassword()); //$NON-NLS-1$
			info.append(reply.getOutput());
			if (reply.getRC() != 0) {
				connUtils.clearPasswordCall(details.getHostID());
				return false;
			}
			StringBuffer names = session.request(monitor, "CONFIGS").getOutput(); //$NON-NLS-1$
			if (names.length() > 0) {
				configs.addAll(Arrays.asList(names.toString().split("\n"))); //$NON-NLS-1$
			}
			return true;
		} catch (IOException e) {
			info.append(e);
			return false;
		}
	}

	/**
	 * @return a session logged in to the host's server and bound to the server configuration
	 *         configName (to none when null)
	 * @throws CommunicationException
	 *             when the server cannot be reached or refuses the login or the configuration
	 */
	public static NonBlockingSocketIOJhost newConnection(String hostName, int port, AuthDetails auth, String configName, IHowIsGoing monitor) throws CommunicationException, InterruptedException {
		NonBlockingSocketIOJhost session = null;
		boolean loggedIn = false;
		try {
			session = new NonBlockingSocketIOJhost(hostName, port, monitor);
			Result<StringBuffer> reply = session.request(monitor, "LOGIN", auth.getUserName(), auth.getPassword()); //$NON-NLS-1$
			if (reply.getRC() == 0 && configName != null) {
				reply = session.request(monitor, "BIND", configName); //$NON-NLS-1$
			}
			if (reply.getRC() != 0) {
				throw new CommunicationException(reply.getOutput().toString());
			}
			loggedIn = true;
			return session;
		} catch (IOException e) {
			throw new CommunicationException(e.toString());
		} finally {
			if (session != null && !loggedIn) {
				session.close();
			}
		}
	}
}
