package com.ibm.pdtools.common.component.core.api;

import com.ibm.pdtools.common.component.core.model.BaseStartPosType;

/**
 * Implementation that does nothing: both six-argument methods are empty, and every shorter
 * overload passes null for its omitted arguments. FileManagerAPIFactory falls back to this class,
 * and loaded implementations must extend it.
 */
public class FileManagerAPI implements FileManagerInterface {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2014. All rights reserved."; //$NON-NLS-1$
	
	@Override
	public void openFormattedEditor(String hostName, int port, String resource) {
		openFormattedEditor(hostName, port, resource, null, null, null);
	}

	@Override
	public void openFormattedEditorCreateHost(String hostName, int port, String resource) {
		openFormattedEditorCreateHost(hostName, port, resource, null, null, null);
	}
	
	@Override
	public void openFormattedEditorCreateHost(String hostName, int port, String resource, String position) {
		// Only this overload defaults the position type to RECORD_NUMBER instead of null.
		openFormattedEditorCreateHost(hostName, port, resource, null, position, BaseStartPosType.RECORD_NUMBER);
	}

	@Override
	public void openFormattedEditor(String hostName, int port, String resource, String templateDataSetName) {
		openFormattedEditor(hostName, port, resource, templateDataSetName, null, null);
	}

	@Override 
	public void openFormattedEditor(String hostName, int port, String resource, String position,
			BaseStartPosType positionType) {
		openFormattedEditor(hostName, port, resource, null, position, positionType);
	}

	@Override
	public void openFormattedEditor(String hostName, int port, String resource, String templateDataSetName,
			String position, BaseStartPosType positionType) {
	}

	@Override
	public void openFormattedEditorCreateHost(String hostName, int port, String resource, String templateDataSetName,
			String position, BaseStartPosType positionType) {
	}

}
