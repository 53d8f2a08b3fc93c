package com.ibm.pdtools.common.component.core.integration;

import com.ibm.pdtools.common.component.core.logging.PDLogger;

import java.text.MessageFormat;

/**
 * A connection to a z/OS image that provides MVS resources
 */
public class PDMVSConnection {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; 
	private static final PDLogger logger = PDLogger.getForClass(PDMVSConnection.class);
	/**
	 * All fields are stored as given and none is checked, so any of them may be null.
	 */
	private final String hostName;
	private final String port;
	private final String alias;
	private final String user;
	private final String pass;

	/**
	 * Builds up a PDMVSConnection with the provided information
	 * 
	 * @param hostName which will be used to create the PDMVSConnection
	 * @param port which will be used to create the PDMVSConnection
	 * @param alias which will be used to create the PDMVSConnection
	 * @param user which will be used to create the PDMVSConnection
	 * @param pass which will be used to create the PDMVSConnection
	 */
	public PDMVSConnection(String hostName, String port, String alias, String user, String pass) {
		this.hostName = hostName;
		this.port = port;
		this.alias = alias;
		this.user = user;
		this.pass = pass;
	}
	
	/**
	 * 
	 * @return the host name
	 */
	public String getHostName() {
		return hostName;
	}

	/**
	 * 
	 * @return the port
	 */
	public String getPort() {
		return port;
	}

	/**
	 * 
	 * @return the alias
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * 
	 * @return the user
	 */
	public String getUser() {
		return user;
	}

	/**
	 * 
	 * @return the password
	 */
	public String getPass() {
		return pass;
	}

	@Override
	public String toString() {
		// The password never appears in this text. It shows "Not specified" when null and
		// "<Masked>" otherwise, and the resource toString relies on this when it embeds the
		// connection.
		return MessageFormat.format("PDMVSConnection [hostName={0}, port={1}, alias={2} user={3}, pass={4}]", 
				hostName, port, alias, user, pass==null? "Not specified": "<Masked>");
	}
	
	/**
	 * @param object
	 * @return (optional) PDMVSConnection, or null if the adapt does not produce a PDMVSConnection
	 */
	public static PDMVSConnection adapt(Object object) {
		// Returns null for a null object, or when no adapter produces a PDMVSConnection.
		PDMVSConnection adapted = PDAdapterHelper.adapt(object, PDMVSConnection.class);
		if(adapted!=null){
			// The message is only built on success.
			logger.trace(MessageFormat.format("Successfully adapted specified object {0} PDMVSConnection: {1}", object, adapted));
		}
		return adapted;
	}	
}
