package com.ibm.pdtools.common.component.core.comms;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.base.PDTCCcoreBase;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.IConnectionUtilities;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionChangeListener;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener2;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.comms.TheHost;
import com.ibm.pdtools.common.component.jhost.core.model.Result;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.widgets.Display;

/**
 * A utility class to perform operations like [get existing / delete existing / create new / open an existing / open connection dialog / check if a connection exists]
 * for a System/Z Connection in Eclipse Preferences --> System/Z Connection Category
 * <br>This class provides API to access and manage the System/Z Connection objects shown in the Eclipse
 * Preference Wizard, under the category System/Z Connections. The category can be accessed under the 'Preferences'
 * tab in Eclipse menu.
 *
 */
public class ConnectionUtilities implements IConnectionUtilities {

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Sample Company 2013. All rights reserved.";
	
	/**
	 * 'com.ibm.pdtools.comms.cics.category' is the category id of the System/Z connection category.
	 */
	public static final String CONNECTION_CATEGORY_ID = "com.ibm.pdtools.comms.cics.category"; //$NON-NLS-1$

	public static Collection<HostDetails> getSystemInformation() {
		return AuthenticationFrameworkUtilities.getSystemInformation(CONNECTION_CATEGORY_ID);
	}

	/**
	 * Only the credentials are null-checked; host name, description and port pass through
	 * unchecked.
	 */
	public static HostDetails getConnection(String rdzDesc, String hostName, int portNumber, String userName, String password){
		Objects.requireNonNull(userName, "Must provide a non-null userName.");
		Objects.requireNonNull(password, "Must provide a non-null password.");
		// Obtain system info in order to derive a hostID for it...
		return AuthenticationFrameworkUtilities.getSystemInformation(CONNECTION_CATEGORY_ID, "com.ibm.pdtools.comms.cics.connection",
				rdzDesc, hostName, portNumber, userName, password);
	}

	public static void openDialogForNewConnection() {
		AuthenticationFrameworkUtilities.openDialogForNewConnection("com.ibm.pdtools.comms.cics.connection");
	}

	public static void openDialogForEditConnection(String hostID) {
		AuthenticationFrameworkUtilities.openDialogForModifyConnection(hostID, CONNECTION_CATEGORY_ID, "com.ibm.pdtools.comms.cics.connection");
	}

	public static void deleteConnection(String hostID) {
		// If deletion is not allowed, the method returns silently, and the caller gets no
		// indication.
		if( !canDelete(hostID) ){
			return;
		}
        // canDelete always checks against the category id. Deletion itself uses the connection id
        // on Eclipse 3 and the category id otherwise.
        AuthenticationFrameworkUtilities.deleteConnection(hostID, PDTCCcoreBase.isEclipseV3() ? "com.ibm.pdtools.comms.cics.connection" : CONNECTION_CATEGORY_ID);
	}

	public static boolean canDelete(String hostID) {
		return AuthenticationFrameworkUtilities.canDelete(hostID, CONNECTION_CATEGORY_ID);
	}
	/*	
	 * Return the connection instance, open and ready to use, or create an opened connection otherwise
	 */
	public static synchronized NonBlockingSocketIOJhost newConnection(HostDetails hostDetails, String configName,
	        Map<Object, String> options, IHowIsGoing monitor) throws CommunicationException, InterruptedException {
		// All three connection methods are static synchronized on this class, so they never run
		// concurrently with one another.
		return NewConnectionProvider.newConnection(hostDetails, configName, options, monitor);
	}

	@Deprecated
	public static synchronized void checkConnection(HostDetails hostDetails, IHowIsGoing monitor) throws InterruptedException {
		NewConnectionProvider.checkConnection(hostDetails, monitor);
	}
	
	public static synchronized Result<StringBuilder> checkConnection2(HostDetails hostDetails, IHowIsGoing monitor) throws InterruptedException{
		return NewConnectionProvider.checkConnection2(hostDetails, monitor);
	}

    /**
     * Map containing active login dialogs.
     * Used to avoid duplicate login dialogs for the same host.  
     */
    private final static Map<String, CountDownLatch> activeLoginDialogs = Collections.synchronizedMap(new HashMap<String, CountDownLatch>());

