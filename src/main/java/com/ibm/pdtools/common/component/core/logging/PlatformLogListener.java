/*
 * Receives Eclipse platform log events and forwards selected ones into a PDLogger. logging maps
 * the status severity to a log4j level and builds the text through the recursive loadStatusText,
 * which walks multi-status children with growing tab indentation. The text is forwarded only if
 * all of it matches ThrowableRenderer's interesting-classes pattern.
 */
package com.ibm.pdtools.common.component.core.logging;

import com.ibm.pdtools.common.component.jhost.logging.ThrowableRenderer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Objects;
import java.util.regex.Pattern;

import org.apache.log4j.Level;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;

/**
 * Addition to the standard log() calls, we want to log
 * updates from the Eclipse platform (including errors) to
 * the log4j "log"
 */
public class PlatformLogListener implements ILogListener {
	public final static String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	private final PDLogger platformLogger;

	public PlatformLogListener(PDLogger platformLogger) {
		this.platformLogger = Objects.requireNonNull(platformLogger, "Must provide a non-null platformLogger");
	}

	public void logging(IStatus status, String plugin) {	
		// Statuses with the plugin id that PDLogger.logToEclipse writes under are skipped, so
		// entries this code put into the platform log are not logged a second time.
		if(status==null || "com.ibm.pdtools.common.component.core.logger".equals(status.getPlugin())) {
			return;
		} 
		
		Level level = Level.DEBUG;
		// OK and any other severity stay DEBUG.
		switch(status.getSeverity()){
		case IStatus.INFO: 
			level = Level.INFO;
			break;
		case IStatus.WARNING: 
			level = Level.WARN;
			break;
		case IStatus.ERROR: 
			level = Level.ERROR;
			break;
		// A cancelled status is logged at the same level as an error.
		case IStatus.CANCEL:
			level = Level.ERROR;
			break;
		default:
			//ignore it
			break;
		}

		final StringBuilder msg = new StringBuilder();
		msg.append(platformLogger.getName());
		msg.append(": ");
		loadStatusText(msg, status, plugin, 0);
		
		// only log messages matching the interesting classes pattern
		final Pattern regex = ThrowableRenderer.getInterestingClasses();
		// With no pattern, nothing is forwarded. matches requires the whole message, not just a
		// part of it, to match.
		if (regex != null) {
			if (regex.matcher( msg.toString() ).matches()) {
				platformLogger.log(level, false, msg);
			}
		}
	}

	private void loadStatusText(StringBuilder msg, IStatus status, String plugin, int recursionLevel) {
		StringBuilder tabsSb = new StringBuilder();
		for (int i = 0; i < recursionLevel; i++) {
			tabsSb.append("\t");
		}
		
		msg.append(tabsSb.toString());

		// Only nested statuses get a severity word; the top level's severity is carried by the
		// chosen log level instead.
		if (recursionLevel > 0) {
			switch(status.getSeverity()){
			case IStatus.OK: 
				msg.append("OK ");
				break;
			case IStatus.INFO: 
				msg.append("INFO ");
				break;
			case IStatus.WARNING: 
				msg.append("WARNING ");
				break;
			case IStatus.ERROR: 
				msg.append("ERROR ");
				break;
			case IStatus.CANCEL:
				msg.append("CANCEL ");				
				break;
			default:
				msg.append("UNKNOWN ");
				break;				
			}
		}

		if (status.isMultiStatus()) {
			msg.append("multi-status ");
		} else {
			msg.append("status ");
		}
		
		// Example with the listener PDLogger registers: a top-level plain status from plugin a.b,
		// logged by a.b with message m and no exception, gives "PLATFORM_LOGGER: status raised &
		// logged in a.b: m".
		if(status.getPlugin().equals(plugin)){
			msg.append("raised & logged in ");
			msg.append(plugin);
			msg.append(": ");
			msg.append(status.getMessage());
		} else {
			msg.append("raised in ");
			msg.append(status.getPlugin());
			
			if (status.getMessage() != null && status.getMessage().length() > 0) {
				msg.append(": ");
				msg.append(status.getMessage());
			}		
		}

		if(status.getException()!=null) {
			final StringWriter sw = new StringWriter();
			final PrintWriter p = new PrintWriter(sw);
			p.println();
			ThrowableRenderer.doRender(p, status.getException());
			p.flush();

			// Each line break in the rendered throwable is followed by the current tabs, so the
			// trace stays indented under its own status.
			msg.append(sw.getBuffer().toString().replaceAll("\\n", new StringBuilder("\n").append(tabsSb.toString()).toString()));
		}		

		if (status.isMultiStatus()) {
			// Each child starts on a new line, one tab deeper than its parent.
			for (IStatus childStatus : status.getChildren()) {
				msg.append("\n");
				loadStatusText(msg, childStatus, plugin, recursionLevel+1);
			}
		}
	}
}
