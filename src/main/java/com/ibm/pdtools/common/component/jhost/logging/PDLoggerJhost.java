package com.ibm.pdtools.common.component.jhost.logging;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Hierarchy;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.RootLogger;

/**
 * Named logger writing every level to the tools' log file, LOG_FILE_NAME in getLogDir() of the
 * first logger that logs. Entries logged with toEclipse also go to logToEclipse, which subclasses
 * override.
 */
public class PDLoggerJhost {
	public static final String LOG_FILE_NAME = "pdtools.log"; //$NON-NLS-1$

	/** The tools' own log4j loggers, apart from any other log4j configuration in the JVM. */
	private static final Hierarchy hierarchy = new Hierarchy(new RootLogger(Level.ALL));
	private static File logFile = null;
	private static volatile boolean traceEnabled = false;

	private final String name;
	private final Logger logger;

	public PDLoggerJhost(final String name) {
		this.name = name;
		this.logger = hierarchy.getLogger(name);
	}

	@SuppressWarnings("rawtypes")
	public static PDLoggerJhost get(final Class clazz) {
		return new PDLoggerJhost(clazz.getName());
	}

	public String getName() {
		return name;
	}

	/**
	 * @return true when trace messages are wanted; callers skip building them otherwise
	 */
	public static boolean isTraceEnabled() {
		return traceEnabled;
	}

	public static void setTraceEnabled(boolean enabled) {
		traceEnabled = enabled;
	}

	protected String getLogDir() {
		return System.getProperty("java.io.tmpdir"); //$NON-NLS-1$
	}

	/**
	 * Called for entries logged with toEclipse; does nothing here.
	 */
	protected void logToEclipse(final Level level, final String msg, final Throwable t) {
	}

	/**
	 * @return the log file, opened on the first call
	 */
	public File getLogFile() {
		synchronized (hierarchy) {
			if (logFile == null) {
				File file = new File(getLogDir(), LOG_FILE_NAME);
				try {
					hierarchy.getRootLogger().addAppender(new FileAppender(new PatternLayout("%d %-5p [%t] %c - %m%n"), file.getPath(), true)); //$NON-NLS-1$
				} catch (IOException e) {
					System.err.println("Cannot write the log file " + file + ": " + e); //$NON-NLS-1$ //$NON-NLS-2$
				}
				logFile = file;
			}
			return logFile;
		}
	}

	public void log(final Level level, final boolean toEclipse, final Object msg) {
		log(level, toEclipse, msg, msg instanceof Throwable ? (Throwable) msg : null);
	}

	private void log(final Level level, final boolean toEclipse, final Object msg, final Throwable t) {
		getLogFile();
		logger.log(level, msg, t);
		if (toEclipse) {
			logToEclipse(level, String.valueOf(msg), t);
		}
	}

	/**
	 * Logs the parts one after the other.
	 */
	public void trace(final Object... msg) {
		StringBuilder sb = new StringBuilder();
		for (Object part : msg) {
			sb.append(part);
		}
		log(Level.TRACE, true, sb);
	}

	public void debug(final Object msg) {
		log(Level.DEBUG, true, msg);
	}

	public void debug(final Object msg, final Throwable t) {
		log(Level.DEBUG, true, msg, t);
	}

	public void warn(final Object msg) {
		log(Level.WARN, true, msg);
	}

	public void error(final Object msg) {
		log(Level.ERROR, true, msg);
	}

	public void error(final Object msg, final Throwable t) {
		log(Level.ERROR, true, msg, t);
	}

	/**
	 * @return the frames of the tools' own classes outside logging, one "\n\tat frame" each
	 */
	public static String filteredTrace(final StackTraceElement[] trace) {
		StringBuilder sb = new StringBuilder();
		for (StackTraceElement element : trace) {
			if (element.getClassName().startsWith("com.ibm.pdtools.") && !element.getClassName().contains(".logging.")) { //$NON-NLS-1$ //$NON-NLS-2$
				sb.append("\n\tat ").append(element); //$NON-NLS-1$
			}
		}
		return sb.toString();
	}
}
