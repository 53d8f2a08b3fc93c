package com.ibm.pdtools.common.component.jhost.comms;

import java.util.Arrays;

/**
 * Kinds of host, with the name shown for each and its default encoding.
 */
public enum HostType {
	ZOS("z/OS", "037"), //$NON-NLS-1$ //$NON-NLS-2$
	LOCAL_HOST("Local", "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$

	private final String name;
	private final String defaultEncoding;

	private HostType(String name, String defaultEncoding) {
		this.name = name;
		this.defaultEncoding = defaultEncoding;
	}

	public String getName() {
		return name;
	}

	public String getDefaultEncoding() {
		return defaultEncoding;
	}

	/**
	 * @return the types a user may give a connection; the local host is not one of them
	 */
	public static HostType[] instanceableValues() {
		return new HostType[] { ZOS };
	}

	public static HostType getDefaultHostType() {
		return ZOS;
	}

	/**
	 * @return true when value is the toString() of a type
	 */
	public static boolean validHostType(String value) {
		return Arrays.stream(values()).anyMatch(type -> type.toString().equals(value));
	}

	/**
	 * Reads back the toString() of a type.
	 */
	public static HostType parseHostType(String value) {
		return valueOf(value);
	}
}
