/*
 * Keeps client-wide state in one shared instance: the trusted server certificates, loaded from a
 * file and written back to it, and two lists of connection listeners. setCertificateFileLocation
 * has to run first, since saveCertificates does nothing until a file is set. Every method locks
 * the instance, and each getter returns a copy, so callers can iterate over it while others add or
 * remove. Adding a certificate or listener that the list already holds, by equals, leaves the list
 * unchanged.
 */
package com.ibm.pdtools.common.component.jhost;

import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener2;
import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;
import com.ibm.pdtools.common.component.jhost.prefs.CertificateInformation;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Client-wide state: the trusted server certificates, kept in a file with one "fingerprint\tsubject"
 * line each, and the listeners told when connections connect or disconnect.
 */
public class PDToolsCommonServerClientJhost {
	private static final PDLoggerJhost logger = PDLoggerJhost.get(PDToolsCommonServerClientJhost.class);
	private static final PDToolsCommonServerClientJhost instance = new PDToolsCommonServerClientJhost();

	/**
	 * Null until setCertificateFileLocation runs; until then saveCertificates returns without
	 * writing.
	 */
	private File certificateFile;
	private final ArrayList<CertificateInformation> knownCertificates = new ArrayList<CertificateInformation>();
	private final ArrayList<IPDToolsConnectionRequestListener> listeners = new ArrayList<IPDToolsConnectionRequestListener>();
	private final ArrayList<IPDToolsConnectionRequestListener2> listeners2 = new ArrayList<IPDToolsConnectionRequestListener2>();

	public static PDToolsCommonServerClientJhost getDefault() {
		return instance;
	}

	/**
	 * Sets the certificate file and loads the certificates it holds, none when it does not exist.
	 */
	public synchronized void setCertificateFileLocation(File file) {
		certificateFile = file;
		// Clearing before the existence check means that pointing at a missing file empties the
		// list instead of keeping the previous file's certificates.
		knownCertificates.clear();
		if (!file.exists()) {
			return;
		}
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				// The limit of 2 keeps any further tabs inside the subject: "AB:CD\tCN=x\ty" gives
				// "AB:CD" and "CN=x\ty". A line with no tab gives one field and is skipped.
				String[] fields = line.split("\t", 2); //$NON-NLS-1$
				if (fields.length == 2) {
					// The constructor takes the subject first and the fingerprint second, the
					// reverse of the order in the line.
					knownCertificates.add(new CertificateInformation(fields[1], fields[0]));
				}
			}
		} catch (IOException e) {
			// Certificates read before the failure stay loaded.
			logger.error("Could not read the certificates in " + file, e); //$NON-NLS-1$
		}
	}

	/**
	 * Writes the certificates to the certificate file.
	 */
	public synchronized void saveCertificates() {
		if (certificateFile == null) {
			return;
		}
		List<String> lines = new ArrayList<String>();
		for (CertificateInformation certificate : knownCertificates) {
			// Writes the same fingerprint-tab-subject form that setCertificateFileLocation reads
			// back.
			lines.add(certificate.getFingerprint() + "\t" + certificate.getSubject()); //$NON-NLS-1$
		}
		try {
			// With no options, Files.write creates the file or truncates it, so removed
			// certificates disappear from it.
			Files.write(certificateFile.toPath(), lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			logger.error("Could not save the certificates in " + certificateFile, e); //$NON-NLS-1$
		}
	}

	public synchronized ArrayList<CertificateInformation> getKnownCertificates() {
		return new ArrayList<CertificateInformation>(knownCertificates);
	}

	public synchronized void addNewCertificate(CertificateInformation newCertificate) {
		if (!knownCertificates.contains(newCertificate)) {
			knownCertificates.add(newCertificate);
		}
	}

	public synchronized boolean certificateExists(CertificateInformation certificateDetails) {
		return knownCertificates.contains(certificateDetails);
	}

	public synchronized void removeCertificate(CertificateInformation aCertificate) {
		knownCertificates.remove(aCertificate);
	}

	public synchronized void addConnectionListener(IPDToolsConnectionRequestListener aListener) {
		if (!listeners.contains(aListener)) {
			listeners.add(aListener);
		}
	}

	public synchronized ArrayList<IPDToolsConnectionRequestListener> getListeners() {
		return new ArrayList<IPDToolsConnectionRequestListener>(listeners);
	}

	public synchronized void removeListener(IPDToolsConnectionRequestListener aListener) {
		listeners.remove(aListener);
	}

	public synchronized void addConnectionListener2(IPDToolsConnectionRequestListener2 aListener) {
		if (!listeners2.contains(aListener)) {
			listeners2.add(aListener);
		}
	}

	public synchronized ArrayList<IPDToolsConnectionRequestListener2> getListeners2() {
		return new ArrayList<IPDToolsConnectionRequestListener2>(listeners2);
	}

	public synchronized void removeListener(IPDToolsConnectionRequestListener2 aListener) {
		listeners2.remove(aListener);
	}
}
