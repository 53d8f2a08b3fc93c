/*
 * Implements the connection object for the tools' connection category. connect verifies the host
 * in a background job and, on success, tells every registered request listener which connection
 * came up, while disconnect tells them it went down. Host details come from ConnectionUtilities by
 * the configuration's ID, and credentials come from the configuration itself. A static flag shared
 * by all instances lets one connect skip the host check, and that connect clears it. The connected
 * field becomes true only after a successful check or a flagged connect, and false only in
 * disconnect.
 */
package com.ibm.pdtools.common.component.core.comms;

import com.ibm.cics.core.comm.AbstractConnection;
import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.PDTCCcore;
import com.ibm.pdtools.common.component.core.util.HowIsGoingImp;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener2;
import com.ibm.pdtools.common.component.jhost.comms.NewConnectionProviderJhost;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.ui.statushandlers.StatusManager;

public class PDCommonConnectionProvider extends AbstractConnection implements IPDCommonConnection
{

    public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Vendor 2013. All rights reserved."; //$NON-NLS-1$

    public static final String ID = "com.ibm.pdtools.comms.cics.connection"; //$NON-NLS-1$
    public static final String CATEGORY = "com.ibm.pdtools.comms.cics.category"; //$NON-NLS-1$
    /**
     * Extended-attribute keys read and written by PDCommonConnectionCustomizer; they also name the
     * properties sent to customizer listeners.
     */
    public static final String KEY_ENCODING = "keyDefaultEncoding"; //$NON-NLS-1$
    public static final String KEY_HOST_TYPE = "hostType"; //$NON-NLS-1$
    public static final String KEY_BIDI_FORMAT = "keyBidiFormat"; //$NON-NLS-1$

    /**
     * Reported by isConnected; on the checked path it is set from the job's completion listener
     * rather than from the connecting thread.
     */
    private boolean connected = false;
    
    // when set, the next connect skips the connection check and is reset afterwards
    private static boolean explicitConnectIssued = false; 

    /**
     * Static and synchronized on the class, so the flag applies to whichever instance connects
     * next, from any thread.
     */
    public static synchronized void setExplicitConnectIssued() { 
    	explicitConnectIssued = true; 
    }
    
    private static synchronized void unsetExplicitConnectIssued() { 
    	explicitConnectIssued = false; 
    }

    private static synchronized boolean getExplicitConnectIssued() {
    	return explicitConnectIssued;
    }
    /**
     * Initiate the connection. If the connection fails for some reason, a exception will be thrown.
     */
    
    @Override
    public void connect() throws ConnectionException
    {
        // Normal path: the host is checked before the connection is reported as connected.
        if (getExplicitConnectIssued() == false) {
        	ConnectionConfiguration	aConfig = getConfiguration();
        	final HostDetails details = ConnectionUtilities.getHostDetails(aConfig.getID());
        	final AuthDetails authDetails = new AuthDetails(aConfig.getCredentialsID(),
        			 	  									aConfig.getUserID(),
        			 	  									aConfig.getPassword());
	                                          
		    // Both are filled by checkConnection: info becomes the error text on failure, and
		    // configs is handed to the second listener list on success.
		    final StringBuilder info = new StringBuilder();
		    final ArrayList<String> configs = new ArrayList<String>();
		    
		    Job checkConnection = new Job("Checking connection...")
		    {
		        @Override
		        protected IStatus run(IProgressMonitor monitor)
		        {
		            // Two work units: one before the host check and one after it returns.
		            monitor.beginTask(Messages.PDCommonConnectionProvider_3, 2);
		            monitor.worked(1);
		            try
		            {
		                boolean result = NewConnectionProviderJhost.checkConnection(	
		                											details,
														            authDetails, 
														            info,            //populated by checkConnection
														            configs,         //populated   "   "
														            new ConnectionUtilities(),
														            HowIsGoingImp.convertIprogressToIHowIsGoing(monitor));
			                monitor.worked(1);
			                if (result)
			                { 
			                	return Status.OK_STATUS;
			                } else {
		            		    // Failure returns an error status wrapping a ConnectionException
		            		    // built from the details checkConnection wrote into info.
		            		    return new Status(IStatus.ERROR, "com.ibm.pdtools.common.component.core", Messages.NewConnectionProvider_1,  //$NON-NLS-1$
                                        new ConnectionException(info.toString())); 
			                }
		            }
		            catch (InterruptedException e1)
		            {  
				        // Interruption becomes a cancel status, which is not OK, so connect still
				        // throws but no error dialog is shown.
				        return Status.CANCEL_STATUS;                               	
                    } finally {
                        monitor.done();
                    }
		        }
		    };
		    checkConnection.addJobChangeListener(new JobChangeAdapter()
		    {
		        @Override
		        public void done(IJobChangeEvent event)
		        {
		            // Error results are shown to the user; cancel results fall through both
		            // branches and change nothing.
		            if (event.getResult().matches(IStatus.ERROR))
                    {
		                StatusManager.getManager().handle(event.getResult(), StatusManager.SHOW);
                    }
		            else if (event.getResult().isOK())
                    {
                        // The first listener list gets only the connection ID, while the second
                        // also receives the configs collected by the check.
                        ArrayList<IPDToolsConnectionRequestListener> listeners = PDTCCcore.getDefault().getListeners();
                        if (listeners != null)
                            for (IPDToolsConnectionRequestListener aListener : listeners)
                            {
                                aListener.connect(getConfiguration().getID()); 
                            }                        
                        ArrayList<IPDToolsConnectionRequestListener2> listeners2 = PDTCCcore.getDefault().getListeners2();
                        if (listeners2 != null)
                            for (IPDToolsConnectionRequestListener2 aListener : listeners2)
                            {
                                aListener.connect(getConfiguration().getID(), configs); 
                            }    
                        connected = true;
                    }
		        }
		    });
		    // Marks the job as user-initiated so the platform shows its progress.
		    checkConnection.setUser(true);
		    checkConnection.schedule();
		    try
		    {
		        // Blocks until the job finishes, which makes connect synchronous; any result other
		        // than OK, including cancel, is turned into a ConnectionException.
		        checkConnection.join();
		        if (!checkConnection.getResult().isOK())
                    throw new ConnectionException(Messages.PDCommonConnectionProvider_6);
		    }
		    catch (InterruptedException e)
		    {
		        throw new ConnectionException(Messages.PDCommonConnectionProvider_6); 
		    }	
		    
        } else {
        	// The check is skipped entirely and no request listeners are notified; clearing the
        	// flag limits the skip to this one connect.
        	connected = true;
        	unsetExplicitConnectIssued();
        }
    }

    /**
     * Disconnect the connection.
     */
    @Override
    public void disconnect() throws ConnectionException
    {
        // Both listener lists are told the connection ID whether or not connect succeeded, and the
        // state is cleared last.
        ArrayList<IPDToolsConnectionRequestListener> listeners = PDTCCcore.getDefault().getListeners();
        if (listeners != null) {
            for (IPDToolsConnectionRequestListener aListener : listeners) {
                aListener.disconnect(getConfiguration().getID());
            }                        
        }
        ArrayList<IPDToolsConnectionRequestListener2> listeners2 = PDTCCcore.getDefault().getListeners2();
        if (listeners2 != null) {
            for (IPDToolsConnectionRequestListener2 aListener : listeners2) {
                aListener.disconnect(getConfiguration().getID());
            }    
        }                      
        connected = false;
    }

    /**
     * Tells whether or not this connection is connected.
     */
    @Override
    public boolean isConnected()
    {
        return connected;
    }
}
