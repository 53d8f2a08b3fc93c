/*
 * Exercises the factories that load product API implementations from other bundles. The call
 * helper wraps a factory call: it polls the SWT display every 50 ms to record the titles of
 * visible shells and close them, and it keeps only the log text written during the call. Tests
 * then assert on both the dialogs and the warnings. install packs one class into an in-memory
 * bundle under a chosen symbolic name and starts it. Tests cover absent bundles, present bundles
 * with the lookup API cached, and the default-argument overloads of FileManagerAPI.
 */
package com.ibm.pdtools.common.component.core.api;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.etools.fm.ui.api.FileManagerAPIImplementation;
import com.ibm.pdtools.common.component.core.EclipseRuntime;
import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.model.BaseStartPosType;
import com.ibm.pdtools.common.component.lookup.api.LookupAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

class ProductAPITest {
	/**
	 * These are the symbolic names the factories are expected to look for; LOOKUP also appears in
	 * the expected "plug-in not found" message.
	 */
	static final String FM = "com.ibm.etools.fm.ui", LOOKUP = "com.ibm.pdtools.common.component.lookup";
	final Display display = Display.getDefault();
	final List<String> dialogs = new ArrayList<>();
	String logged;

	@BeforeAll
	static void boot() throws Exception {
		EclipseRuntime.start();
	}

	/** Runs call, closing and noting the dialogs it opens and keeping what it logged. */
	<T> T call(Callable<T> call) throws Exception {
		Path log = PDLogger.getForClass(getClass()).getLogFile().toPath();
		// mark is the log length before the call, so the finally block keeps only the bytes
		// appended during it; a 1200-byte log that grows to 1350 yields the last 150 bytes.
		int mark = Files.readAllBytes(log).length;
		dialogs.clear();
		// The one-element array lets the lambda name itself and re-arm, which a lambda cannot do
		// through its own local variable while it is being initialized.
		Runnable[] closer = new Runnable[1];
		closer[0] = () -> {
			for (Shell s : display.getShells()) {
				if (s.isVisible()) {
					dialogs.add(s.getText());
					s.close();
				}
			}
			// The closer re-schedules itself every 50 ms for as long as the call runs; timerExec
			// runnables only run while the display thread dispatches events, as a modal dialog's
			// loop does.
			display.timerExec(50, closer[0]);
		};
		display.timerExec(50, closer[0]);
		try {
			return call.call();
		} finally {
			// A negative delay cancels the pending timer, so no shells are closed after the call
			// returns.
			display.timerExec(-1, closer[0]);
			byte[] all = Files.readAllBytes(log);
			logged = new String(all, mark, all.length - mark);
		}
	}

	static Bundle install(String name, Class<?> impl) throws Exception {
		Manifest mf = new Manifest();
		mf.getMainAttributes().putValue("Manifest-Version", "1.0");
		mf.getMainAttributes().putValue("Bundle-ManifestVersion", "2");
		mf.getMainAttributes().putValue("Bundle-SymbolicName", name);
		mf.getMainAttributes().putValue("Import-Package", PDAPI.class.getPackageName());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (JarOutputStream jar = new JarOutputStream(out, mf)) {
			jar.putNextEntry(new JarEntry(impl.getName().replace('.', '/') + ".class"));
			// The class bytes are copied from the test class path into the bundle, whose loader
			// defines the class again. The result is a distinct Class object, which is why the
			// later checks compare class names.
			jar.write(impl.getResourceAsStream(impl.getSimpleName() + ".class").readAllBytes());
		}
		// The test: location only has to be unique per install; the bundle content comes from the
		// stream.
		Bundle b = EclipseRuntime.start().getBundleContext().installBundle("test:" + name, new ByteArrayInputStream(out.toByteArray()));
		b.start();
		return b;
	}

