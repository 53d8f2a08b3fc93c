package com.ibm.pdtools.common.component.core;

import com.ibm.pdtools.common.component.core.base.auth.AuthenticationFrameworkUtilitiesImp;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.model.PDLocalHost;
import com.ibm.pdtools.common.component.core.util.IResourceUtils;
import com.ibm.pdtools.common.component.jhost.PDToolsCommonServerClientJhost;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener2;
import com.ibm.pdtools.common.component.jhost.comms.ITheCredential;
import com.ibm.pdtools.common.component.jhost.prefs.CertificateInformation;
import com.ibm.pdtools.common.component.jhost.util.ArrayUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Activator for the core bundle. The shared instance is set in start and cleared in stop, so
 * getDefault returns null before start and after stop.
 */
public class PDTCCcore extends AbstractUIPlugin {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";

	/**
	 * @deprecated
	 */
	@Deprecated
	private IFile logFile = null;

	public static final String LOOKUP_ICON_PATH = "icons/lookup.gif"; //$NON-NLS-1$

	public static final String DUMP_FOLDER_NAME = "dumps";
	public static final String PLUGIN_ID = "com.ibm.pdtools.common.component.core";
	public static final String PDTCCUIPlugin_Id = "com.ibm.pdtools.common.component.ui";

	/** The shared instance */
	private static PDTCCcore plugin;

