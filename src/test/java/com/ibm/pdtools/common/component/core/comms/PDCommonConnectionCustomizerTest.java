/*
 * Drives the connection page inside a real SWT shell. open builds the page, adds a listener that
 * records each key=value change, and collects the combos, which follow a label in each row. An
 * in-memory product bundle of a given version decides the layout. With 14.0.0 there are four
 * combos, beginning with a host type combo. With 13.9.0, or with no product bundle, there are
 * three. Tests cover copying attributes between page and configuration, the encoding history, when
 * the bidi combos are enabled, validation and defaults.
 */
package com.ibm.pdtools.common.component.core.comms;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.pdtools.common.component.core.EclipseRuntime;
import com.ibm.pdtools.common.component.jhost.util.EncodingUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

class PDCommonConnectionCustomizerTest {
	private final List<Shell> shells = new ArrayList<>();
	private final List<String> events = new ArrayList<>();
	private PDCommonConnectionCustomizer page;

	@BeforeAll
	static void boot() throws Exception {
		EclipseRuntime.start();
	}

	@AfterEach
	void close() {
		// Disposing every shell a test opened frees its widgets before the next test.
		shells.forEach(Shell::dispose);
	}

	/** Opens a page as the host does; returns its combos in row order. */
	private Combo[] open() {
		Shell shell = new Shell(Display.getDefault());
		shells.add(shell);
		page = new PDCommonConnectionCustomizer();
		page.createControl(shell);
		page.addListener((key, value) -> events.add(key + "=" + value));
		Control[] rows = ((Composite) shell.getChildren()[0]).getChildren();
		// The page's first child holds label and combo pairs, so 8 children give 4 combos at
		// indexes 1, 3, 5 and 7.
		Combo[] combos = new Combo[rows.length / 2];
		for (int i = 0; i < combos.length; i++) {
			combos[i] = (Combo) rows[2 * i + 1];
		}
		return combos;
	}

	private static Bundle product(String version) throws Exception {
		Manifest mf = new Manifest();
		mf.getMainAttributes().putValue("Manifest-Version", "1.0");
		mf.getMainAttributes().putValue("Bundle-ManifestVersion", "2");
		mf.getMainAttributes().putValue("Bundle-SymbolicName", "com.ibm.pdtools.product");
		mf.getMainAttributes().putValue("Bundle-Version", version);
		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		// An empty jar with just the manifest suffices, since the page can only see the bundle's
		// symbolic name and version.
		new JarOutputStream(jar, mf).close();
		Bundle b = EclipseRuntime.start().getBundleContext().installBundle("mem:product-" + version, new ByteArrayInputStream(jar.toByteArray()));
		b.start();
		return b;
	}

	private ConnectionConfiguration config(String encoding, String hostType, String bidi) {
		// nanoTime keeps the IDs of configurations made in one test distinct.
		ConnectionConfiguration c = new ConnectionConfiguration("id" + System.nanoTime(), "n", "h", 1);
		c.setExtendedAttribute(PDCommonConnectionProvider.KEY_ENCODING, encoding);
		c.setExtendedAttribute(PDCommonConnectionProvider.KEY_HOST_TYPE, hostType);
		c.setExtendedAttribute(PDCommonConnectionProvider.KEY_BIDI_FORMAT, bidi);
		return c;
	}

	private String[] attributes(ConnectionConfiguration c) {
		return new String[] { c.getExtendedAttribute(PDCommonConnectionProvider.KEY_ENCODING),
				c.getExtendedAttribute(PDCommonConnectionProvider.KEY_HOST_TYPE), c.getExtendedAttribute(PDCommonConnectionProvider.KEY_BIDI_FORMAT) };
	}

	@Test
	void pageRoundTripsAttributesAndKeepsEncodingHistory() throws Exception {
		Bundle product = product("14.0.0");
		ConnectionConfiguration saved = config(null, null, null);
		try {
			Combo[] combos = open();
			assertEquals(4, combos.length);
			assertArrayEquals(new String[] { "z/OS" }, combos[0].getItems());
			assertTrue(Arrays.asList(combos[1].getItems()).containsAll(Arrays.asList(EncodingUtils.getDefaultEncodingValues())));

			page.setConfiguration(config("424", "ZOS", "VisualRightToLeft"));
			// Encoding 424 with VisualRightToLeft selects entry 1 of the fourth combo, the bidi
			// format combo.
			assertEquals(1, combos[3].getSelectionIndex());
			// saved has only nulls and leaves the widgets unchanged, so updateCurrentConfiguration
			// copies the previous configuration's values into saved.
			page.setConfiguration(saved);
			page.updateCurrentConfiguration();
			assertArrayEquals(new String[] { "424", "ZOS", "VisualRightToLeft" }, attributes(saved));

			// CP1047 is stored without the CP prefix. Because 1047 is not a bidi encoding, the
			// bidi format falls back to LogicalLeftToRight.
			combos[1].setText("CP1047");
			page.updateCurrentConfiguration();
		} finally {
			product.uninstall();
		}
		assertArrayEquals(new String[] { "1047", "ZOS", "LogicalLeftToRight" }, attributes(saved));
		Combo[] combos = open();
		assertEquals(3, combos.length);
		// The typed encoding is remembered across pages and is offered first, in the form the user
		// entered it.
		assertEquals("CP1047", combos[0].getItems()[0]);
	}

	@Test
	void bidiCombosOnlyFor420And424() throws Exception {
		Combo[] combos = open();
		for (String encoding : new String[] { "420", "424", "CP420", "cp424" }) {
			// Each case starts from 037 with a non-default selection in the third combo, so
			// switching to a bidi encoding has visible effects and fires fresh events.
			combos[0].setText("037");
			combos[2].select(1);
			events.clear();
			// Plain and CP-prefixed forms count, in either case. Each must enable both bidi combos
			// and fire an encoding event and a VisualRightToLeft bidi event.
			combos[0].setText(encoding);
			assertTrue(combos[1].isEnabled() && combos[2].isEnabled(), encoding);
			assertEquals(1, combos[1].getSelectionIndex(), encoding);
			assertTrue(events.contains(PDCommonConnectionProvider.KEY_ENCODING + "=" + encoding), encoding);
			assertTrue(events.contains(PDCommonConnectionProvider.KEY_BIDI_FORMAT + "=VisualRightToLeft"), encoding + events);
		}
		// 4240 only begins with 424, so the match is on the whole value: both bidi combos are
		// disabled and their selection indexes are expected to sum to 0.
		combos[0].setText("4240");
		assertFalse(combos[1].isEnabled() || combos[2].isEnabled());
		assertEquals(0, combos[1].getSelectionIndex() + combos[2].getSelectionIndex());
	}

	@Test
	void validationAndDefaults() throws Exception {
		Bundle product = product("13.9.0");
		Combo[] combos;
		try {
			combos = open();
		} finally {
			product.uninstall();
		}
		assertEquals(3, combos.length);
		// Validation trims the text and accepts a lower-case CP prefix.
		combos[0].setText(" cp1047 ");
		assertNull(page.validateEnteredData());
		combos[0].setText("CP99999");
		// The message shows the number without its CP prefix, and any other text as typed.
		assertEquals("The encoding 99999 is not supported.", page.validateEnteredData());
		combos[0].setText("no such!");
		assertEquals("The encoding no such! is not supported.", page.validateEnteredData());
		// performDefaults puts 037 back in the encoding combo.
		page.performDefaults();
		assertEquals("037", combos[0].getText());
	}
}
