/*
 * Holds one trusted certificate's subject and fingerprint. Equality and hashing use the
 * fingerprint alone, so two entries with the same fingerprint but different subjects count as one
 * in sets, in lists and in contains checks.
 */
package com.ibm.pdtools.common.component.jhost.prefs;

import java.util.Objects;

/**
 * One trusted server certificate: the subject it was issued to and its fingerprint, which
 * identifies it.
 */
public class CertificateInformation {
	private final String subject;
	private final String fingerprint;

	/**
	 * A null argument throws NullPointerException with the given message, so equals and hashCode
	 * can use fingerprint without a null check.
	 */
	public CertificateInformation(String subject, String fingerprint) {
		this.subject = Objects.requireNonNull(subject, "Must provide a non-null subject.");
		this.fingerprint = Objects.requireNonNull(fingerprint, "Must provide a non-null fingerprint.");
	}

	public String getSubject() {
		return subject;
	}

	public String getFingerprint() {
		return fingerprint;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof CertificateInformation && fingerprint.equals(((CertificateInformation) obj).fingerprint);
	}

	@Override
	public int hashCode() {
		return fingerprint.hashCode();
	}
}
