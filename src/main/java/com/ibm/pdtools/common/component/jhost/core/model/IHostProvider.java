package com.ibm.pdtools.common.component.jhost.core.model;

/**
 * Implemented by objects that belong to a host.
 */
public interface IHostProvider {
	IPDHost getSystem();
}
