/*
 * Logger built on PDLoggerJhost that puts its log directory under the Eclipse workspace metadata
 * folder and copies entries into the Eclipse platform log. The static factories name each logger
 * after a class, an object's class or a literal name. logToEclipse maps log4j levels to IStatus
 * severities. On its first call while the platform runs, it registers one PlatformLogListener so
 * platform log events flow back into this logging. The two share a plugin id, which the listener
 * skips.
 */
package com.ibm.pdtools.common.component.core.logging;

import com.ibm.pdtools.common.component.core.PDTCCcore;
import com.ibm.pdtools.common.component.core.util.CollectionUtils;
import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;

import java.io.File;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.log4j.Level;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

public class PDLogger extends PDLoggerJhost {
	public final static String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	public static final String LOG_FILE_LINK = "pdtools.log.txt";
	/**
	 * Guards logListenerAdded. Once the flag is set, no further listener is registered for the
	 * life of the class, whichever logger instance made the first call.
	 */
	private static Object configurationLock = new Object();
	private static boolean logListenerAdded = false;
	
	public static PDLogger getForClass(final Class<?> clazz){
		return new PDLogger(Objects.requireNonNull(clazz, "Must specify a non-null class.").getName());
	}

	public static PDLogger get(final Object o){
		return new PDLogger(Objects.requireNonNull(o, "Must specify a non-null object.").getClass().getName());
	}
	
	/**
	 * Uses the string itself as the logger name. Inside this class a String argument such as
	 * "PLATFORM_LOGGER" binds here rather than to get(Object), which would name the logger
	 * java.lang.String.
	 */
	protected static PDLogger get(final String name){
		return new PDLogger(name);
	}	
	
	public PDLogger(final String name){
		super(name);
	}
	
	@Override
	protected String getLogDir() {
		// For a workspace at /ws on a Unix-like system this yields /ws/.metadata.
		return new StringBuilder(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile().getAbsolutePath()).append(File.separator).append(".metadata").toString();
	}	
	
	/**
	 * Log to the eclipse platform log
	 * 
	 * @param level
	 * @param msg
	 * @param t
	 */
	@Override
	protected void logToEclipse(final Level level, final String msg, final Throwable t){	
		// Without a running platform the entry goes only to standard error. The listener
		// registration below is then also skipped, because it checks Platform.isRunning again.
		if(!Platform.isRunning()){
			System.err.println("Eclipse platform is not running, so log entries will not appear in the platform log.");
			System.err.println(MessageFormat.format("level={0} msg={1} throwable={2}", 
					level==null? "level=null": level,
							msg==null? "msg=null": msg,
									t == null? "throwable=null": t));
		} else {
			final PDTCCcore instance = PDTCCcore.getDefault();
			// The early return also skips listener registration, so registration is attempted
			// again on a later call once the core instance exists.
			if(instance == null){
				System.err.println( new StringBuilder("Could not get ").append(PDTCCcore.class.getSimpleName())
						.append(" instance! logging will not be possible.")
						.toString());
				new Throwable().printStackTrace();
				return;
			} else {
				final ILog log = instance.getLog();			
				// FATAL has no IStatus counterpart, so it is logged as ERROR with a FATAL prefix.
				// DEBUG and TRACE reach the platform log only when the ipv.debug preference is
				// true, and then with OK severity. Any other level, including null, is dropped.
				if(level == Level.FATAL) {
					log.log(new Status(IStatus.ERROR, "com.ibm.pdtools.common.component.core.logger", 
							new StringBuilder("FATAL: ").append(msg).toString(), t));
				} else if (level == Level.ERROR) {
					log.log(new Status(IStatus.ERROR, "com.ibm.pdtools.common.component.core.logger", msg, t));
				} else if (level == Level.WARN) {
					log.log(new Status(IStatus.WARNING, "com.ibm.pdtools.common.component.core.logger", msg, t));
				} else if (level == Level.INFO) {
					log.log(new Status(IStatus.INFO, "com.ibm.pdtools.common.component.core.logger", msg, t));
				} else if (level == Level.DEBUG) {
					if(PDTCCcore.getDefault().getPreferenceStore().getBoolean("ipv.debug")){
						log.log(new Status(IStatus.OK, "com.ibm.pdtools.common.component.core.logger", msg, t));
					}
				} else if (level == Level.TRACE) {
					if(PDTCCcore.getDefault().getPreferenceStore().getBoolean("ipv.debug")) {
						log.log(new Status(IStatus.OK, "com.ibm.pdtools.common.component.core.logger", msg, t));
					}
				}			
			}			
		}
		
		// Add a listener for platform log messages once, on the first log call
		// while the platform is running.
		synchronized (configurationLock) {
			if(Platform.isRunning() && getName()!="PLATFORM_LOGGER" && !logListenerAdded) {
				final PDLogger platformLogger = PDLogger.get("PLATFORM_LOGGER");
				Platform.addLogListener(new PlatformLogListener(platformLogger));							
				logListenerAdded = true;

				// Records where the log file lives, together with a filtered stack trace of the
				// call that triggered registration.
				trace(new StringBuilder("Problem Determination Tools log file ").append(getLogFile()).toString(), " . (created by ", filteredTrace(Thread.currentThread().getStackTrace()));
			}			
		}		
	}	
	
	public void logBundleInfo(final Bundle b) {
		StringBuilder sb = new StringBuilder( "--------- Bundle Info: ----------\n" );
        sb.append( "name="         ).append( b.getSymbolicName()         ).append( "\n"
               +   " state="       ).append( b.getState()                ).append( "\n"
               +   " version="     ).append( b.getVersion()              ).append( "\n" 
               +   " location="    ).append( b.getLocation()             ).append( "\n" 
               +   " lastModified=").append( b.getLastModified()         ).append( "\n"
               +   " headers="     ).append( CollectionUtils.valueOf(b.getHeaders()).entrySet()      ).append(
                 "--------- Bundle Info: ----------\n"                                                            );

		// Passes false for the same flag that logMap calls toEclipseLog.
		log( Level.TRACE, false, sb ); // we know this is a trace-level thing!
	}	
		
	public void logEnvironmentVariables() {
		logMap(Level.TRACE, false, "-------- Java Environment variables: -------\n", System.getenv().entrySet());
	}
	
	public void logProperties() {
		logMap(Level.TRACE, false, "-------- Java Properties: -------\n", System.getProperties().entrySet());
	}
	
	private<T> void logMap(Level level, boolean toEclipseLog, String headerFooter, Set<Map.Entry<T, T>> entries) {
		StringBuilder sb = CollectionUtils.mapToString(headerFooter, entries);     

		log( level, toEclipseLog, sb );              
	}

	public static PDLogger getBundleInfoLog(final String name) {
		// Prefixes the given name, so getBundleInfoLog("core") yields a logger named
		// bundleinfo.core. getJavaEnvVarsLog uses the envvars. prefix the same way.
		return new PDLogger(new StringBuilder("bundleinfo.").append(name).toString());
	}	

	public static PDLogger getJavaEnvVarsLog(final String name) {
		return new PDLogger(new StringBuilder("envvars.").append(name).toString());
	}
	
	/**
	 * Creates a new logger named after the given object's class
	 *
	 * @param o
	 * @return
	 */
	public static PDLoggerJhost getForObject(Object o) {
		// Resolves to get(Object), so the logger is named after o's runtime class and o must be
		// non-null.
		return get(o);
	}


	/**
	 * Creates a new logger based on the given class
	 *
	 * @param c
	 * @return
	 */
	public static PDLogger get(Class c){
		// Delegates to getForClass, which rejects a null class.
		return getForClass(c);
	}	
}
