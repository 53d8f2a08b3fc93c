package com.ibm.pdtools.common.component.core.api;

import com.ibm.pdtools.common.component.core.model.BaseStartPosType;

/**
 * Entry points for opening a resource in the formatted editor. The four-argument forms differ in
 * what their fourth String means. For openFormattedEditor it is a template data set name, and for
 * openFormattedEditorCreateHost it is a start position, so a position passed to the former is
 * taken as a template name. Only the CreateHost variants may create a host with the given name and
 * port; the others rely on the credentials of an existing host. A null position means no start
 * position, and a null position type means the position is read as a string. Implementations are
 * obtained through FileManagerAPIFactory as FileManagerAPI subclasses, so a method added here also
 * needs a body in FileManagerAPI.
 */
public interface FileManagerInterface {
	
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2014. All rights reserved."; //$NON-NLS-1$
	

	/**
	 * Opens the specified resource, if it is accessible based on the host's credentials on the same host.
	 * @param hostName The host from which to open the resource.
	 * @param port The port of the host from which to open the resource.
	 * @param resource The resource (member of PDS, sequential data set,...) to open or refresh.
	 */
	void openFormattedEditor(String hostName, int port, String resource);
	
	/**
	 * Opens the specified resource, if it is accessible based on the host's credentials,
	 * creating a host if necessary with the specified name and port.
	 * @param hostName The host from which to open the resource.
	 * @param port The port of the host from which to open the resource.
	 * @param resource The resource (member of PDS, sequential data set,...) to open or refresh.
	 */
	void openFormattedEditorCreateHost(String hostName, int port, String resource);
	
	/**
	 * Opens the specified resource, if it is accessible based on the host's credentials,
	 * creating a host if necessary with the specified name and port.
	 * Defaults to RECORD_NUMBER base start position type.
	 * @param hostName The host from which to open the resource.
	 * @param port The port of the host from which to open the resource.
	 * @param resource The resource (member of PDS, sequential data set,...) to open or refresh.
	 * @param position The base start position (record number or line number if this is a PDS or sequential data set).
	 *                 Specify null for none. 
	 */
	void openFormattedEditorCreateHost(String hostName, int port, String resource, String position);
	
	/**
	 * Opens the specified resource, if it is accessible based on the host's credentials.
	 * @param hostName The host from which to open the resource.
	 * @param port The port of the host from which to open the resource.
	 * @param resource The resource (member of PDS, sequential data set,...) to open or refresh.
	 * @param templateDataSetName The data set from which to propagate the template.
	 */
	void openFormattedEditor(String hostName, int port, String resource, String templateDataSetName);
	
	/**
	 * Opens the specified resource, if it is accessible based on the host's credentials.
	 * @param hostName The host from which to open the resource.
	 * @param port The port of the host from which to open the resource.
	 * @param resource The resource (member of PDS, sequential data set,...) to open or refresh.
	 * @param position The base start position (record number or line number if this is a PDS or sequential data set).
	 *                 Specify null for none.
	 * @param positionType The base start position type (record number, line number). Specify null for string.	
	 */
	void openFormattedEditor(String hostName, int port, String resource, String position, BaseStartPosType positionType);
	
	/**
	 * Opens the specified resource, if it is accessible based on the host's credentials
	 * on the same host
	 * @param hostName The host from which to open the resource.
	 * @param port The port of the host from which to open the resource.
	 * @param resource The resource (member of PDS, sequential data set,...) to open or refresh.
	 * @param templateDataSetName The name of the template dataset.
	 * @param position The base start position (record number or line number if this is a PDS or sequential data set)
	                   or String.
	                   Specify null for none.
	 * @param positionType The base start position type (record number, line number). Specify null for string.
	 */
	void openFormattedEditor(String hostName, int port, String resource, String templateDataSetName, String position, BaseStartPosType positionType);
	
	/**
	 * Opens the specified resource. Creates hosts using credentials on the supplied host. 
	 * It is assumed that the supplied credentials are valid for the specified host 
	 * @param hostName The host from which to open the resource.
	 * @param port The port of the host from which to open the resource.
	 * @param resource The resource (member of PDS, sequential data set,...) to open or refresh.
	 * @param templateDataSetName The name of the template dataset.
	 * @param position The base start position (record number or line number if this is a PDS or sequential data set)
	                   or String.
	                   Specify null for none.
	 * @param positionType The base start position type (record number, line number). Specify null for string.
	 */
	void openFormattedEditorCreateHost(String hostName, int port, String resource, String templateDataSetName, String position, BaseStartPosType positionType);
	

}
