package com.ibm.pdtools.common.component.jhost.core.model;

/**
 * A resource on a host.
 */
public interface IZRL {
}
