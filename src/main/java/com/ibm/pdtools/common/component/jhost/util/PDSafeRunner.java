package com.ibm.pdtools.common.component.jhost.util;

import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;

import java.util.concurrent.Callable;

public class PDSafeRunner {
	private static final PDLoggerJhost logger = PDLoggerJhost.get(PDSafeRunner.class);

	/**
	 * Runs the callable. Any exception is logged and gives null.
	 */
	public static <T> T call(Callable<T> callable) {
		try {
			return callable.call();
		} catch (Exception e) {
			logger.error(e);
			return null;
		}
	}
}
