package com.ibm.pdtools.common.component.core;

import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Hands the preferences the server side reads over to it.
 */
public class PDTCCPreferenceInitializer {
	/** Boolean preference switching tracing on, here and on the server side. */
	public static final String DEBUG = "ipv.debug"; //$NON-NLS-1$

	/**
	 * Makes the server side's trace switch follow the preference DEBUG, now and whenever it
	 * changes.
	 */
	public static void setupPreferenceProxy(final IPreferenceStore store) {
		PDLoggerJhost.setTraceEnabled(store.getBoolean(DEBUG));
		store.addPropertyChangeListener(event -> {
			if (DEBUG.equals(event.getProperty())) {
				PDLoggerJhost.setTraceEnabled(store.getBoolean(DEBUG));
			}
		});
	}
}
