package com.ibm.pdtools.common.component.jhost.core.model;

/**
 * A host known to the tools.
 */
public interface IPDHost {
	/**
	 * @return the name of the connection configuration this host stands for
	 */
	String getConnectionName();
}
