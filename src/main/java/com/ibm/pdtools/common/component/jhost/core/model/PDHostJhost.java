package com.ibm.pdtools.common.component.jhost.core.model;

import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.HostType;
import com.ibm.pdtools.common.component.jhost.comms.NewConnectionProviderJhost;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.registery.EListener;
import com.ibm.pdtools.common.component.jhost.registery.EntityEvent;
import com.ibm.pdtools.common.component.jhost.registery.EntityEventType;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A host reached through the server at host name and port, identified by its host ID (the ID of its
 * connection configuration). Commands run on the server after a login that getLogin provides.
 */
public abstract class PDHostJhost implements IPDHost, IHostProvider, Cloneable {
	private static final String PROPERTY_HOST_PORT = "PROPERTY_HOST_PORT"; //$NON-NLS-1$

	private String hostID;
	private String hostName;
	private int port;
	private String description = ""; //$NON-NLS-1$
	private HostType hostType = HostType.getDefaultHostType();
	private IPDHost system;
	private List<IHostSystem> hostExtendsList = new ArrayList<IHostSystem>();
	private final EventDispatcher eventDispatcher = new EventDispatcher();

	/**
	 * Tells the host's listeners of its events.
	 */
	public class EventDispatcher {
		private final List<EListener<EntityEvent<IPDHost>>> listeners = new CopyOnWriteArrayList<EListener<EntityEvent<IPDHost>>>();

		/**
		 * Tells the listeners that the information about info is ready.
		 */
		public void fireInfoReadyEvent(Object info) {
			EntityEvent<IPDHost> event = new EntityEvent<IPDHost>(EntityEventType.INFOREADY);
			for (EListener<EntityEvent<IPDHost>> listener : listeners) {
				listener.onEvent(event);
			}
		}
	}

	protected PDHostJhost(String hostID, String hostName, int port) {
		this.hostID = hostID;
		this.hostName = hostName;
		this.port = port;
	}

	/**
	 * @param forceLoginDialog
	 *            true to ask the user when no login is stored
	 * @return the login for this host, or null when none is known
	 * @throws InterruptedException
	 *             when the user gave no login
	 */
	public abstract AuthDetails getLogin(boolean forceLoginDialog) throws InterruptedException;

	/**
	 * Logs in, asking for the login when none is stored, and runs the command on the server in its
	 * configuration componentName (in none when null).
	 * 
	 * @return the command's output and RC, or RC 8 and the reason when the server cannot be reached
	 *         or refuses the login or the configuration
	 * @throws InterruptedException
	 *             when no login was given or the monitor was cancelled
	 */
	public Result<StringBuffer> executeOnHost(String componentName, String command, IHowIsGoing monitor) throws InterruptedException {
		AuthDetails login = getLogin(false);
		if (login == null) {
			login = getLogin(true);
		}
		try (NonBlockingSocketIOJhost session = NewConnectionProviderJhost.newConnection(getHostName(), getPort(), login, componentName, monitor)) {
			return session.request(monitor, "RUN", command); //$NON-NLS-1$
		} catch (CommunicationException | IOException e) {
			return failure(e.getMessage());
		}
	}

	/**
	 * Runs the command on the server in no configuration. Never throws: a missing login or a cancel
	 * gives RC 8 and the reason.
	 */
	public Result<StringBuffer> executeOnHost(String command, IHowIsGoing monitor) {
		try {
			return executeOnHost(null, command, monitor);
		} catch (InterruptedException e) {
			return failure(e.getMessage());
		}
	}

	private static Result<StringBuffer> failure(String reason) {
		Result<StringBuffer> result = new Result<StringBuffer>();
		result.setOutput(new StringBuffer(String.valueOf(reason)));
		result.setRC(8);
		return result;
	}

	public static Object getPropertyHostPort() {
		return PROPERTY_HOST_PORT;
	}

	public EventDispatcher getEventDispatcher() {
		return eventDispatcher;
	}

	public void addListener(EListener<EntityEvent<IPDHost>> listener) {
		eventDispatcher.listeners.add(listener);
	}

	public void removeListener(EListener<EntityEvent<IPDHost>> listener) {
		eventDispatcher.listeners.remove(listener);
	}

	/**
	 * The connection name is the host ID.
	 */
	@Override
	public String getConnectionName() {
		return hostID;
	}

	public String getHostID() {
		return hostID;
	}

	public void setHostID(String hostID) {
		this.hostID = hostID;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * @return the description, empty when none was set
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description == null ? "" : description; //$NON-NLS-1$
	}

	public HostType getHostType() {
		return hostType;
	}

	public void setHostType(HostType hostType) {
		this.hostType = hostType;
	}

	@Override
	public IPDHost getSystem() {
		return system;
	}

	public void setSystem(IPDHost system) {
		this.system = system;
	}

	/**
	 * @return the host-specific systems that extend this host
	 */
	public List<IHostSystem> getHostExtendsList() {
		return hostExtendsList;
	}
}
