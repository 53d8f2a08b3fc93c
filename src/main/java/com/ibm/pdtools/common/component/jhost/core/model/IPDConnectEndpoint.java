package com.ibm.pdtools.common.component.jhost.core.model;

/**
 * The endpoint a session is connected to.
 */
public interface IPDConnectEndpoint {
}
