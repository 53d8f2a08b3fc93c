/*
 * Exposes static entry points for managing host connections within a connection category: listing
 * and looking up host details, setting and clearing passwords, opening connection and password
 * dialogs, deleting connections, obtaining login details and registering listeners. Most methods
 * forward their arguments to AuthenticationFrameworkUtilitiesImp, adding fixed property key
 * strings where host details are read or watched. The two connection-request listener methods
 * register instead on the default PDToolsCommonServerClientJhost instance. The class holds no
 * state of its own, so calls need no particular order.
 */
package com.ibm.pdtools.common.component.core.comms;

import com.ibm.pdtools.common.component.core.base.auth.AuthenticationFrameworkUtilitiesImp;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.PDToolsCommonServerClientJhost;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionChangeListener;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener2;
import com.ibm.pdtools.common.component.jhost.comms.TheHost;

import java.util.Collection;
import java.util.Objects;

public class AuthenticationFrameworkUtilities {

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Sample Company 2013. All rights reserved.";

	/**
	 * Returns every host in the category; the three key names passed here are the same set used by
	 * getHostDetails and addPDConnectionChangeListener.
	 */
	public static Collection<HostDetails> getSystemInformation(String connCategory) {
		return AuthenticationFrameworkUtilitiesImp.getSystemInformation(connCategory,
				"keyDefaultEncoding", "hostType",
				"keyBidiFormat");
	}

	/**
	 * Builds details for one host from explicit values; unlike the category-wide query, only two
	 * key names are passed, leaving out keyBidiFormat.
	 */
	public static HostDetails getSystemInformation(String connCategory, String connID, String rdzDesc, String hostName, int portNumber, String userName, String password) {
		return AuthenticationFrameworkUtilitiesImp.getSystemInformation(connCategory, connID, rdzDesc, hostName, portNumber, userName, password,
				"keyDefaultEncoding", "hostType");
	}

	public static boolean clearPassword(String connCategory, String hostID) {
		return AuthenticationFrameworkUtilitiesImp.clearPassword(connCategory, hostID);
	}

	/**
	 * Overload that also names the connection ID, for callers that identify a connection by
	 * category, connection ID and host ID together.
	 */
	public static boolean clearPassword(String connCategory, String connID, String hostID) {
		return AuthenticationFrameworkUtilitiesImp.clearPassword(connCategory, connID, hostID);
	}

	public static boolean setPassword(String newPassword, String connCategory, String connID, String hostID) {
		return AuthenticationFrameworkUtilitiesImp.setPassword(newPassword, connCategory, connID, hostID);
	}
	
	public static boolean invokeChangePasswordDialog(String connCategory, String connID, String hostID) {
		return AuthenticationFrameworkUtilitiesImp.invokeChangePasswordDialog(connCategory, connID, hostID);
	}

	public static HostDetails getHostDetails(String hostID, String connCategory) {
		return AuthenticationFrameworkUtilitiesImp.getHostDetails(hostID, connCategory,
				"keyDefaultEncoding", "hostType",
				"keyBidiFormat");
	}
	
	public static void openDialogForNewConnection(String connID) {
		AuthenticationFrameworkUtilitiesImp.openDialogForNewConnection(connID);
	}

	public static void openDialogForModifyConnection(String hostID, String connCategory, String connID) {
		AuthenticationFrameworkUtilitiesImp.openDialogForModifyConnection(hostID, connCategory, connID);
	}

	public static boolean deleteConnection(String hostID, String connCategory) {
		return AuthenticationFrameworkUtilitiesImp.deleteConnection(hostID, connCategory);
	}

	public static boolean canDelete(String hostID, String connCategory) {
	    return AuthenticationFrameworkUtilitiesImp.canDelete(hostID, connCategory);
	}

	/**
	 * Return user name and Password for specified host.
	 *
	 * @param theHost to the System/Z for which login details are required.
	 * @param connCategory of the System Z connection category in the Eclipse preference wizard. 
	 * @return AuthDetails containing userName and Password, null if they could not be obtained
	 */
	public static AuthDetails getUserNameAndPasswordDialogIfRequired(TheHost theHost, String connCategory) {
		// Fails fast with NullPointerException before any reflection or dialog work is attempted.
		Objects.requireNonNull(theHost, "Please provide a non-null TheHost.");
		
		try {
			// Class.getMethod resolves only a public setExplicitConnectIssued taking no
			// parameters; the Method object is handed to the implementation along with this
			// class's logger.
			return AuthenticationFrameworkUtilitiesImp.getUserNameAndPasswordDialogIfRequired(theHost, connCategory, PDCommonConnectionProvider.class.getMethod("setExplicitConnectIssued"), PDLogger.getForClass(AuthenticationFrameworkUtilities.class));
		} catch(SecurityException | NoSuchMethodException e) {
			// A failed lookup is logged and yields null, the same value returned when no login
			// details could be obtained.
			PDLogger.getForClass(AuthenticationFrameworkUtilities.class).error(e);
			return null;
		}
	}

	public static AuthDetails getUserNameAndPassword(TheHost theHost, String connCategory, boolean connectedOnly) {
		return AuthenticationFrameworkUtilitiesImp.getUserNameAndPassword(theHost, connCategory, connectedOnly);
	}
	
	public static boolean connectionExists(String hostID, String connCategory) {
		return AuthenticationFrameworkUtilitiesImp.connectionExists(hostID, connCategory);
	}
	
	public static void addPDConnectionChangeListener(
			IPDToolsConnectionChangeListener listener, String connCategory) {
		AuthenticationFrameworkUtilitiesImp.addPDConnectionChangeListener(listener, connCategory, "keyDefaultEncoding", "hostType", "keyBidiFormat");
	}
	
	public static void addPDConnectionRequestListener(
			IPDToolsConnectionRequestListener listener) {
		// Bypasses AuthenticationFrameworkUtilitiesImp and registers directly on the shared
		// default client instance, so the listener is not tied to any connection category.
		PDToolsCommonServerClientJhost.getDefault().addConnectionListener(listener);
	}

	public static void addPDConnectionRequestListener2(IPDToolsConnectionRequestListener2 listener) {
		// Same registration for the second listener interface, also on the default client
		// instance.
		PDToolsCommonServerClientJhost.getDefault().addConnectionListener2(listener);
	}
}
