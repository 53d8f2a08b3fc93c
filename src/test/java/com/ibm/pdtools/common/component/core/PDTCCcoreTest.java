/*
 * Boots an Eclipse runtime once and checks the core plug-in's activator. A certificate added
 * before the bundle stops must be written to the ipv.certs file in the plug-in state location and
 * be found again after the bundle restarts. The restart must also write a bundle info block into
 * the shared log file. A credential service registered in the OSGi context must be reached by
 * refreshAllOthers.
 */
package com.ibm.pdtools.common.component.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.comms.ITheCredential;
import com.ibm.pdtools.common.component.jhost.prefs.CertificateInformation;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceRegistration;

class PDTCCcoreTest {

	@BeforeAll
	static void boot() throws Exception {
		// Every test needs PDTCCcore.getDefault to be non-null, which this start provides.
		EclipseRuntime.start();
	}

	@Test
	void lifecycleKeepsCertificatesAndTracesTheBundle() throws Exception {
		Bundle bundle = EclipseRuntime.bundle(PDTCCcore.PLUGIN_ID);
		assertNotNull(PDTCCcore.getDefault());
		File certs = PDTCCcore.getDefault().getStateLocation().append("ipv.certs").toFile();
		// The nanoTime suffix makes the fingerprint unique per run, so a certificate left in the
		// same state location by an earlier run cannot satisfy the file check.
		CertificateInformation certificate = new CertificateInformation("CN=zhost", "AB:CD:" + System.nanoTime());
		PDTCCcore.getDefault().addNewCertificate(certificate);

		bundle.stop();
		// The file is read between stop and start, so the check sees what stopping saved and not
		// the in-memory list.
		assertTrue(Files.readString(certs.toPath()).contains(certificate.getFingerprint()));
		bundle.start();

		assertTrue(PDTCCcore.getDefault().certificateExists(certificate));
		String log = Files.readString(PDLogger.getForClass(getClass()).getLogFile().toPath());
		assertTrue(log.contains("--------- Bundle Info: ----------\nname=" + PDTCCcore.PLUGIN_ID), log);
	}

	@Test
	void refreshAllOthersReachesTheRegisteredCredential() throws Exception {
		PDTCCcore.refreshAllOthers();
		AtomicInteger refreshed = new AtomicInteger();
		// The incrementAndGet method reference serves as the ITheCredential implementation, so
		// each refresh it receives shows up in the counter.
		ServiceRegistration<ITheCredential> registration = EclipseRuntime.start().getBundleContext().registerService(ITheCredential.class, refreshed::incrementAndGet, null);
		PDTCCcore.refreshAllOthers();
		registration.unregister();
		// The first refreshAllOthers ran before the registration, so a count of exactly 1 means
		// only the call made while the service was registered reached it.
		assertEquals(1, refreshed.get());
	}
}
