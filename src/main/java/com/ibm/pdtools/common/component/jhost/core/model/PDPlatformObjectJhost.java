package com.ibm.pdtools.common.component.jhost.core.model;

/**
 * Base of the model objects that are shown.
 */
public abstract class PDPlatformObjectJhost implements IPDPlatformObject {
}
