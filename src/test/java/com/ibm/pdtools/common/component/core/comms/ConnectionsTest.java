/*
 * Runs the connection utilities against a local stub server that accepts user with password secret
 * and offers two configurations. Each test gets a fresh server on a free port and a configuration
 * for it. Afterwards the server is closed and the prompter on the shared ConnectionService is
 * cleared. Tests cover provider registration, listener calls on connect and disconnect, and
 * refused logins. They also cover creating, editing and deleting configurations, login prompting
 * and storage, and sessions opened directly on the server.
 */
package com.ibm.pdtools.common.component.core.comms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.connections.ConnectionService;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.pdtools.common.component.core.EclipseRuntime;
import com.ibm.pdtools.common.component.core.PDTCCcore;
import com.ibm.pdtools.common.component.core.util.HowIsGoingImp;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener2;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.comms.TheHost;
import com.ibm.pdtools.common.component.jhost.core.model.Result;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.server.Server;

class ConnectionsTest {
	/**
	 * The service is static and shared, so a prompter left by one test would answer the next
	 * test's prompts; close resets it.
	 */
	private static final ConnectionService host = ConnectionsPlugin.getDefault().getConnectionService();
	private static final String CATEGORY = ConnectionUtilities.CONNECTION_CATEGORY_ID;
	private final IHowIsGoing monitor = HowIsGoingImp.convertIprogressToIHowIsGoing(new NullProgressMonitor());
	private Server server;
	private String id;

	@BeforeAll
	static void boot() throws Exception {
		EclipseRuntime.start();
		// earlyStartup registers PDCommonConnectionProvider for CATEGORY, and every connect below
		// relies on that registration.
		new PDTCCCategoryRegistration().earlyStartup();
	}

	/** A server on a free port and a configuration for it, so each test has its own. */
	@BeforeEach
	void serverAndConfiguration() throws Exception {
		// Port 0 lets the stub pick a free port, read back with getPort, so parallel or repeated
		// runs do not collide.
		server = new Server(0, Map.of("user", "secret"), List.of("CONFIG1", "CONFIG2"));
		// The host ID returned here keys every later lookup, connect and delete in the test.
		id = ConnectionUtilities.getConnection("Test system", "localhost", server.getPort(), "user", "secret").getHostID();
	}

	@AfterEach
	void close() throws Exception {
		host.setPrompter(null);
		// Disconnecting before closing the server keeps the configuration from staying connected
		// into the next test.
		host.disconnect(id);
		server.close();
	}

	@Test
	void earlyStartupRegistersTheConnectionType() {
		assertEquals(PDCommonConnectionProvider.class, host.getConnectable(CATEGORY).getConnectionType());
	}

	@Test
	void connectChecksTheServerAndTellsTheListeners() throws Exception {
		List<String> heard = new ArrayList<>();
		IPDToolsConnectionRequestListener listener = new IPDToolsConnectionRequestListener() {
			public void connect(String connectionID) {
				heard.add("connect " + connectionID);
			}

			public void disconnect(String connectionID) {
				heard.add("disconnect " + connectionID);
			}
		};
		IPDToolsConnectionRequestListener2 listener2 = recorder(heard);
		ConnectionUtilities.addPDConnectionRequestListener(listener);
		ConnectionUtilities.addPDConnectionRequestListener2(listener2);
		try {
			// connect is run off the UI thread and must report a live connection.
			assertTrue(EclipseRuntime.offUiThread(() -> host.connect(CATEGORY, id)).isConnected());
			host.disconnect(id);
		} finally {
			PDTCCcore.getDefault().removeListener(listener);
			PDTCCcore.getDefault().removeListener(listener2);
		}
		// The plain listener hears connect first, then the second listener gets the server's
		// configuration list; disconnects come in the same order.
		assertEquals(List.of("connect " + id, "connect2 " + id + "[CONFIG1, CONFIG2]", "disconnect " + id, "disconnect2 " + id), heard);
	}

