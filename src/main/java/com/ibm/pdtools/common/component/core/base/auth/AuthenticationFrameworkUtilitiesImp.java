package com.ibm.pdtools.common.component.core.base.auth;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.connections.ConnectionService;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.pdtools.common.component.core.comms.PDCommonConnectionProvider;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.HostType;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionChangeListener;
import com.ibm.pdtools.common.component.jhost.comms.ITheCredential;
import com.ibm.pdtools.common.component.jhost.comms.TheHost;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * Bridge to the host IDE's connection framework. Reads, creates and deletes the connection
 * configurations of a category and hands them on as HostDetails, with the extended attributes read
 * under the key names passed in. Keeps their passwords, and asks the host to prompt for logins and to
 * open its connection dialogs. A connection's host ID is the ID of its configuration.
 */
public class AuthenticationFrameworkUtilitiesImp {

	private static ConnectionService service() {
		return ConnectionsPlugin.getDefault().getConnectionService();
	}

	/**
	 * On Eclipse 3 some callers pass the connection ID where the category is meant; it stands for the
	 * category of this bundle's connection type.
	 */
	private static String category(String connCategory) {
		return PDCommonConnectionProvider.ID.equals(connCategory) ? PDCommonConnectionProvider.CATEGORY : connCategory;
	}

	private static ConnectionConfiguration find(String connCategory, String hostID) {
		return service().getConfiguration(category(connCategory), hostID);
	}

	/**
	 * A null key leaves its attribute null.
	 */
	private static HostDetails toHostDetails(ConnectionConfiguration c, String encodingKey, String hostTypeKey, String bidiFormatKey) {
		return new HostDetails(c.getID(), c.getName(), c.getHost(), c.getPort(), c.getExtendedAttribute(encodingKey), c.getExtendedAttribute(hostTypeKey),
				bidiFormatKey == null ? null : c.getExtendedAttribute(bidiFormatKey));
	}

	private static AuthDetails toAuthDetails(ConnectionConfiguration c) {
		return new AuthDetails(c.getCredentialsID(), c.getUserID(), c.getPassword());
	}

	public static Collection<HostDetails> getSystemInformation(String connCategory, String encodingKey, String hostTypeKey, String bidiFormatKey) {
		Collection<HostDetails> hosts = new ArrayList<HostDetails>();
		for (ConnectionConfiguration c : service().getConfigurations(category(connCategory))) {
			hosts.add(toHostDetails(c, encodingKey, hostTypeKey, bidiFormatKey));
		}
		return hosts;
	}

	/**
	 * Finds the configuration of the category for the host name (any case) and port. When there is
	 * none, creates it with the description, the credentials, the default host type and its encoding.
	 */
	public static HostDetails getSystemInformation(String connCategory, String connID, String rdzDesc, String hostName, int portNumber, String userName, String password,
			String encodingKey, String hostTypeKey) {
		for (ConnectionConfiguration c : service().getConfigurations(category(connCategory))) {
			if (c.getHost().equalsIgnoreCase(hostName) && c.getPort() == portNumber) {
				return toHostDetails(c, encodingKey, hostTypeKey, null);
			}
		}
		ConnectionConfiguration c = new ConnectionConfiguration(UUID.randomUUID().toString(), rdzDesc, hostName, portNumber);
		c.setUserID(userName);
		c.setPassword(password);
		c.setExtendedAttribute(hostTypeKey, HostType.getDefaultHostType().toString());
		c.setExtendedAttribute(encodingKey, HostType.getDefaultHostType().getDefaultEncoding());
		service().saveConfiguration(category(connCategory), c);
		return toHostDetails(c, encodingKey, hostTypeKey, null);
	}

	public static boolean clearPassword(String connCategory, String hostID) {
		return setPassword(null, connCategory, null, hostID);
	}

	public static boolean clearPassword(String connCategory, String connID, String hostID) {
		return setPassword(null, connCategory, connID, hostID);
	}

	/**
	 * @return false when the configuration does not exist
	 */
	public static boolean setPassword(String newPassword, String connCategory, String connID, String hostID) {
		ConnectionConfiguration c = find(connCategory, hostID);
		if (c == null) {
			return false;
		}
		c.setPassword(newPassword);
		service().saveConfiguration(category(connCategory), c);
		return true;
	}

