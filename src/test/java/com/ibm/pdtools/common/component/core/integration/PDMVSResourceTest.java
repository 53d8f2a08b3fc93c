/*
 * Checks the MVS connection and resource types in three areas: adapting arbitrary objects through
 * the platform adapter manager, recognising history files and fault entries, and masking the
 * password in toString. A factory registered for the Node record can answer with the shared CONN
 * or HISTORY, with a String, or with null. Each of these answers reaches a different path of
 * adapt.
 */
package com.ibm.pdtools.common.component.core.integration;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.pdtools.common.component.core.EclipseRuntime;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PDMVSResourceTest {
	static final PDMVSConnection CONN = new PDMVSConnection("zhost", "2800", "alias", "user", "secret");
	/**
	 * HISTORY has exactly the values the history-file check accepts: FB, 10000 and true.
	 */
	static final PDMVSResource HISTORY = new PDMVSResource(CONN, "HIST", "FB", 10000, true);

	@BeforeAll
	static void boot() throws Exception {
		EclipseRuntime.start();
	}

	/** Adapts to a connection, a resource, or (when wrong) a String where a connection is asked. */
	record Node(boolean wrong, boolean none) {
	}

	static final IAdapterFactory FACTORY = new IAdapterFactory() {
		@Override
		@SuppressWarnings("unchecked")
		public <T> T getAdapter(Object o, Class<T> type) {
			Node n = (Node) o;
			// none yields null; wrong yields a String even when a connection is asked for, which
			// adapt must reject by its type.
			return n.none() ? null : (T) (n.wrong() ? "conn" : type == PDMVSConnection.class ? CONN : HISTORY);
		}

		@Override
		public Class<?>[] getAdapterList() {
			return new Class<?>[] { PDMVSConnection.class, PDMVSResource.class };
		}
	};

	@Test
	void adaptsThroughThePlatformAdapterManager() {
		Platform.getAdapterManager().registerAdapters(FACTORY, Node.class);
		try {
			Node node = new Node(false, false);
			assertSame(CONN, PDMVSConnection.adapt(node));
			assertSame(HISTORY, PDMVSResource.adapt(node));
			assertSame(CONN, PDAdapterHelper.adapt(node, PDMVSConnection.class.getName()));

			assertNull(PDMVSConnection.adapt(null));
			assertNull(PDMVSResource.adapt("unadaptable"));
			assertNull(PDMVSConnection.adapt(new Node(false, true)));
			// An adapter result of the wrong type gives null rather than a ClassCastException.
			assertNull(PDMVSConnection.adapt(new Node(true, false)));
			// Unlike the typed adapt methods, PDAdapterHelper.adapt throws on a null object.
			assertThrows(NullPointerException.class, () -> PDAdapterHelper.adapt(null, "type"));
		} finally {
			Platform.getAdapterManager().unregisterAdapters(FACTORY, Node.class);
		}
		// Once the factory is unregistered, the same kind of node no longer adapts.
		assertNull(PDMVSConnection.adapt(new Node(false, false)));
	}

	@Test
	void historyFilesAndFaultEntries() {
		assertTrue(HISTORY.isHistoryFile());
		// Upper-case FB or VB, a value of exactly 10000 and the true flag make a history file.
		// Each entry in the loop breaks one condition: VBA, lower case, null, 9999 or false.
		assertTrue(new PDMVSResource(CONN, "H", "VB", 10000, true).isHistoryFile());
		for (PDMVSResource r : new PDMVSResource[] { new PDMVSResource(CONN, "H", "VBA", 10000, true), new PDMVSResource(CONN, "H", "vb", 10000, true),
				new PDMVSResource(CONN, "H", null, 10000, true), new PDMVSResource(CONN, "H", "FB", 9999, true), new PDMVSResource(CONN, "H", "FB", 10000, false) }) {
			assertFalse(r.isHistoryFile(), r.toString());
		}
		// A leaf with a non-null entry name under a history file is a fault entry, but it is not
		// itself a history file.
		PDMVSLeafResource fault = new PDMVSLeafResource(CONN, "HIST", "FB", 10000, "F0001");
		assertTrue(fault.isFaultEntry());
		assertFalse(fault.isHistoryFile());
		assertFalse(new PDMVSLeafResource(CONN, "HIST", "FB", 10000, null).isFaultEntry());
		// The same entry name under a non-history resource is not a fault entry.
		assertFalse(new PDMVSLeafResource(CONN, "PDS", "FB", 80, "F0001").isFaultEntry());
	}

	@Test
	void passwordIsMasked() {
		assertFalse(HISTORY.toString().contains("secret"));
		assertTrue(HISTORY.toString().contains("pass=<Masked>"), HISTORY.toString());
		// A null password is shown as Not specified rather than masked.
		assertTrue(new PDMVSConnection("h", "1", "a", "u", null).toString().contains("pass=Not specified"));
	}
}