	private static IPDToolsConnectionRequestListener2 recorder(List<String> heard) {
		return new IPDToolsConnectionRequestListener2() {
			public void connect(String connectionID, List<String> configurations) {
				heard.add("connect2 " + connectionID + configurations);
			}

			public void disconnect(String connectionID) {
				heard.add("disconnect2 " + connectionID);
			}
		};
	}

	@Test
	void refusedLoginFailsClearsThePasswordAndAnExplicitConnectSkipsOneCheck() throws Exception {
		List<String> logged = new ArrayList<>();
		ILogListener log = (status, plugin) -> logged.add(status.getMessage());
		Platform.addLogListener(log);
		// The stub only accepts secret, so this password makes the server refuse the login.
		ConnectionUtilities.setPassword(id, "wrong");
		try {
			assertThrows(ConnectionException.class, () -> EclipseRuntime.offUiThread(() -> host.connect(CATEGORY, id)));
		} finally {
			Platform.removeLogListener(log);
		}
		// A refused login logs NewConnectionProvider_1 to the platform log and clears the saved
		// password.
		assertTrue(logged.contains(com.ibm.pdtools.common.component.core.Messages.NewConnectionProvider_1), logged.toString());
		assertNull(host.getConfiguration(CATEGORY, id).getPassword());

		// setExplicitConnectIssued makes the next connect skip the server check, so it succeeds
		// even with no password; the flag is spent after that one connect.
		PDCommonConnectionProvider.setExplicitConnectIssued();
		assertTrue(host.connect(CATEGORY, id).isConnected());
		// the next one checks again: no password and the login prompt cancelled
		host.setPrompter((kind, c) -> false);
		// A new provider with the same configuration has no password and a prompter that declines,
		// so its connect must fail without notifying any listener.
		PDCommonConnectionProvider cancelled = new PDCommonConnectionProvider();
		cancelled.setConfiguration(host.getConfiguration(CATEGORY, id));
		List<String> heard = new ArrayList<>();
		IPDToolsConnectionRequestListener2 listener = recorder(heard);
		ConnectionUtilities.addPDConnectionRequestListener2(listener);
		try {
			assertThrows(ConnectionException.class, () -> EclipseRuntime.offUiThread(() -> {
				cancelled.connect();
				return null;
			}));
		} finally {
			PDTCCcore.getDefault().removeListener(listener);
		}
		assertEquals(List.of(), heard);
		assertFalse(cancelled.isConnected());
	}

	@Test
	void connectionsOfTheCategory() throws Exception {
		List<HostDetails> changes = new ArrayList<>();
		ConnectionUtilities.addPDConnectionChangeListener(changes::add);
		// Asking for the same port with another name, an upper-case host name and other
		// credentials returns the existing ID instead of making a new configuration.
		assertEquals(id, ConnectionUtilities.getConnection("Other", "LOCALHOST", server.getPort(), "u", "p").getHostID());
		HostDetails details = ConnectionUtilities.getHostDetails(id);
		// A new configuration gets these default encoding and host type values.
		assertEquals("037", details.getEncoding());
		assertEquals("ZOS", details.getHostType());
		assertTrue(ConnectionUtilities.getSystemInformation().stream().anyMatch(h -> h.getHostID().equals(id) && h.getDescription().equals("Test system")));

		// The prompter plays the user's part in the edit dialog: it sets the bidi attribute and
		// accepts.
		host.setPrompter((kind, c) -> {
			c.setExtendedAttribute(PDCommonConnectionProvider.KEY_BIDI_FORMAT, "VisualRightToLeft");
			return true;
		});
		ConnectionUtilities.openDialogForEditConnection(id);
		assertEquals("VisualRightToLeft", ConnectionUtilities.getHostDetails(id).getBidiFormat());
		// The edit fired exactly one change event for id; the repeated getConnection fired none.
		assertEquals(List.of(id), changes.stream().map(HostDetails::getHostID).toList());
		host.setPrompter((kind, c) -> {
			c.setName("New system");
			c.setHost("mvs-c.example");
			c.setPort(2800);
			return true;
		});
		ConnectionUtilities.openDialogForNewConnection();
		assertTrue(ConnectionUtilities.getSystemInformation().stream().anyMatch(h -> h.getDescription().equals("New system")
				&& h.getHostName().equals("mvs-c.example") && h.getPort() == 2800));

		PDCommonConnectionProvider.setExplicitConnectIssued();
		host.connect(CATEGORY, id);
		// A connected configuration cannot be deleted: deleteConnection leaves it in place until
		// it is disconnected.
		assertFalse(ConnectionUtilities.canDelete(id));
		ConnectionUtilities.deleteConnection(id);
		assertTrue(ConnectionUtilities.connectionExists(id));
		host.disconnect(id);
		ConnectionUtilities.deleteConnection(id);
		assertFalse(ConnectionUtilities.connectionExists(id));
	}