	/**
	 * The constructor
	 */
	public PDTCCcore() {
		super();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The shared instance must be assigned before the next lines, because they reach the state
		// location and the preference store through it.
		plugin = this;
		// The certificate file is "ipv.certs" in this bundle's state location. It is set on every
		// start and written back in stop.
		PDToolsCommonServerClientJhost.getDefault()
				.setCertificateFileLocation(
						plugin.getStateLocation().append(File.separator + "ipv.certs")
								.toFile());
		PDTCCPreferenceInitializer.setupPreferenceProxy(plugin.getPreferenceStore());

		// Each start logs the bundle details, then the environment variables, then the system
		// properties.
		PDLogger.getBundleInfoLog(this.getClass().getCanonicalName()).logBundleInfo(context.getBundle());
		PDLogger envvarslogger = PDLogger.getJavaEnvVarsLog(this.getClass().getCanonicalName());
		envvarslogger.logEnvironmentVariables();
		envvarslogger.logProperties();

	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Certificates are saved before the shared instance is cleared, so changes made during the
		// session are persisted.
		PDToolsCommonServerClientJhost.getDefault().saveCertificates();
		plugin = null;
		super.stop(context);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Registers the lookup icon.
	 * </p>
	 *
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#initializeImageRegistry(org.eclipse.jface.resource.ImageRegistry)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#getImageRegistry()
	 */
	protected void initializeImageRegistry(ImageRegistry registry) {

		Bundle pluginBundle = Platform.getBundle(PLUGIN_ID);

		IPath iconPathPDTools = new Path(LOOKUP_ICON_PATH);
		URL urlPDTools = FileLocator.find(pluginBundle, iconPathPDTools, null);
		ImageDescriptor descriptorPDTools = ImageDescriptor.createFromURL(urlPDTools);
		registry.put(LOOKUP_ICON_PATH, descriptorPDTools);

	}

	/**
	 * @deprecated
	 * @return
	 */
	@Deprecated
	public ArrayList<CertificateInformation> getKnownCertificates() {
		return PDToolsCommonServerClientJhost.getDefault().getKnownCertificates();
	}

	/**
	 * @deprecated
	 * @param newCertificate
	 */
	@Deprecated
	public void addNewCertificate(CertificateInformation newCertificate) {
		PDToolsCommonServerClientJhost.getDefault().addNewCertificate(newCertificate);
	}

	/**
	 * @deprecated
	 * @param certificateDetails
	 * @return
	 */
	@Deprecated
	public boolean certificateExists(CertificateInformation certificateDetails) {
		return PDToolsCommonServerClientJhost.getDefault().certificateExists(certificateDetails);
	}

	/**
	 * @deprecated
	 * @param aCertificate
	 */
	@Deprecated
	public void removeCertificate(CertificateInformation aCertificate) {
		PDToolsCommonServerClientJhost.getDefault().removeCertificate(aCertificate);
	}

	/**
	 * @return the one and only instance of this Plugin class.
	 */
	public static PDTCCcore getDefault() {
		return plugin;
	}

	/**
	 * Moves newValue to the front of the stored history for key and drops any earlier copy. Null
	 * is ignored, and blank or whitespace-only values are ignored unless allowEmpty is true.
	 * Example: with history [b, a, c], adding a gives [a, b, c].
	 */
	public void renewDialogValue(String key, String newValue, boolean allowEmpty) {
		if (newValue == null) {
			return;
		}
		if (!allowEmpty && newValue.trim().isEmpty()) {
			return;
		}
		ArrayList<String> valueList = new ArrayList<String>(Arrays
				.asList(getDialogValues(key)));
		if (valueList.contains(newValue)) {
			valueList.remove(newValue);
		}
		valueList.add(0, newValue);
		getDialogSettings().put(key,
				ArrayUtils.getToStringArray(valueList.toArray()));
	}

	/**
	 * Removes the first entry equal to value. A null or empty value leaves the history untouched.
	 * A value that is not present rewrites the same list.
	 */
	public void removeDialogValue(String key, String value) {
		if (value == null || value.isEmpty()) {
			return;
		}
		ArrayList<String> valueList = new ArrayList<String>(Arrays
				.asList(getDialogValues(key)));
		valueList.remove(value);
		getDialogSettings().put(key,
				ArrayUtils.getToStringArray(valueList.toArray()));
	}

	/**
	 *
	 * @param key
	 *            The key is the index of preferred system profile names, user account names...
	 * @return {@link String}[] values associated with the String key or
	 *         String[0] if no value can be found for that key.
	 */
	public String[] getDialogValues(String key) {
		// getArray returns null for an unknown key, and this method maps that to an empty array so
		// callers can iterate without a null check.
		String[] names = getDialogSettings().getArray(key);
		if (names == null) {
			return new String[0];
		}
		return names;
	}

	/**
	 * Returns the workspace project "PDTools", creating it if it is absent. Every call opens the
	 * project and marks it hidden.
	 */
	public static IProject getConfigProject() {
		IProject configProject;
		IWorkspaceRoot myWorkspaceRoot = ResourcesPlugin.getWorkspace()
				.getRoot();
		configProject = myWorkspaceRoot.getProject("PDTools");
		if (!configProject.exists()) {
			IResourceUtils.create(configProject, null);
		}
		IResourceUtils.open(configProject, null);
		IResourceUtils.setHidden(configProject, true);
		return configProject;
	}

	/**
	 * @deprecated
	 * @param aListener
	 */
	@Deprecated
	public void addConnectionListener(IPDToolsConnectionRequestListener aListener) {
		PDToolsCommonServerClientJhost.getDefault().addConnectionListener(aListener);
	}

	/**
	 * @deprecated
	 * @return
	 */
	@Deprecated
	public ArrayList<IPDToolsConnectionRequestListener> getListeners() {
		return PDToolsCommonServerClientJhost.getDefault().getListeners();
	}

	/**
	 * @deprecated
	 * @param aListener
	 */
	@Deprecated
	public void removeListener(IPDToolsConnectionRequestListener aListener) {
		PDToolsCommonServerClientJhost.getDefault().removeListener(aListener);
	}

	/**
	 * @deprecated
	 * @param aListener
	 */
	@Deprecated
	public void addConnectionListener2(IPDToolsConnectionRequestListener2 aListener) {
		PDToolsCommonServerClientJhost.getDefault().addConnectionListener2(aListener);
	}

	/**
	 * @deprecated
	 * @return
	 */
	@Deprecated
	public ArrayList<IPDToolsConnectionRequestListener2> getListeners2() {
		return PDToolsCommonServerClientJhost.getDefault().getListeners2();
	}

	/**
	 * @deprecated
	 * @param aListener
	 */
	@Deprecated
	public void removeListener(IPDToolsConnectionRequestListener2 aListener) {
		PDToolsCommonServerClientJhost.getDefault().removeListener(aListener);
	}

	/**
	 * @deprecated
	 * @return
	 */
	@Deprecated
	public PDLocalHost getLocalHost() {
		return PDLocalHost.getInstance();
	}

	/**
	 * Does nothing when no credential provider is available.
	 */
	public static void refreshAllOthers() {
		ITheCredential rse = AuthenticationFrameworkUtilitiesImp.getPDToolsRSE();
		if (rse == null) {
			return;
		}
		rse.refreshAll();
	}

	/**
	 * @deprecated
	 * @return
	 */
	@Deprecated
	public PDToolsCommonServerClientJhost getPdToolsCommonServerClientJhost() {
		return PDToolsCommonServerClientJhost.getDefault();
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	static boolean setDefaultCharset = true;
	/**
	 * @deprecated
	 * @param projectName
	 * @return
	 */
	@Deprecated
	public IProject getRoot(String projectName) {
		// Creation, opening and charset failures are each only logged as warnings. The project is
		// still returned, so it may not exist or be open.
		Objects.requireNonNull(projectName, "Must provide a non-null projectName");
		IProject root = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (!root.exists()) {
			try {
				root.create(null); // null for default location in workspace (Generally workspace/project)
				setDefaultCharset = true;
			} catch (CoreException e) {
				log(new Status(IStatus.WARNING, PLUGIN_ID, e.getMessage()));
			}
		}
		if (!root.isOpen()) {
			try {
				root.open(null); // no progress monitor
				setDefaultCharset = true;
			} catch (CoreException e) {
				log(new Status(IStatus.WARNING, PLUGIN_ID, e.getMessage()));
			}

		}

		try {
			// UTF-8 is applied on the first call, or after this method has just created or opened
			// a project.
			if (setDefaultCharset) {
				root.setDefaultCharset(StandardCharsets.UTF_8.name(), null);
				setDefaultCharset = false;
			}
		} catch (CoreException e) {
			log(new Status(IStatus.WARNING, PLUGIN_ID, e.getMessage()));
		}
		return root;
	}

	/**
	 * @deprecated
	 * @param logMsg
	 */
	@Deprecated
	public void log(Object logMsg) {
		// An IStatus also goes to the platform log. Every message, of any type, is then formatted
		// with toString and written below.
		if (logMsg instanceof IStatus) {
			getDefault().getLog().log((IStatus)logMsg);
		}
		// Index 1 of the stack trace is the caller of log. It tags the message with that caller's
		// class, method and line.
		StackTraceElement ste = new Exception().getStackTrace()[1];
		String msg = logMsg + ", " + ste.getClassName() + " " + ste.getMethodName() + " : " + ste.getLineNumber() + " @ " + new Date() + "\n";
		PDLogger.getForClass(PDTCCcore.class).debug(msg);
		try {
			// Appends with force set and no local history. A failure only reaches the debug
			// logger.
			getLogFile().appendContents(new ByteArrayInputStream(msg.getBytes(StandardCharsets.UTF_8)), true, false, null);
		} catch (CoreException e) {
			PDLogger.getForClass(PDTCCcore.class).debug(e.getMessage());
		}
	}

	/**
	 * @deprecated
	 * @return Returns IFile .log
	 */
	@Deprecated
	public IFile getLogFile() {
		// Resolved once, as ".log" in the "PDTools" project, and created empty if absent. A
		// creation failure is only debug-logged, so the returned file may not exist. The handle is
		// kept before getRoot runs, so a failure that getRoot logs does not resolve it again.
		if (logFile == null) {
			logFile = ResourcesPlugin.getWorkspace().getRoot().getProject("PDTools").getFile(".log");
			this.getRoot("PDTools");
			if (!logFile.exists()) {
				try {
					logFile.create(new ByteArrayInputStream("".getBytes(StandardCharsets.UTF_8)), true, null);
				} catch (CoreException e) {
					PDLogger.getForClass(PDTCCcore.class).debug(e.getMessage());
				}
			}
		}
		return logFile;
	}
	
}