	/**
	 * Asks the host to prompt; saves the configuration when the user confirms.
	 * 
	 * @return false when the configuration does not exist or the user cancelled
	 */
	private static boolean promptAndSave(String kind, String connCategory, ConnectionConfiguration c) {
		if (c == null || !service().prompt(kind, c)) {
			return false;
		}
		service().saveConfiguration(category(connCategory), c);
		return true;
	}

	public static boolean invokeChangePasswordDialog(String connCategory, String connID, String hostID) {
		return promptAndSave(ConnectionService.PROMPT_PASSWORD, connCategory, find(connCategory, hostID));
	}

	public static HostDetails getHostDetails(String hostID, String connCategory, String encodingKey, String hostTypeKey, String bidiFormatKey) {
		ConnectionConfiguration c = find(connCategory, hostID);
		return c == null ? null : toHostDetails(c, encodingKey, hostTypeKey, bidiFormatKey);
	}

	public static void openDialogForNewConnection(String connID) {
		promptAndSave(ConnectionService.PROMPT_NEW, connID, new ConnectionConfiguration(UUID.randomUUID().toString(), "", "", 0)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static void openDialogForModifyConnection(String hostID, String connCategory, String connID) {
		promptAndSave(ConnectionService.PROMPT_EDIT, connCategory, find(connCategory, hostID));
	}

	public static boolean deleteConnection(String hostID, String connCategory) {
		return service().removeConfiguration(category(connCategory), hostID);
	}

	/**
	 * @return true when the configuration exists and is not connected
	 */
	public static boolean canDelete(String hostID, String connCategory) {
		return find(connCategory, hostID) != null && !service().isConnected(hostID);
	}

	/**
	 * Returns the stored login of the host's configuration. When it has no password, asks the host to
	 * prompt; once the user confirms, saves the login, invokes onLogin (static, no arguments) and has
	 * the host connect the configuration.
	 * 
	 * @return null when the configuration does not exist or the user cancelled
	 */
	public static AuthDetails getUserNameAndPasswordDialogIfRequired(TheHost theHost, String connCategory, Method onLogin, PDLogger logger) {
		ConnectionConfiguration c = find(connCategory, theHost.getConnectionName());
		if (c == null || c.getPassword() != null) {
			return c == null ? null : toAuthDetails(c);
		}
		if (!promptAndSave(ConnectionService.PROMPT_LOGIN, connCategory, c)) {
			return null;
		}
		try {
			onLogin.invoke(null);
			service().connect(category(connCategory), c.getID());
		} catch (ReflectiveOperationException | ConnectionException e) {
			logger.error(e);
		}
		return toAuthDetails(c);
	}

	/**
	 * Never prompts.
	 * 
	 * @param connectedOnly
	 *            true to give the login only while the host has the configuration connected
	 * @return the stored login, or null when there is no configuration or password
	 */
	public static AuthDetails getUserNameAndPassword(TheHost theHost, String connCategory, boolean connectedOnly) {
		ConnectionConfiguration c = find(connCategory, theHost.getConnectionName());
		if (c == null || c.getPassword() == null || (connectedOnly && !service().isConnected(c.getID()))) {
			return null;
		}
		return toAuthDetails(c);
	}

	public static boolean connectionExists(String hostID, String connCategory) {
		return find(connCategory, hostID) != null;
	}

	/**
	 * The listener hears each configuration of the category the host adds, changes or deletes.
	 */
	public static void addPDConnectionChangeListener(IPDToolsConnectionChangeListener listener, String connCategory, String encodingKey, String hostTypeKey,
			String bidiFormatKey) {
		service().addListener((category, c) -> {
			if (category.equals(category(connCategory))) {
				listener.connectionChanged(toHostDetails(c, encodingKey, hostTypeKey, bidiFormatKey));
			}
		});
	}

	/**
	 * @return the credential provider another bundle registered as an OSGi service, or null
	 */
	public static ITheCredential getPDToolsRSE() {
		BundleContext context = FrameworkUtil.getBundle(AuthenticationFrameworkUtilitiesImp.class).getBundleContext();
		ServiceReference<ITheCredential> reference = context.getServiceReference(ITheCredential.class);
		return reference == null ? null : context.getService(reference);
	}
}