	@Test
	void loginsArePromptedOnceAndStored() throws Exception {
		TheHost theHost = new TheHost("localhost", id);
		ConnectionUtilities.clearPassword(id);
		AtomicInteger prompts = new AtomicInteger();
		host.setPrompter((kind, c) -> {
			prompts.incrementAndGet();
			if (kind.equals(ConnectionService.PROMPT_LOGIN)) {
				// a second caller while the login prompt is open is not prompted
				assertThrows(InterruptedException.class, () -> ConnectionUtilities.getLogin(theHost));
			}
			// The prompt kind becomes the password, so the assertions can tell which prompt
			// supplied it: login first, then change password.
			c.setPassword(kind);
			return true;
		});
		assertEquals(ConnectionService.PROMPT_LOGIN, ConnectionUtilities.getLogin(theHost).getPassword());
		// the prompted login connected the configuration, so it is returned silently
		AuthDetails stored = ConnectionUtilities.hasLogin(theHost);
		assertEquals(ConnectionService.PROMPT_LOGIN, stored.getPassword());
		assertTrue(ConnectionUtilities.invokeChangePasswordDialog(id));
		assertEquals(ConnectionService.PROMPT_PASSWORD, host.getConfiguration(CATEGORY, id).getPassword());
		// There are two prompts in all, login and change password; the nested getLogin inside the
		// prompter added none.
		assertEquals(2, prompts.get());

		ConnectionUtilities.setPassword(id, "secret");
		// Once a password is stored, getLogin returns it without prompting.
		assertEquals("secret", ConnectionUtilities.getLogin(theHost).getPassword());
		ConnectionUtilities.clearPassword(id);
		host.setPrompter(null);
		// With no password and no prompter, getLogin gives up with InterruptedException.
		assertThrows(InterruptedException.class, () -> ConnectionUtilities.getLogin(theHost));
		host.disconnect(id);
		// After the disconnect, with no stored password, hasLogin has nothing to return.
		assertNull(ConnectionUtilities.hasLogin(theHost));
	}

	@Test
	void serverSessions() throws Exception {
		HostDetails details = ConnectionUtilities.getHostDetails(id);
		// newConnection binds the session to the named configuration, which the server echoes back
		// for printenv CONFIGURATION.
		try (NonBlockingSocketIOJhost session = ConnectionUtilities.newConnection(details, "CONFIG2", null, monitor)) {
			assertEquals("CONFIG2", session.request(monitor, "RUN", "printenv CONFIGURATION").getOutput().toString());
		}
		// A configuration name the server does not offer fails with CommunicationException.
		assertThrows(CommunicationException.class, () -> ConnectionUtilities.newConnection(details, "NONE", null, monitor));
		Result<StringBuilder> check = ConnectionUtilities.checkConnection2(details, monitor);
		// checkConnection2 reports success as RC 0 with the server's login text.
		assertEquals(0, check.getRC());
		assertEquals("Logged in as user", check.getOutput().toString());

		server.close();
		// Once the server is gone, checkConnection2 returns RC 8 with the refusal text instead of
		// throwing.
		check = ConnectionUtilities.checkConnection2(details, monitor);
		assertEquals(8, check.getRC());
		assertTrue(check.getOutput().toString().contains("Connection refused"), check.getOutput().toString());
	}
}
