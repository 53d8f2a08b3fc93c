/*
 * Base for model objects that answers getAdapter requests by asking the Eclipse platform adapter
 * manager to adapt this object, on top of the inherited platform-object behaviour.
 */
package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.jhost.core.model.IPDPlatformObject;
import com.ibm.pdtools.common.component.jhost.core.model.PDPlatformObjectJhost;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;

public abstract class PDPlatformObject extends PDPlatformObjectJhost implements IAdaptable, IPDPlatformObject  {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$
	
	@Override
	public Object getAdapter(Class adapter) {
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}
}
