package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;

/** 
 * Implemented by listeners which keep a tree view in step with changes to {@link IPDHost}s.
 * {@link #addSpecialChangeListener(IPDHost)} creates a listener for the given {@link IPDHost}.
 */
public interface INaiveTreeUpdater {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	/** Initializes this updater.
	 * @param topLevelUpdater the top level updater */
	public void initialize(INaiveTreeUpdater topLevelUpdater);
	
	/**
	 * Registers this updater's listeners for the holder; dispose takes the same holder to release
	 * them.
	 */
	public void addListeners(ITreeContentHolder processor);
	
	public void dispose(ITreeContentHolder processor);
	
	/**
	 * Each host passed here should later be passed to removeSpecialChangeListener.
	 */
	void addSpecialChangeListener(IPDHost host);

	void removeSpecialChangeListener(IPDHost pdHost);
	

}
