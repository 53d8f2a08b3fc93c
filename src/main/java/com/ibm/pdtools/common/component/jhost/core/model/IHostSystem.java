package com.ibm.pdtools.common.component.jhost.core.model;

/**
 * A host-specific system that extends a host.
 */
public interface IHostSystem {
}
