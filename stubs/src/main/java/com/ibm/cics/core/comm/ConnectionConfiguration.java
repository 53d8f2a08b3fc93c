/*
 * Stand-in for the host IDE's connection framework (not the real one): one connection the user has
 * defined, with its credentials and the extended attributes a connection type keeps in it.
 */
package com.ibm.cics.core.comm;

import java.util.HashMap;
import java.util.Map;

public class ConnectionConfiguration {

	private final String id;
	private String name;
	private String host;
	private int port;
	private String userID;
	private String password;
	private final Map<String, String> extendedAttributes = new HashMap<String, String>();

	public ConnectionConfiguration(String id, String name, String host, int port) {
		this.id = id;
		this.name = name;
		this.host = host;
		this.port = port;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	/** The credentials are kept in the configuration, under its ID. */
	public String getCredentialsID() {
		return id;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getExtendedAttribute(String key) {
		return extendedAttributes.get(key);
	}

	public void setExtendedAttribute(String key, String value) {
		extendedAttributes.put(key, value);
	}
}