    /**
     * This method keeps the UI alive until the login dialog gets closed.  
     */
    private static void awaitLatchWithoutBlockingUi(CountDownLatch latch, Display display) throws InterruptedException {
    	// A plain await on the UI thread would hang, because the login dialog needs this event
    	// loop to close. So the UI thread keeps dispatching events until the latch opens.
    	if (display.getThread() == Thread.currentThread()) {
    		// A zero timeout only polls the latch and never blocks.
    		while (!latch.await(0, TimeUnit.SECONDS)) {
    			if (!display.readAndDispatch()) {
    				// readAndDispatch returns false when the queue is empty, so sleep until the
    				// next event instead of spinning.
    				display.sleep();
    			}
    		}    		
    	} else {
            // Any thread other than the UI thread may simply block until the dialog owner counts
            // down.
            latch.await();
    	}
    }
    
    
    @Deprecated
	public static AuthDetails getLogin(String host) throws InterruptedException {
        // The same string is passed as both constructor arguments.
        return getLogin(new TheHost(host, host));
    }
    
    /**
     * Prompt for login details if necessary.
     * @param theHost
     *            the system for which login details are required.
     * @return AuthDetails Authentication details for userName and Password on specified host.
     * @throws InterruptedException
     * 				Thrown if no login details with a password were provided.
     */
	public static AuthDetails getLogin(TheHost theHost) throws InterruptedException {
		Objects.requireNonNull(theHost, "Please provide a non-null TheHost.");
		
		// The Runnable cannot assign a local variable, so the result comes back through this
		// reference.
		final AtomicReference<AuthDetails> refToLogin = new AtomicReference<AuthDetails>(null);
		
		CountDownLatch loginWaiter;
        // The lookup and the put share one lock, so exactly one caller per connection name opens
        // the dialog. Others see the latch and skip the prompt. Locking on the synchronized map
        // itself matches the lock its own methods use.
        synchronized (activeLoginDialogs) {
        	loginWaiter = activeLoginDialogs.get(theHost.getConnectionName());
        	if (loginWaiter == null) {
        		activeLoginDialogs.put(theHost.getConnectionName(), new CountDownLatch(1));
        	} else {
        		// Dialog is already open, obtain silently, if present
        		refToLogin.set(AuthenticationFrameworkUtilities.getUserNameAndPassword(theHost, CONNECTION_CATEGORY_ID, true));
        	}
        }

        Display display = Display.getDefault();
		
        if (loginWaiter == null) {
        	// Login dialog for this host was not active, show it...

        	display.syncExec(new Runnable() {
        		public void run() {
        			refToLogin.set(AuthenticationFrameworkUtilities.getUserNameAndPasswordDialogIfRequired(theHost, CONNECTION_CATEGORY_ID));
        		}

        	});
        	
        	// Removing the entry lets the next call prompt again. countDown releases any hasLogin
        	// caller waiting on this latch.
        	activeLoginDialogs.remove(theHost.getConnectionName()).countDown();
        }

		// A cancelled dialog, or details without a password, surface as InterruptedException with
		// a message, not as a null return.
		if (refToLogin.get() == null || refToLogin.get().getPassword() == null) {
			throw new InterruptedException(Messages.CommHost_NO_LOGIN_DETAILS_PROVIDED);
		}
		return refToLogin.get();
	}

	/**
	 * Returns the stored login details for the host, without prompting. If a login dialog
	 * for the host is open, waits until it is closed.
     * 
	 * @param theHost the system
	 * @return AuthDetails
	 * @throws InterruptedException
	 */
	public static AuthDetails hasLogin(final TheHost theHost) throws InterruptedException{ 
		final AtomicReference<AuthDetails> refToLogin = new AtomicReference<AuthDetails>(null);
        // This read takes no outer lock. Only a dialog already registered at this moment is waited
        // for.
        CountDownLatch loginWaiter = activeLoginDialogs.get(theHost.getConnectionName());
        Display display = Display.getDefault();

        if (loginWaiter != null) {
            awaitLatchWithoutBlockingUi(loginWaiter, display);
        }

		// The stored details are read on the UI thread. A missing login returns null, with no
		// prompt.
		display.syncExec(new Runnable() {
			public void run() {
				refToLogin.set(AuthenticationFrameworkUtilities.getUserNameAndPassword(theHost, CONNECTION_CATEGORY_ID, true));
			}

		});
		
		return refToLogin.get();
	}
	
