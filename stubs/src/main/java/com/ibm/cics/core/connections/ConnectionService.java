/*
 * Stand-in for the host IDE's connection framework (not the real one), plain and headless: keeps the
 * connection configurations of each category, the connectable registered for each category and the
 * open connections, and tells listeners of changed configurations. Its prompts and dialogs are one
 * settable callback; with none set, the user cancelled.
 */
package com.ibm.cics.core.connections;

import com.ibm.cics.core.comm.AbstractConnectable;
import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.IConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

public class ConnectionService {

	/** Kinds of prompt handed to the callback, with the configuration the user edits. */
	public static final String PROMPT_LOGIN = "login";
	public static final String PROMPT_NEW = "new";
	public static final String PROMPT_EDIT = "edit";
	public static final String PROMPT_PASSWORD = "password";

	private final Map<String, AbstractConnectable> connectables = new ConcurrentHashMap<String, AbstractConnectable>();
	private final Map<String, Map<String, ConnectionConfiguration>> configurations = new ConcurrentHashMap<String, Map<String, ConnectionConfiguration>>();
	private final Map<String, IConnection> connections = new ConcurrentHashMap<String, IConnection>();
	private final List<BiConsumer<String, ConnectionConfiguration>> listeners = new CopyOnWriteArrayList<BiConsumer<String, ConnectionConfiguration>>();
	private volatile BiPredicate<String, ConnectionConfiguration> prompter;

	public void setConnectable(String category, AbstractConnectable connectable) {
		connectables.put(category, connectable);
	}

	public AbstractConnectable getConnectable(String category) {
		return connectables.get(category);
	}

	private Map<String, ConnectionConfiguration> category(String category) {
		return configurations.computeIfAbsent(category, c -> new ConcurrentHashMap<String, ConnectionConfiguration>());
	}

	public List<ConnectionConfiguration> getConfigurations(String category) {
		return new ArrayList<ConnectionConfiguration>(category(category).values());
	}

	public ConnectionConfiguration getConfiguration(String category, String id) {
		return category(category).get(id);
	}

	/** Adds or replaces the configuration and tells the listeners. */
	public void saveConfiguration(String category, ConnectionConfiguration configuration) {
		category(category).put(configuration.getID(), configuration);
		fireChanged(category, configuration);
	}

	public boolean removeConfiguration(String category, String id) {
		ConnectionConfiguration removed = category(category).remove(id);
		if (removed == null) {
			return false;
		}
		connections.remove(id);
		fireChanged(category, removed);
		return true;
	}

	private void fireChanged(String category, ConnectionConfiguration configuration) {
		for (BiConsumer<String, ConnectionConfiguration> listener : listeners) {
			listener.accept(category, configuration);
		}
	}

	public void addListener(BiConsumer<String, ConnectionConfiguration> listener) {
		listeners.add(listener);
	}

	/**
	 * Creates a connection of the type the category's connectable names, sets the configuration and
	 * connects it.
	 */
	public IConnection connect(String category, String id) throws ConnectionException {
		AbstractConnectable connectable = connectables.get(category);
		ConnectionConfiguration configuration = getConfiguration(category, id);
		if (connectable == null || configuration == null) {
			throw new ConnectionException("No connection type or configuration " + id + " in " + category);
		}
		IConnection connection;
		try {
			connection = connectable.getConnectionType().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new ConnectionException(e.toString());
		}
		connection.setConfiguration(configuration);
		connection.connect();
		connections.put(id, connection);
		return connection;
	}

	public void disconnect(String id) throws ConnectionException {
		IConnection connection = connections.remove(id);
		if (connection != null) {
			connection.disconnect();
		}
	}

	public boolean isConnected(String id) {
		IConnection connection = connections.get(id);
		return connection != null && connection.isConnected();
	}

	/** The user's answer to all prompts and dialogs: edits the configuration, true for OK. */
	public void setPrompter(BiPredicate<String, ConnectionConfiguration> prompter) {
		this.prompter = prompter;
	}

	/** @return true when the user confirmed; false when cancelled or no one can answer */
	public boolean prompt(String kind, ConnectionConfiguration configuration) {
		BiPredicate<String, ConnectionConfiguration> answer = prompter;
		return answer != null && answer.test(kind, configuration);
	}
}
