package com.ibm.pdtools.common.component.core.integration;

/**
 * Represents an internal (leaf) member of a container.
 */
public class PDMVSLeafResource extends PDMVSResource {
	private String leaf;
	
	/**
	 * Constructs a MVS Leaf representation
	 * 
	 * @param famvsConnection
	 * @param container
	 * @param recordFormat
	 * @param recordLength
	 * @param leaf
	 */
	public PDMVSLeafResource(PDMVSConnection famvsConnection, String container,
			String recordFormat, int recordLength, String leaf) {
		// A leaf is always created with isContainer true, so the inherited history-file test
		// judges its container.
		super(famvsConnection, container, recordFormat, recordLength, true);
		this.leaf = leaf;
	}

	/**
	 * 
	 * @return if this is a fault entry, the fault member name
	 */
	public String getLeafName(){
		return leaf;
	}
	
	/**
	 * 
	 * @return true if this is fault entry
	 */
	public boolean isFaultEntry(){
		// Calls the parent test because this class's own isHistoryFile always returns false.
		if(super.isHistoryFile() && leaf!=null)
			return true;
		else
			return false;
	}

	@Override
	public boolean isHistoryFile() {
		// not valid for a leaf
		return false;
	}
}
