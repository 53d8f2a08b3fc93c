/*
 * Host model identified by its host ID. A static initialiser reads UI extender contributions once
 * from the Eclipse extension registry into two static lists, and every new host then uses those
 * lists to create its own extension systems. On top of the inherited host behaviour it adds login
 * lookup through ConnectionUtilities, executeOnHost overloads that take an Eclipse progress
 * monitor, display label and image keys, and adaptation through the platform adapter manager.
 * Equality and hashing use only the host ID.
 */
package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.util.HowIsGoingImp;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.TheHost;
import com.ibm.pdtools.common.component.jhost.core.model.IPDPlatformObject;
import com.ibm.pdtools.common.component.jhost.core.model.PDHostJhost;
import com.ibm.pdtools.common.component.jhost.core.model.Result;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;

@SuppressWarnings("rawtypes")
public class PDHost extends PDHostJhost implements IAdaptable, IPDPlatformObject {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$
	private static final PDLogger logger = PDLogger.get(PDHost.class);
	
	private static final String PROPERTY_LOGIN = "PROPERTY_LOGIN"; //$NON-NLS-1$

	private static final String IUI_SYSTEM_EXTENDS_ID = "com.ibm.pdtools.common.component.ui.plugin.extend"; //$NON-NLS-1$

	/**
	 * Only the static initialiser fills this list. Entry i here and entry i in treeContentHolders
	 * come from the same extension, because both lists grow together, with null in both for an
	 * extension of the wrong type.
	 */
	private static List<IUIPluginHostConnection> uiSystemExtendPlugins = new ArrayList<IUIPluginHostConnection>();
	private static List<ITreeContentHolder> treeContentHolders = new ArrayList<ITreeContentHolder>();
	
	// Load extenders
	static {
		IExtensionRegistry er = Platform.getExtensionRegistry();
		// With no registry both lists stay empty, so new hosts get no extension systems.
		if (er != null) {
			for (IConfigurationElement uiSystemExtend : er.getConfigurationElementsFor(IUI_SYSTEM_EXTENDS_ID)) {
				try {
					final Object uiSystemExtendPluginObj = uiSystemExtend.createExecutableExtension("uiPluginHostConnection"); //$NON-NLS-1$
					if (uiSystemExtendPluginObj instanceof IUIPluginHostConnection) {
						uiSystemExtendPlugins.add((IUIPluginHostConnection) uiSystemExtendPluginObj);
						treeContentHolders.add(((IUIPluginHostConnection) uiSystemExtendPluginObj).getTreeContentHolder());
					} else {
						logger.trace("An extension is not an " + //$NON-NLS-1$
								IUIPluginHostConnection.class.getCanonicalName() + 
								" it is a " + uiSystemExtendPluginObj.getClass().getCanonicalName()); //$NON-NLS-1$
						uiSystemExtendPlugins.add(null);
						treeContentHolders.add(null);
					}
				} catch (Exception e) {
					logger.error(e);
					// A bad extender will just be ignored....
				}
			}
			logger.trace("uiSystemExtendPlugins.length=" + uiSystemExtendPlugins.size()); //$NON-NLS-1$
		}
	}
	
	public static PDHost create(String hostID, String hostName, int port) {
		return new PDHost(hostID, hostName, port);
	}
	
	public PDHost(String hostID, String hostName, int port) {
		super(hostID, hostName, port);
		setHostID(hostID);
		setHostName(hostName);
		setPort(port);
		setSystem(this);
		// With no extenders loaded, the constructor adds no extension systems to this host.
		if (uiSystemExtendPlugins == null || uiSystemExtendPlugins.size() <= 0) {
			return;
		}
		for (int i = 0; i < uiSystemExtendPlugins.size(); i++) {
			// Adds one extension system per loaded extender, in registry order. The null kept for
			// an extension of the wrong type adds none.
			if (uiSystemExtendPlugins.get(i) != null) {
				getHostExtendsList().add(uiSystemExtendPlugins.get(i).createHostSystem());
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Hosts with the same ID are equal even if their name or port differ, and hashCode uses
		// the same ID so the two agree.
		if (obj instanceof PDHost) {
			final PDHost otherCommHost = (PDHost) obj;
			return getHostID().equals(otherCommHost.getHostID());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return getHostID().hashCode();
	}

	public AuthDetails getLogin(boolean forceLoginDialog) throws InterruptedException {
		// When the UI-Testing environment variable is set to any value, fixed credentials are
		// returned without calling ConnectionUtilities.
		if (System.getenv("UI-Testing") != null) { //$NON-NLS-1$
			// For UI-Testing
			return new AuthDetails("a", "b", "c"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		// When true, the login always goes through ConnectionUtilities.getLogin. When false, the
		// method returns whatever hasLogin gives for the same host name and ID.
		if (forceLoginDialog) {
			return ConnectionUtilities.getLogin(new TheHost(getHostName(), getHostID()));
		}
		return ConnectionUtilities.hasLogin(new TheHost(getHostName(), getHostID()));
	}

	@Override
	public PDHost clone() {
		try {
			return (PDHost) super.clone();
		} catch (Exception e) {
			// Any clone failure becomes an unchecked exception, so callers need no try block.
			throw new RuntimeException("Clone of host failed", e); //$NON-NLS-1$
		}
	}
	
	public Result<StringBuffer> executeOnHost(String componentName, String command, IProgressMonitor monitor) throws InterruptedException {
		// Both overloads only wrap the monitor for the inherited executeOnHost, which does the
		// work.
		return executeOnHost(componentName, command, HowIsGoingImp.convertIprogressToIHowIsGoing(monitor));
	}

	public Result<StringBuffer> executeOnHost(String command, IProgressMonitor monitor) {
		return executeOnHost(command, HowIsGoingImp.convertIprogressToIHowIsGoing(monitor));
	}

	@Override
	public String getPDImageName() {
		
		// LOCAL_HOST maps to the folder image key, and every other host type gets the generic host
		// key.
		switch (getHostType()) {
		case LOCAL_HOST:
			return "IMG_OBJ_FOLDER"; //$NON-NLS-1$
		default:
			return "host"; //$NON-NLS-1$ 
		}
	}

	@Override
	public String getPDLabel() {
		// For name sys1, port 1234 and description test, the label is sys1:1234 - test. With an
		// empty description it is sys1:1234.
		String msg = getHostName() + ":" + getPort(); //$NON-NLS-1$
		// Try to be more helpful!
		if (!getDescription().isEmpty()) {
			msg += " - " + getDescription(); //$NON-NLS-1$
		}
		return msg;
	}

	@Override
	public String getPDPluginId() {
		return "com.ibm.pdtools.common.component.ui"; //$NON-NLS-1$
	}

	public static ITreeContentHolder[] getTreeContentHolders () {
		// Both getters return new arrays in registry order, and these arrays may contain null
		// entries.
		return treeContentHolders.toArray(new ITreeContentHolder[0]);
	}
	
	public static IUIPluginHostConnection[] getUiSystemExtendPlugins() {
		return uiSystemExtendPlugins.toArray(new IUIPluginHostConnection[0]);
	}

	// Properties
	
	public static Object getPropertyHostPort() {
		return PDHostJhost.getPropertyHostPort();
	}
	
	@Override
	public Object getAdapter(Class adapter) {
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}

}
