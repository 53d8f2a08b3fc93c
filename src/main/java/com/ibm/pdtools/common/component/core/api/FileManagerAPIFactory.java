package com.ibm.pdtools.common.component.core.api;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.util.DialogUtils;

import org.eclipse.core.runtime.Platform;

public class FileManagerAPIFactory {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2014. All rights reserved."; //$NON-NLS-1$
	private static final PDLogger logger = PDLogger.getForClass(FileManagerAPIFactory.class);
	
	private static final String FILE_MANAGER_PACKAGE = "com.ibm.etools.fm.ui";
	private static final String FILE_MANAGER_API_CLASS = FILE_MANAGER_PACKAGE + ".api.FileManagerAPIImplementation";

	/**
	 * Retrieves the File Manager API implementation, if the File Manager plug-in is installed.
	 * If the implementation is not available, returns a default implementation that does nothing.
	 * Uses reflection to access the plug-in class.
	 * @return an implementation of the API.
	 */
	public static FileManagerAPI getAPI() {
		Class<?> implementationClass =  null;
		try {
			// Platform.getBundle returns null when the bundle is absent. The resulting
			// NullPointerException is caught here together with class loading failures.
			implementationClass = Platform.getBundle(FILE_MANAGER_PACKAGE).loadClass(FILE_MANAGER_API_CLASS);
		} catch (Exception e) {
			String message = Messages.FileManagerAPIFactory_ImplementationUnavailable;
			logger.warn(message);
			DialogUtils.openErrorThreadSafe(Messages.FileManagerAPIFactory_ImplementationUnavailableTitle, message);
			// After logging and showing an error dialog, the factory falls back to the no-op
			// class. Callers therefore get null only when instantiation fails.
			implementationClass = FileManagerAPI.class;
		}
		
		FileManagerAPI fmAPI =  null;
		try {
			// Each call creates a new instance. The loaded class must extend FileManagerAPI, not
			// only implement the interface, or the cast fails and null is returned.
			fmAPI = (FileManagerAPI)implementationClass.newInstance();
		} catch (Exception e) {
			logger.error(e);
		}
		
		return fmAPI;
	}

}
