package com.ibm.pdtools.common.component.core.api;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.util.DialogUtils;

import java.text.MessageFormat;

import org.eclipse.core.runtime.Platform;

public class PDAPIFactory {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2014. All rights reserved."; //$NON-NLS-1$
	private static final PDLogger logger = PDLogger.getForClass(PDAPIFactory.class);
	
	private static final String lookupPlugin = "com.ibm.pdtools.common.component.lookup";
	private static final String lookupAPIName = "LookupAPI";
	
	/**
	 * Only a non-null result is cached. After a failure, each later call retries the load and may
	 * show the error dialog again.
	 */
	private static PDAPI lookupAPI = null;

	/**
	 * Retrieves the Lookup API implementation, if the Lookup plug-in is installed.
	 * If the implementation is not available, returns null.
	 * Uses reflection to access the plug-in class.
	 * @return an implementation of the API, or null.
	 */
	public static PDAPI getLookupAPI() {
		if (lookupAPI == null)
			lookupAPI = getAPI(lookupPlugin, lookupAPIName);
		return lookupAPI;
	}
	
	/**
	 * Retrieves the  API implementation, if the specified plug-in is installed and the implementation
	 * exists. Uses reflection to access the plug-in class. The plugin name and the class name provide the
	 * name of the implementation. The class must reside in the api sub-package of the plug-in's root package.
	 * If the implementation is not available, shows an error and returns null.
	 * @return an instance of the API implementation, or null.
	 */
	public static PDAPI getAPI(String pluginName, String className) {
		Class<?> implementationClass =  null;
		try {
			// The class name is built as pluginName + ".api." + className, for example
			// "com.ibm.pdtools.common.component.lookup.api.LookupAPI". A missing bundle yields the
			// NullPointerException handled first.
			implementationClass = Platform.getBundle(pluginName).loadClass(pluginName + ".api." + className);
		} catch (NullPointerException e) {
			String message = MessageFormat.format(Messages.PDAPIFactory_ImplementationUnavailable, pluginName,
					Messages.PDAPIFactory_PluginNotFound);
			logger.warn(message);
			DialogUtils.openErrorThreadSafe(MessageFormat.format(Messages.PDAPIFactory_ImplementationUnavailableTitle, className), message);
			return null;
		} catch (Exception e) {
			String message = MessageFormat.format(Messages.PDAPIFactory_ImplementationUnavailable, pluginName,
					e.getMessage());
			logger.warn(message);
			DialogUtils.openErrorThreadSafe(MessageFormat.format(Messages.PDAPIFactory_ImplementationUnavailableTitle, className), message);
			return null;
		}
		
		try {
			// The class needs an accessible no-argument constructor and must implement PDAPI.
			// Otherwise the error is logged, a dialog is shown and null is returned.
			return (PDAPI)implementationClass.newInstance();
		} catch (Exception e) {
			logger.error(e);
			DialogUtils.openErrorThreadSafe(MessageFormat.format(Messages.PDAPIFactory_ImplementationUnavailableTitle, className), e.getMessage());
		}
		
		return null;
	}

}
