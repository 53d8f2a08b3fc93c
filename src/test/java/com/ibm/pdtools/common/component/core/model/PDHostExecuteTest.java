package com.ibm.pdtools.common.component.core.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.pdtools.common.component.core.EclipseRuntime;
import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.jhost.core.model.Result;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.server.Server;

class PDHostExecuteTest {

	@BeforeAll
	static void boot() throws Exception {
		EclipseRuntime.start();
	}

	@Test
	void commandsRunOnTheServerOfTheHost() throws Exception {
		try (Server server = new Server(0, Map.of("user", "secret"), List.of("CONFIG1"))) {
			String id = ConnectionUtilities.getConnection("Test system", "localhost", server.getPort(), "user", "secret").getHostID();
			PDHost host = PDHost.create(id, "localhost", server.getPort());
			Result<StringBuffer> result = host.executeOnHost("CONFIG1", "echo hello", new NullProgressMonitor());
			assertEquals("hello", result.getOutput().toString());
			assertEquals(0, result.getRC());

			ConnectionUtilities.setPassword(id, "wrong");
			result = host.executeOnHost("echo hello", new NullProgressMonitor());
			assertEquals(8, result.getRC());
			assertEquals("Login refused for user user", result.getOutput().toString());
		}
	}

	@Test
	void commandsRunLocallyAndTellTheirListener() throws Exception {
		Result<StringBuffer> result = PDLocalHost.getInstance().executeOnHost(null, "echo local", new NullProgressMonitor());
		assertEquals("local\n", result.getOutput().toString());
		assertEquals(0, result.getRC());
		// more output than the pipe holds
		Result<StringBuffer> large = assertTimeoutPreemptively(Duration.ofSeconds(30),
				() -> PDLocalHost.getInstance().executeOnHost(null, "seq 1 100000", new NullProgressMonitor()));
		assertTrue(large.getOutput().toString().endsWith("\n99999\n100000\n"));

		AtomicInteger ready = new AtomicInteger();
		IDoListener.iDoListenerImp.setIDoListener(new IDoListener() {
			public void setResult(Result<StringBuffer> r) {
			}

			public void infoReady() {
				ready.incrementAndGet();
			}
		});
		IDoListener.iDoListenerImp.setResult(result);
		PDLocalHost.getInstance().resultReady();
		IDoListener.iDoListenerImp.removeListener();
		PDLocalHost.getInstance().resultReady();
		assertEquals(1, ready.get());
	}
}
