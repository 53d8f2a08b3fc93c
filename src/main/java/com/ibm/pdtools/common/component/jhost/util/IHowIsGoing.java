package com.ibm.pdtools.common.component.jhost.util;

/**
 * Progress of a long operation, which the user may cancel.
 */
public interface IHowIsGoing {
	boolean isCanceled();

	void subTask(String step);
}
