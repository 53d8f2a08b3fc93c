package com.ibm.pdtools.common.component.core.model;

/**
 * How a base start position is given.
 */
public enum BaseStartPosType {
	RECORD_NUMBER
}
