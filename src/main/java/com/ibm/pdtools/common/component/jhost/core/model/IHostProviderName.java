package com.ibm.pdtools.common.component.jhost.core.model;

/**
 * A named resource of a host.
 */
public interface IHostProviderName extends IHostProvider {
	/**
	 * @return the name of the resource
	 */
	String copyName();
}