	@Deprecated
	public static AuthDetails hasLogin(String hostID) throws InterruptedException {
		// Find the system with the given hostID and return its login silently
		Collection<HostDetails> systemInformationCollection = getSystemInformation();
		// The first system with a matching hostID wins. If none matches, the method returns null.
		for (HostDetails hd: systemInformationCollection) {
			if (hd.getHostID().equals(hostID)) {
				return hasLogin(new TheHost(hd));
			}
		}
		
		return null;
	}
	
	public static boolean clearPassword(final String hostID) {
		
		// The AtomicBoolean carries the result out of the UI-thread Runnable.
		final AtomicBoolean result = new AtomicBoolean(false);
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				// Eclipse 3 clears by category plus connection id; later versions use the category
				// only.
				result.set(PDTCCcoreBase.isEclipseV3() ? AuthenticationFrameworkUtilities.clearPassword(CONNECTION_CATEGORY_ID, "com.ibm.pdtools.comms.cics.connection", hostID)
						: AuthenticationFrameworkUtilities.clearPassword(CONNECTION_CATEGORY_ID, hostID));
			}
			
		});
		
		return result.get();
	}

	public static boolean setPassword(String hostID, final String newPassword) {
		final AtomicBoolean result = new AtomicBoolean(false);
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				// Always runs the four-argument form with the connection id, whatever the Eclipse
				// version.
				result.set(AuthenticationFrameworkUtilities.setPassword(newPassword, CONNECTION_CATEGORY_ID, "com.ibm.pdtools.comms.cics.connection", hostID));
			}
			
		});
		
		return result.get();
	}

	public static boolean invokeChangePasswordDialog(String hostID) {
		final AtomicBoolean executed = new AtomicBoolean(false);
		Display.getDefault().syncExec(new Runnable() {
    		public void run() {
    			executed.set(AuthenticationFrameworkUtilities.invokeChangePasswordDialog(CONNECTION_CATEGORY_ID, "com.ibm.pdtools.comms.cics.connection", hostID));
    		}
    	});
		
		return executed.get();
	}
	
	public static void addPDConnectionChangeListener(IPDToolsConnectionChangeListener listener) {
		AuthenticationFrameworkUtilities.addPDConnectionChangeListener(listener, CONNECTION_CATEGORY_ID);
	}
	
    /**
     * Add a PDConnectionListener
     * @param aListener
     * @deprecated Please use {@link ConnectionUtilities#addPDConnectionRequestListener2(IPDToolsConnectionRequestListener2)} method instead.
     */
    @Deprecated
    public static void addPDConnectionRequestListener(IPDToolsConnectionRequestListener aListener) {
    	AuthenticationFrameworkUtilities.addPDConnectionRequestListener(aListener);
    }
	
    /**
     * Add a PDConnectionRequestListener2
     * @param aListener
     */
    public static void addPDConnectionRequestListener2(IPDToolsConnectionRequestListener2 aListener) {
    	AuthenticationFrameworkUtilities.addPDConnectionRequestListener2(aListener);
    }

	public static boolean connectionExists(String hostID) {
		return AuthenticationFrameworkUtilities.connectionExists(hostID, CONNECTION_CATEGORY_ID);
	}
	
	public static HostDetails getHostDetails(String hostID) {
		return AuthenticationFrameworkUtilities.getHostDetails(hostID, CONNECTION_CATEGORY_ID);
	}

	@Override
	public AuthDetails getLoginCall(TheHost theHost) throws InterruptedException {
		Objects.requireNonNull(theHost, "Please provide a non-null TheHost.");

		// Goes through the static getLogin, so the same one-dialog-per-host rule applies to
		// interface callers.
		return ConnectionUtilities.getLogin(theHost);
	}

	@Override
	public boolean clearPasswordCall(String hostID) {
		return ConnectionUtilities.clearPassword(hostID);
	}

}
