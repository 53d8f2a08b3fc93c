/*
 * Checks that the adapter returned by convertIprogressToIHowIsGoing passes progress calls to the
 * wrapped Eclipse monitor in order and with their arguments. It also checks that cancellation set
 * on either side is read on the other.
 */
package com.ibm.pdtools.common.component.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.pdtools.common.component.core.EclipseRuntime;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HowIsGoingImpTest {

	@BeforeAll
	static void boot() throws Exception {
		EclipseRuntime.start();
	}

	@Test
	void progressAndCancelReachTheEclipseMonitor() {
		List<String> calls = new ArrayList<>();
		// Each call is recorded as text, so a single list comparison checks both order and
		// arguments.
		NullProgressMonitor monitor = new NullProgressMonitor() {
			@Override
			public void beginTask(String name, int totalWork) {
				calls.add("begin " + name + " " + totalWork);
			}

			@Override
			public void worked(int work) {
				calls.add("worked " + work);
			}

			@Override
			public void subTask(String name) {
				calls.add("sub " + name);
			}

			@Override
			public void done() {
				calls.add("done");
			}
		};
		HowIsGoingImp progress = (HowIsGoingImp) HowIsGoingImp.convertIprogressToIHowIsGoing(monitor);
		progress.beginTask("task", 5);
		progress.worked(2);
		progress.subTask("step");
		progress.done();
		assertEquals(List.of("begin task 5", "worked 2", "sub step", "done"), calls);

		// Setting cancel on either side shows on the other, so the flag is read from the monitor
		// rather than kept apart.
		progress.setCanceled(true);
		assertTrue(monitor.isCanceled());
		monitor.setCanceled(false);
		assertFalse(progress.isCanceled());
		monitor.setCanceled(true);
		assertTrue(progress.isCanceled());
	}
}