	@Test
	void withoutBundlesNoOpAndNullWithWarningAndDialog() throws Exception {
		// With neither bundle installed, FileManagerAPIFactory returns a plain FileManagerAPI and
		// PDAPIFactory returns null. Both show a dialog and log a warning.
		assertEquals(FileManagerAPI.class, call(FileManagerAPIFactory::getAPI).getClass());
		assertEquals(List.of(Messages.FileManagerAPIFactory_ImplementationUnavailableTitle), dialogs);
		assertTrue(logged.contains("WARN") && logged.contains(Messages.FileManagerAPIFactory_ImplementationUnavailable), logged);

		assertNull(call(PDAPIFactory::getLookupAPI));
		assertEquals(List.of("LookupAPI unavailable"), dialogs);
		assertTrue(logged.contains(MessageFormat.format(Messages.PDAPIFactory_ImplementationUnavailable, LOOKUP, Messages.PDAPIFactory_PluginNotFound)), logged);
	}

	@Test
	void installedBundlesGiveTheirImplementations() throws Exception {
		Bundle fm = install(FM, FileManagerAPIImplementation.class);
		Bundle lookup = install(LOOKUP, LookupAPI.class);
		try {
			assertEquals(FileManagerAPIImplementation.class.getName(), call(FileManagerAPIFactory::getAPI).getClass().getName());
			PDAPI api = call(PDAPIFactory::getLookupAPI);
			assertEquals(LookupAPI.class.getName(), api.getClass().getName());
			assertEquals("", ((ILookupAPI) api).lookupText("MBR").get("host"));
			assertEquals(List.of(), dialogs);
			// The same object comes back after its bundle is uninstalled, which shows the lookup
			// API is held in the static field the finally block resets.
			lookup.uninstall();
			assertSame(api, PDAPIFactory.getLookupAPI());

			// getAPI looks the name up under FM + ".api." (as the logged Missing name shows). Both
			// of these calls are expected to return null and show a "<name> unavailable" dialog.
			assertNull(call(() -> PDAPIFactory.getAPI(FM, "FileManagerAPIImplementation")));
			assertEquals(List.of("FileManagerAPIImplementation unavailable"), dialogs);
			assertNull(call(() -> PDAPIFactory.getAPI(FM, "Missing")));
			assertEquals(List.of("Missing unavailable"), dialogs);
			assertTrue(logged.contains(FM + ".api.Missing"), logged);
		} finally {
			fm.uninstall();
			// lookup may already be uninstalled by the test body, and uninstalling it again would
			// throw.
			if (lookup.getState() != Bundle.UNINSTALLED) {
				lookup.uninstall();
			}
			// Clearing the cached lookup API keeps the other test's null expectation valid
			// whatever order the tests run in.
			Field cache = PDAPIFactory.class.getDeclaredField("lookupAPI");
			cache.setAccessible(true);
			cache.set(null, null);
		}
	}

	@Test
	void overloadsReachSixArgumentFormsWithDefaults() {
		List<String> calls = new ArrayList<>();
		FileManagerAPI api = new FileManagerAPI() {
			@Override
			public void openFormattedEditor(String h, int p, String r, String t, String pos, BaseStartPosType type) {
				calls.add("open " + h + p + r + " " + t + " " + pos + " " + type);
			}

			@Override
			public void openFormattedEditorCreateHost(String h, int p, String r, String t, String pos, BaseStartPosType type) {
				calls.add("create " + h + p + r + " " + t + " " + pos + " " + type);
			}
		};
		// Each short overload must reach the six-argument form with nulls in the slots it lacks.
		// The recorded strings show which slot each form fills: for example, the four-argument
		// CreateHost form puts "5" in the position slot, while the four-argument open form puts
		// "T" in the template slot.
		api.openFormattedEditor("h", 1, "r");
		api.openFormattedEditorCreateHost("h", 1, "r");
		api.openFormattedEditorCreateHost("h", 1, "r", "5");
		api.openFormattedEditor("h", 1, "r", "T");
		api.openFormattedEditor("h", 1, "r", "5", BaseStartPosType.RECORD_NUMBER);
		assertEquals(List.of("open h1r null null null", "create h1r null null null", "create h1r null 5 RECORD_NUMBER",
				"open h1r T null null", "open h1r null 5 RECORD_NUMBER"), calls);
	}
}
