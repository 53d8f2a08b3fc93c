/*
 * Checks PDHost labels, image names, extension handling, equality by ID and cloning, then
 * BasicModelObject listener order and cloning, and PDSession equality by endpoint. The extension
 * test edits a private static list through reflection and clears it in finally, because the list
 * is shared by every host.
 */
package com.ibm.pdtools.common.component.core.model;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.pdtools.common.component.core.EclipseRuntime;
import com.ibm.pdtools.common.component.jhost.comms.HostType;
import com.ibm.pdtools.common.component.jhost.core.model.IPDConnectEndpoint;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PDHostTest {

	@BeforeAll
	static void boot() throws Exception {
		EclipseRuntime.start();
	}

	@Test
	void hostsAreKnownByIdLabelledAndCloned() throws Exception {
		PDHost host = PDHost.create("conn1", "zhost", 2800);
		// The label is host:port, with the description appended after " - " once one is set.
		assertEquals("zhost:2800", host.getPDLabel());
		host.setDescription("Test system");
		assertEquals("zhost:2800 - Test system", host.getPDLabel());
		assertEquals("host", host.getPDImageName());
		assertTrue(host.getHostExtendsList().isEmpty());
		assertEquals(0, PDHost.getUiSystemExtendPlugins().length);
		// an extension of the wrong type is kept as a null extender
		Field extenders = PDHost.class.getDeclaredField("uiSystemExtendPlugins");
		extenders.setAccessible(true);
		List<?> plugins = (List<?>) extenders.get(null);
		plugins.add(null);
		try {
			assertTrue(PDHost.create("conn3", "zhost", 2800).getHostExtendsList().isEmpty());
		} finally {
			plugins.clear();
		}
		// Equality and hash code follow the ID only: "conn1" with another host and port still
		// equals the first host.
		PDHost same = PDHost.create("conn1", "other", 1);
		assertEquals(host, same);
		assertEquals(host.hashCode(), same.hashCode());
		assertNotEquals(host, PDHost.create("conn2", "zhost", 2800));
		PDHost copy = host.clone();
		assertNotSame(host, copy);
		assertEquals("zhost:2800 - Test system", copy.getPDLabel());
		host.setHostType(HostType.LOCAL_HOST);
		// Setting the LOCAL_HOST type changes the image name from "host" to "IMG_OBJ_FOLDER".
		assertEquals("IMG_OBJ_FOLDER", host.getPDImageName());
		PDLocalHost local = PDLocalHost.getInstance();
		assertEquals(local.getHostName(), local.getPDLabel());
		assertEquals("IMG_OBJ_FOLDER", local.getPDImageName());
	}

	@Test
	void modelObjectsNotifyOnceDelegateFirstAndClone() {
		List<String> heard = new ArrayList<>();
		BasicModelObject delegate = new BasicModelObject(null);
		delegate.addListener(() -> heard.add("delegate"));
		BasicModelObject.IModelChangeListener own = () -> heard.add("own");
		BasicModelObject model = new BasicModelObject(null);
		model.addListener(own);
		// Added twice, yet heard once below, so a duplicate listener is not registered again.
		model.addListener(own);
		assertThrows(NullPointerException.class, () -> model.setEventDelegate(null));
		model.setEventDelegate(delegate);
		// Setting the same delegate a second time throws, and null throws before any delegate is
		// set.
		assertThrows(IllegalArgumentException.class, () -> model.setEventDelegate(delegate));
		model.fireModelChangeEvent();
		// Delegate listeners are told before the object's own.
		assertEquals(List.of("delegate", "own"), heard);
		assertTrue(model.removeListener(own));
		// The second removal returns false, confirming only one registration existed.
		assertFalse(model.removeListener(own));

		ArrayList<String> list = new ArrayList<>(List.of("a"));
		Object clone = model.getCloneOf(list);
		assertEquals(list, clone);
		assertNotSame(list, clone);
		assertNull(model.getCloneOf(null));
		// A plain Object, which is not Cloneable, gives null just as null does.
		assertNull(model.getCloneOf(new Object()));
	}

	record End(String id) implements IPDConnectEndpoint {
	}

	static class Session extends PDSession {
		Session(String endpoint, String host) {
			setEndPoint(new End(endpoint));
			setPdHost(PDHost.create(host, host, 1));
		}
	}

	@Test
	void sessionsAreEqualByEndpoint() {
		// Sessions with the same endpoint are equal even on different hosts.
		assertEquals(new Session("e1", "h1"), new Session("e1", "h2"));
		assertEquals(new Session("e1", "h1").hashCode(), new Session("e1", "h2").hashCode());
		assertNotEquals(new Session("e1", "h1"), new Session("e2", "h1"));
		assertNotEquals(new Session("e1", "h1"), "e1");
	}
}
