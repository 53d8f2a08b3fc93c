package com.ibm.pdtools.common.component.jhost.core.model;

/**
 * Output of an operation and its return code (RC), 0 meaning success.
 */
public class Result<T> {
	private T output;
	private int rc;

	public T getOutput() {
		return output;
	}

	public void setOutput(T output) {
		this.output = output;
	}

	public int getRC() {
		return rc;
	}

	public void setRC(int rc) {
		this.rc = rc;
	}
}
