/*
 * Stand-in for the host IDE's connection framework (not the real one): the settings page a connection
 * type adds to the host's connection dialog.
 */
package com.ibm.cics.core.connections;

import com.ibm.cics.core.comm.ConnectionConfiguration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.widgets.Composite;

public abstract class AbstractConnectionCustomizer {

	private final List<IConnectionCustomizerListener> listeners = new CopyOnWriteArrayList<IConnectionCustomizerListener>();

	public abstract void createControl(Composite parent);

	public abstract void setConfiguration(ConnectionConfiguration configuration);

	public abstract void updateCurrentConfiguration();

	/** @return null when the entries are valid, else the message to show */
	public abstract String validateEnteredData();

	public abstract void clear();

	public abstract void performDefaults();

	public void addListener(IConnectionCustomizerListener listener) {
		listeners.add(listener);
	}

	public List<IConnectionCustomizerListener> getListeners() {
		return listeners;
	}
}
