/*
 * Runs commands through a PDHost against a stub server and through PDLocalHost as local shell
 * commands, then checks how IDoListenerImp hands resultReady to separate listeners. The remote
 * test registers a connection whose credentials match the server's and later breaks the password
 * to see a refused login come back as a result rather than as an exception. The local test pushes
 * more standard and error output than a pipe buffer holds, under a timeout, so a blocked read
 * fails instead of hanging.
 */
package com.ibm.pdtools.common.component.core.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.pdtools.common.component.core.EclipseRuntime;
import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.jhost.core.model.Result;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.Server;

class PDHostExecuteTest {

	@BeforeAll
	static void boot() throws Exception {
		EclipseRuntime.start();
	}

	@Test
	void commandsRunOnTheServerOfTheHost() throws Exception {
		// Port 0 lets the server take a free port, read back through getPort; try-with-resources
		// stops it at the end.
		try (Server server = new Server(0, Map.of("user", "secret"), List.of("CONFIG1"))) {
			// The connection's host ID becomes the PDHost ID, which ties the host to the stored
			// credentials.
			String id = ConnectionUtilities.getConnection("Test system", "localhost", server.getPort(), "user", "secret").getHostID();
			PDHost host = PDHost.create(id, "localhost", server.getPort());
			Result<StringBuffer> result = host.executeOnHost("CONFIG1", "echo hello", new NullProgressMonitor());
			assertEquals("hello", result.getOutput().toString());
			assertEquals(0, result.getRC());

			// A wrong stored password makes the overload without a first argument return rc 8 and
			// the server's refusal text.
			ConnectionUtilities.setPassword(id, "wrong");
			result = host.executeOnHost("echo hello", new NullProgressMonitor());
			assertEquals(8, result.getRC());
			assertEquals("Login refused for user user", result.getOutput().toString());
		}
	}

	@Test
	void commandsRunLocallyAndTellTheirListener(@TempDir Path dir) throws Exception {
		Result<StringBuffer> result = PDLocalHost.getInstance().executeOnHost(null, "echo local", new NullProgressMonitor());
		// Local output keeps its trailing newline, unlike the server's "hello".
		assertEquals("local\n", result.getOutput().toString());
		assertEquals(0, result.getRC());
		// more output than the pipe holds
		Result<StringBuffer> large = assertTimeoutPreemptively(Duration.ofSeconds(30),
				() -> PDLocalHost.getInstance().executeOnHost(null, "seq 1 100000", new NullProgressMonitor()));
		assertTrue(large.getOutput().toString().endsWith("\n99999\n100000\n"));
		// more error output than the pipe holds, alone or after standard output
		Path script = Files.writeString(dir.resolve("errors.sh"), "#!/bin/sh\ntest -z \"$1\" || echo $1\nseq 1 100000 >&2\n");
		assertTrue(script.toFile().setExecutable(true));
		assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
			// With no standard output, the result ends with the error output's last line; with
			// "out", only the standard output is returned.
			assertTrue(PDLocalHost.getInstance().executeOnHost(null, script.toString(), new NullProgressMonitor()).getOutput().toString().endsWith("\n100000\n"));
			assertEquals("out\n", PDLocalHost.getInstance().executeOnHost(null, script + " out", new NullProgressMonitor()).getOutput().toString());
		});

		// each implementer keeps its own listener and result
		Listener first = new Listener();
		Listener second = new Listener();
		first.setResult(result);
		second.setResult(large);
		// The first call reaches both listeners; after first is removed the second call reaches
		// only second, giving counts 1 and 2.
		PDLocalHost.getInstance().resultReady();
		first.getIDoListenerImp().removeListener();
		PDLocalHost.getInstance().resultReady();
		second.getIDoListenerImp().removeListener();
		assertEquals(1, first.ready.get());
		assertEquals(2, second.ready.get());
		assertSame(result, first.getIDoListenerImp().getResult());
		assertSame(large, second.getIDoListenerImp().getResult());
	}

	static class Listener implements IDoListener {
		final AtomicInteger ready = new AtomicInteger();
		/**
		 * Each Listener owns its own IDoListenerImp instance, so results and registrations are not
		 * shared.
		 */
		private final IDoListenerImp iDoListenerImp = new IDoListenerImp() {};

		Listener() {
			iDoListenerImp.setIDoListener(this);
		}

		public IDoListenerImp getIDoListenerImp() {
			return iDoListenerImp;
		}

		public void setResult(Result<StringBuffer> result) {
			iDoListenerImp.setResult(result);
		}

		public void infoReady() {
			ready.incrementAndGet();
		}
	}
}
