package com.ibm.pdtools.common.component.core.api;

/**
 * Marker type with no methods. PDAPIFactory casts every loaded implementation to it.
 */
public interface PDAPI {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2014. All rights reserved."; //$NON-NLS-1$
	
}
