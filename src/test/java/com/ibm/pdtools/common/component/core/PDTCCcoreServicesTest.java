/*
 * Checks PDTCCcore's services inside the Equinox runtime that EclipseRuntime boots once per JVM
 * before any test runs. The services covered are dialog value history, the hidden configuration
 * project and its log, project roots, the image registry, known certificates and the link from the
 * debug preference to jhost tracing. All tests share one workspace and one preference store. Each
 * test therefore makes its keys, messages and fingerprints unique with System.nanoTime() so that
 * other tests and earlier runs do not interfere.
 */
package com.ibm.pdtools.common.component.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;
import com.ibm.pdtools.common.component.jhost.prefs.CertificateInformation;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PDTCCcoreServicesTest {

	@BeforeAll
	static void boot() throws Exception {
		EclipseRuntime.start();
	}

	@Test
	void dialogHistoryIsNewestFirstWithoutDuplicates() {
		String key = "history" + System.nanoTime();
		for (String value : new String[] { "c", "a", "b", "a" }) {
			PDTCCcore.getDefault().renewDialogValue(key, value, false);
		}
		// Each renewal puts the value first and drops its older copy: c gives [c], a gives [a, c],
		// b gives [b, a, c], and the second a gives [a, b, c].
		assertArrayEquals(new String[] { "a", "b", "c" }, PDTCCcore.getDefault().getDialogValues(key));
	}

	@Test
	void dialogHistoryEmptyValuesAndRemoval() {
		PDTCCcore core = PDTCCcore.getDefault();
		String key = "history" + System.nanoTime();
		assertArrayEquals(new String[0], core.getDialogValues(key));
		core.renewDialogValue(key, null, true);
		core.renewDialogValue(key, " \t", false);
		core.renewDialogValue(key, "", false);
		// A null value is ignored even with true; whitespace-only and empty values are ignored
		// with false.
		assertArrayEquals(new String[0], core.getDialogValues(key));
		core.renewDialogValue(key, " ", true);
		core.renewDialogValue(key, "x", false);
		core.removeDialogValue(key, null);
		core.removeDialogValue(key, "");
		core.removeDialogValue(key, "y");
		// With true, the blank " " is kept, so after x the history is [x, " "]. Removing null, the
		// empty string or an absent value changes nothing.
		assertArrayEquals(new String[] { "x", " " }, core.getDialogValues(key));
		core.removeDialogValue(key, "x");
		assertArrayEquals(new String[] { " " }, core.getDialogValues(key));
	}

	@Test
	void configProjectIsHiddenAndLogTagsTheCaller() throws Exception {
		IProject project = PDTCCcore.getConfigProject();
		assertEquals("PDTools", project.getName());
		assertTrue(project.isOpen() && project.isHidden());
		String msg = "msg" + System.nanoTime();
		PDTCCcore.getDefault().log(msg);
		assertEquals("/PDTools/.log", PDTCCcore.getDefault().getLogFile().getFullPath().toString());
		String log = Files.readString(PDTCCcore.getDefault().getLogFile().getLocation().toFile().toPath());
		// The entry must carry the message, the calling class and this test method's name, then
		// digits, " @ ", some text and a four-digit number ending the line; renaming the method
		// breaks the match.
		assertTrue(Pattern.compile(Pattern.quote(msg + ", " + getClass().getName() + " configProjectIsHiddenAndLogTagsTheCaller : ")
				+ "\\d+ @ .+ \\d{4}\n").matcher(log).find(), log);
	}

	@Test
	void logFileOfAProjectThatCannotBeCreatedIsStillResolved() throws Exception {
		// Deleting the project and putting a plain file where its directory belongs makes creating
		// the project fail, yet a new PDTCCcore must still resolve the log path.
		ResourcesPlugin.getWorkspace().getRoot().getProject("PDTools").delete(true, true, null);
		File blocker = ResourcesPlugin.getWorkspace().getRoot().getLocation().append("PDTools").toFile();
		assertTrue(blocker.createNewFile());
		try {
			assertEquals("/PDTools/.log", new PDTCCcore().getLogFile().getFullPath().toString());
		} finally {
			// Removes the blocker and recreates an empty .log so later tests that read the log
			// file find it.
			blocker.delete();
			IFile log = PDTCCcore.getConfigProject().getFile(".log");
			if (!log.exists()) {
				log.create(new ByteArrayInputStream(new byte[0]), true, null);
			}
		}
	}

	@Test
	void getRootOpensWithUtf8AndStatusReachesPlatformLog() throws Exception {
		PDTCCcore core = PDTCCcore.getDefault();
		String name = "root" + System.nanoTime();
		IProject root = core.getRoot(name);
		assertTrue(root.isOpen());
		assertEquals("UTF-8", root.getDefaultCharset(false));
		root.close(null);
		// Reopens a closed root instead of failing.
		assertTrue(core.getRoot(name).isOpen());
		assertThrows(NullPointerException.class, () -> core.getRoot(null));

		List<String> seen = new CopyOnWriteArrayList<>();
		ILogListener listener = (status, plugin) -> seen.add(status.getMessage());
		// The listener is removed in finally so it cannot collect messages from later tests.
		Platform.addLogListener(listener);
		try {
			core.log(new Status(IStatus.INFO, PDTCCcore.PLUGIN_ID, "status" + name));
		} finally {
			Platform.removeLogListener(listener);
		}
		assertTrue(seen.contains("status" + name), seen.toString());
		assertTrue(Files.readString(core.getLogFile().getLocation().toFile().toPath()).contains("status" + name));
	}

	@Test
	void imageRegistryHoldsLookupIcon() {
		// Creates the display that the image registry needs before it can load an image.
		Display.getDefault();
		// the 1x1 icon, not the missing-image square
		assertEquals(1, PDTCCcore.getDefault().getImageRegistry().get(PDTCCcore.LOOKUP_ICON_PATH).getBounds().width);
	}

	@Test
	void certificatesAreAddedListedAndRemoved() {
		PDTCCcore core = PDTCCcore.getDefault();
		// A fresh fingerprint keeps this entry apart from stored certificates, since equality goes
		// by fingerprint only.
		CertificateInformation certificate = new CertificateInformation("CN=other", "EF:" + System.nanoTime());
		core.addNewCertificate(certificate);
		assertTrue(core.certificateExists(certificate));
		assertTrue(core.getKnownCertificates().contains(certificate));
		core.removeCertificate(certificate);
		assertFalse(core.certificateExists(certificate));
		assertFalse(core.getKnownCertificates().contains(certificate));
	}

	@Test
	void jhostTraceFollowsDebugPreference() {
		IPreferenceStore store = PDTCCcore.getDefault().getPreferenceStore();
		// The trace flag must follow each change of the preference at once; the saved value is
		// restored in finally.
		boolean old = store.getBoolean(PDTCCPreferenceInitializer.DEBUG);
		try {
			store.setValue(PDTCCPreferenceInitializer.DEBUG, true);
			assertTrue(PDLoggerJhost.isTraceEnabled());
			store.setValue(PDTCCPreferenceInitializer.DEBUG, false);
			assertFalse(PDLoggerJhost.isTraceEnabled());
		} finally {
			store.setValue(PDTCCPreferenceInitializer.DEBUG, old);
		}
	}
}
