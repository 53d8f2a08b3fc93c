package com.ibm.pdtools.common.component.core.model;

import org.eclipse.ui.IMemento;

/**
 * Implemented by classes which hold the content of a tree view.
 */
public interface ITreeContentHolder {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	
	/**
	 * The returned updater is handed this holder again through INaiveTreeUpdater.addListeners and
	 * dispose, so it should not keep another holder.
	 */
	INaiveTreeUpdater createNaiveTreeUpdater();

	/**
	 * Add all settings which should reconstruct the tree to the memento
	 */
	void saveTreeStateToMemento(ITreeContentHolder holder, IMemento memento);

	/**
	 * Restore the tree settings out of the memento.
	 */
	void loadTreeStateFromMemento(IMemento memento);

	/**
	 * Refreshes everything in the tree related to the given object.
	 * @return <code>true</code> if something related to the item was found to need refresh, else <code>false</code>
	 */
	boolean refreshAllRelatedTo(Object toRefresh);


}
