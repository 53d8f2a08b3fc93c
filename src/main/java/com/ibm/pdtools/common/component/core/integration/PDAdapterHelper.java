package com.ibm.pdtools.common.component.core.integration;

import com.ibm.pdtools.common.component.core.logging.PDLogger;

import java.text.MessageFormat;
import java.util.Objects;

import org.eclipse.core.runtime.Platform;

public abstract class PDAdapterHelper {
	public final static String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; 
	private static final PDLogger logger = PDLogger.getForClass(PDAdapterHelper.class);

	/**
	 * Simple adapter method, to make the callers code nicer... 
	 * 
	 * @param o work element to adapt
	 * @param type name of the type to adapt to
	 * @return (optional) adapted object, or null if the adapt failed.
	 */
	@Deprecated
	public static Object adapt(Object o, String type) {
		return adaptImpl(o, type);
	}
	
	/**
	 * Both arguments must be non-null. Returns null when no adapter is registered or when the
	 * factory yields none.
	 */
	private static Object adaptImpl(Object o, String type) {
		Objects.requireNonNull(o, "Object to adapt must not be null!");
		Objects.requireNonNull(type, "Type string must not be null!");

		Object adapter = null;
		if(Platform.getAdapterManager().hasAdapter(o, type)){
			adapter = Platform.getAdapterManager().getAdapter(o, type);
			// hasAdapter can be true while the factory's plug-in is not yet active, and then
			// getAdapter returns null. loadAdapter activates that plug-in and asks again.
			if(adapter==null){
				// try a load
				adapter = Platform.getAdapterManager().loadAdapter(o, type);
			}
		} else if (PDLogger.isTraceEnabled()) {
			logger.trace(MessageFormat.format("There is no adapter registered / available to adapt " +
					" {0} to a {1}", o, type));
		}
 		
		return adapter;
	}

	/**
	 * Simple adapter method, to make the callers code nicer... 
	 * 
	 * @param <T> type to adapt to
	 * @param o work element to adapt
	 * @param type class to adapt to
	 * @return null if the adapt failed.
	 */
	public static <T> T adapt(Object o, Class<T> type){
		if(o!=null){
			// Here the lookup is keyed by the canonical class name. A null object skips the lookup
			// and returns null rather than throwing.
			final Object adapter = adaptImpl(o, type.getCanonicalName());
			// isInstance rejects both a null result and an adapter of another type, so the cast
			// cannot fail.
			if(type.isInstance(adapter))
				return type.cast(adapter);
		}
		if(PDLogger.isTraceEnabled()) {
			logger.trace(MessageFormat.format("The object {0} (class: {1} could not be adapted into a {2}", 
					o == null? "null"    : o, 
					o == null? "(o is null)"   : o.getClass(),
					type.getCanonicalName()));
		}
		return null;
	}
}
