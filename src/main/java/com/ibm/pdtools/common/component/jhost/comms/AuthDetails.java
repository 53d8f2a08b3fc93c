package com.ibm.pdtools.common.component.jhost.comms;

/**
 * The credentials of a connection: their ID in the host IDE, user name and password.
 */
public class AuthDetails {
	private final String credentialsID;
	private final String userName;
	private final String password;

	public AuthDetails(String credentialsID, String userName, String password) {
		this.credentialsID = credentialsID;
		this.userName = userName;
		this.password = password;
	}

	public String getCredentialsID() {
		return credentialsID;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}
}
