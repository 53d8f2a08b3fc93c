package com.ibm.pdtools.common.component.jhost.logging;

import java.io.PrintWriter;
import java.util.regex.Pattern;

public class ThrowableRenderer {
	/** Texts naming one of the tools' packages. */
	private static final Pattern INTERESTING_CLASSES = Pattern.compile("(?s).*com\\.ibm\\.pdtools\\..*"); //$NON-NLS-1$

	/**
	 * Writes the throwable with its stack trace, then each cause in turn.
	 */
	public static void doRender(PrintWriter writer, Throwable throwable) {
		throwable.printStackTrace(writer);
	}

	/**
	 * @return the pattern a whole log text must match to be worth mirroring: it names one of the
	 *         tools' packages
	 */
	public static Pattern getInterestingClasses() {
		return INTERESTING_CLASSES;
	}
}
