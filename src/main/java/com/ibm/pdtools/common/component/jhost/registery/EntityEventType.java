package com.ibm.pdtools.common.component.jhost.registery;

public enum EntityEventType {
	/** Information, such as a result, is ready to be read. */
	INFOREADY
}
