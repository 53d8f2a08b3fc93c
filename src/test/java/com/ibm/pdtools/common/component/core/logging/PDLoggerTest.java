/*
 * Tests the product logger. Every message goes to pdtools.log under the workspace .metadata
 * folder. Some messages also go to the Eclipse platform log under the logger's own plug-in ID.
 * Platform statuses whose message names the product are copied into the file once. DumpFormatter
 * renders a byte range as hex and code-page text lines.
 */
package com.ibm.pdtools.common.component.core.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.pdtools.common.component.core.EclipseRuntime;
import com.ibm.pdtools.common.component.core.PDTCCcore;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.apache.log4j.Level;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PDLoggerTest {
	/**
	 * Statuses the logger forwards carry this plug-in ID, which lets the listener tell them apart
	 * from other platform log traffic.
	 */
	private static final String LOGGER_ID = "com.ibm.pdtools.common.component.core.logger";

	@BeforeAll
	static void boot() throws Exception {
		EclipseRuntime.start();
	}

	@Test
	void logsToMetadataFileAndToPlatformLogByLevel() throws Exception {
		PDLogger logger = PDLogger.getForClass(getClass());
		File file = logger.getLogFile();
		assertEquals(new File(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile(), ".metadata/pdtools.log"), file);
		// The nanoTime tag makes these messages unique in a log file that persists across runs.
		String id = "level" + System.nanoTime();
		List<String> seen = new CopyOnWriteArrayList<>();
		ILogListener listener = (status, plugin) -> {
			if (LOGGER_ID.equals(status.getPlugin()) && status.getMessage().contains(id)) {
				seen.add(status.getSeverity() + " " + status.getMessage());
			}
		};
		IPreferenceStore store = PDTCCcore.getDefault().getPreferenceStore();
		Platform.addLogListener(listener);
		try {
			logger.error(id + "e");
			logger.warn(id + "w");
			// With true, INFO and FATAL are also forwarded to the platform log; FATAL becomes
			// error severity with a FATAL: prefix.
			logger.log(Level.INFO, true, id + "i");
			logger.log(Level.FATAL, true, id + "f");
			// debug and trace reach the platform log only while ipv.debug is true, and then with
			// severity 0; the file receives them either way.
			logger.debug(id + "d");
			logger.trace(id + "t");
			store.setValue("ipv.debug", true);
			logger.debug(id + "D");
			logger.trace(id + "T");
		} finally {
			// Restoring the default keeps debug forwarding from leaking into other tests.
			store.setToDefault("ipv.debug");
			Platform.removeLogListener(listener);
		}
		// The numbers are IStatus severities: 4 ERROR, 2 WARNING, 1 INFO and 0 OK.
		assertEquals(List.of("4 " + id + "e", "2 " + id + "w", "1 " + id + "i", "4 FATAL: " + id + "f", "0 " + id + "D", "0 " + id + "T"), seen);
		String log = Files.readString(file.toPath());
		for (String suffix : new String[] { "e", "w", "i", "f", "d", "t", "D", "T" }) {
			assertTrue(log.contains(id + suffix), suffix);
		}
	}

	@Test
	void platformStatusesNamingTheProductAreCopiedOnce() throws Exception {
		PDLogger logger = PDLogger.getForClass(getClass());
		String id = "copy" + System.nanoTime();
		logger.error("own " + id);
		// The plug-in ID is foreign, but the message names com.ibm.pdtools, so the status is
		// copied. The following status names neither and is skipped.
		MultiStatus multi = new MultiStatus("org.example.other", 0, "com.ibm.pdtools.x copied " + id, null);
		multi.add(new Status(IStatus.WARNING, "org.example.child", "child " + id, new IllegalStateException("boom")));
		PDTCCcore.getDefault().getLog().log(multi);
		PDTCCcore.getDefault().getLog().log(new Status(IStatus.WARNING, "org.example.other", "skipped " + id));
		String log = Files.readString(logger.getLogFile().toPath());
		// With limit -1, n matches give n+1 pieces, so exactly one piece more than one means the
		// logger's own error did not echo back through the platform log.
		assertEquals(1, log.split("own " + id, -1).length - 1, log);
		assertEquals(1, log.split("copied " + id, -1).length - 1, log);
		// A copied multi-status is written with its children and their stack traces indented by
		// tabs.
		assertTrue(Pattern.compile("WARN .*PLATFORM_LOGGER: multi-status raised in org.example.other: com.ibm.pdtools.x copied " + id
				+ "\n\tWARNING status raised in org.example.child: child " + id + "\n\tjava.lang.IllegalStateException: boom\n\t\tat ").matcher(log).find(), log);
		assertFalse(log.contains("skipped " + id));
	}

	@Test
	void dumpHas48BytesALineAndPadsTheLast() {
		// 102 letters repeating A to Z; offset 2 and length 100 cover bytes 2 to 101, giving lines
		// of 48, 48 and 4 bytes.
		byte[] bytes = new byte[102];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) ('A' + i % 26);
		}
		// A non-ASCII value in the first dumped byte shows the hex is upper case and that the text
		// column decodes it through the given code page.
		bytes[2] = (byte) 0xF1;
		String dump = DumpFormatter.format(bytes, 2, 100, "ISO-8859-1");
		assertTrue(dump.endsWith("*\n\n"), dump);
		String[] lines = dump.split("\n");
		assertEquals(3, lines.length, dump);
		// Hex is printed in groups of 4 bytes, 8 digits each, separated by spaces.
		assertTrue(lines[0].startsWith("F1444546 4748494A "), lines[0]);
		assertTrue(lines[0].endsWith("  *\u00f1DEFGHIJ" + "KLMNOPQRSTUVWXYZ" + "ABCDEFGHIJKLMNOPQRSTUVWX*"), lines[0]);
		assertEquals(lines[0].length(), lines[1].length());
		// The 4-byte last line pads its hex area with spaces to the width of a full line, and pads
		// its text with 44 spaces to 48 columns between the asterisks.
		assertEquals("55565758" + " ".repeat(102) + "*UVWX" + " ".repeat(44) + "*", lines[2]);
		// A zero length yields only the trailing newline.
		assertEquals("\n", DumpFormatter.format(bytes, 0, 0, "ISO-8859-1"));
		// An unknown code page fails with a RuntimeException rather than a checked exception.
		assertThrows(RuntimeException.class, () -> DumpFormatter.format(bytes, 0, 1, "no-such-code-page"));
	}
}
