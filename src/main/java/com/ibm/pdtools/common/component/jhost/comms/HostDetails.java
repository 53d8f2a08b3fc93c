package com.ibm.pdtools.common.component.jhost.comms;

/**
 * A connection configuration of the host IDE as the tools see it: its ID, description, host name,
 * port and the extended attributes encoding, host type and bidi format (each null when not set).
 */
public class HostDetails {
	private final String hostID;
	private final String description;
	private final String hostName;
	private final int port;
	private final String encoding;
	private final String hostType;
	private final String bidiFormat;

	public HostDetails(String hostID, String description, String hostName, int port, String encoding, String hostType, String bidiFormat) {
		this.hostID = hostID;
		this.description = description;
		this.hostName = hostName;
		this.port = port;
		this.encoding = encoding;
		this.hostType = hostType;
		this.bidiFormat = bidiFormat;
	}

	public String getHostID() {
		return hostID;
	}

	public String getDescription() {
		return description;
	}

	public String getHostName() {
		return hostName;
	}

	public int getPort() {
		return port;
	}

	public String getEncoding() {
		return encoding;
	}

	public String getHostType() {
		return hostType;
	}

	public String getBidiFormat() {
		return bidiFormat;
	}
}
