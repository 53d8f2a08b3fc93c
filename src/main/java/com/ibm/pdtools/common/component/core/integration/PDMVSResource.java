package com.ibm.pdtools.common.component.core.integration;

import com.ibm.pdtools.common.component.core.logging.PDLogger;

import java.text.MessageFormat;

/**
 * Represents an MVS Resource.
 */
public class PDMVSResource {
	public final static String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; 
	private static final PDLogger logger = PDLogger.getForClass(PDMVSResource.class);
	private final PDMVSConnection famvsConnection;
	private final String name;
	private final String recordFormat;
	private final int recordLength;
	private final boolean isContainer;
	
	/**
	 * Build an PDMVSResource with the provided information.
	 * 
	 * @param famvsConnection connection where the container is located
	 * @param name container name
	 * @param recordFormat 
	 * @param recordLength
	 * @param isContainer true if it is a container file
	 */
	public PDMVSResource(PDMVSConnection famvsConnection, String name, String recordFormat, int recordLength, boolean isContainer){
		// Values are stored unchecked. A null record format never counts as a history file.
		this.famvsConnection = famvsConnection;
		this.name = name;
		this.recordFormat = recordFormat;
		this.recordLength = recordLength;
		this.isContainer = isContainer;
	}
	
	/**
	 * 
	 * @return record format
	 */
	public String getRecordFormat(){
		return recordFormat;
	}
	
	/**
	 * 
	 * @return record length
	 */
	public int getRecordLength(){
		return recordLength;
	}

	/**
	 * 
	 * @return this resource container name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * 
	 * @return true if this is a container
	 */
	public boolean isContainer(){
		return isContainer;
	}
	

	/**
	 * 
	 * @return container connection
	 */
	public PDMVSConnection getConnection() {
		return famvsConnection;
	}

	/**
	 * A history file is a container with an LRECL of 10000.
	 * 
	 * @return true if this is a history file
	 */	
	public boolean isHistoryFile(){
		// assume a history file if it is a container with an LRECL of 10000
		// and a RECFM of VB or FB
		if(getRecordLength() == 10000 && ("VB".equals(getRecordFormat()) || "FB".equals(getRecordFormat()))){
			// All three must hold. The LRECL must be exactly 10000, the RECFM must be exactly "VB"
			// or "FB" (case-sensitive, so "VBA" or "vb" fail), and it must be a container. For
			// example, a container with LRECL 10000 and RECFM "FB" is a history file, while one
			// with LRECL 9999 is not.
			if(isContainer()) {
				return true;				
			}
		}				
		return false;
	}
	
	@Override
	public String toString() {
		// The connection is rendered through its own toString, which masks the password.
		return String.format("PDMVSResource [famvsConnection=%s, name=%s, recordFormat=%s, recordLength=%s, isContainer=%s]",
				famvsConnection, name, recordFormat, recordLength, isContainer);
	}
	
	/**
	 * @param object
	 * @return (optional) PDMVSResource, or null if the adapt does not produce a PDMVSResource
	 */
	public static PDMVSResource adapt(Object object) {
		PDMVSResource adapted = PDAdapterHelper.adapt(object, PDMVSResource.class);
		// The message is built only when tracing is on. A null result means the adapt produced no
		// PDMVSResource.
		if(PDLogger.isTraceEnabled() && adapted!=null){
			logger.trace(MessageFormat.format("Successfully adapted specified object {0} PDMVSResource: {1}", object, adapted));
		}
		return adapted;
	}	

	
}
