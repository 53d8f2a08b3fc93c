/*
 * At workbench startup, registers with the connection service a connectable for
 * PDCommonConnectionProvider.CATEGORY whose connection type is PDCommonConnectionProvider, so the
 * service associates that category with this provider class.
 */
package com.ibm.pdtools.common.component.core.comms;

import com.ibm.cics.core.comm.AbstractConnectable;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.connections.ConnectionsPlugin;

import org.eclipse.ui.IStartup;

public class PDTCCCategoryRegistration implements IStartup
{

    public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Vendor 2013. All rights reserved."; //$NON-NLS-1$

    @Override
    public void earlyStartup()
    {
        ConnectionsPlugin.getDefault().getConnectionService()
                .setConnectable(PDCommonConnectionProvider.CATEGORY, new AbstractConnectable()
        {
            @Override
            public Class<? extends IConnection> getConnectionType()
            {
                // Naming the provider class is the only behaviour this connectable adds.
                return PDCommonConnectionProvider.class;
            }
        });
    }

}
