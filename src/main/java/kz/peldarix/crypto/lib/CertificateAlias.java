package kz.peldarix.crypto.lib;

import java.security.cert.X509Certificate;

/**
 * A certificate of a key store with the alias (serial number) it is stored under.
 */
public class CertificateAlias {

	private String alias;
	private X509Certificate x509Certificate;

	public CertificateAlias(String alias, X509Certificate x509Certificate) {
		this.alias = alias;
		this.x509Certificate = x509Certificate;
	}

	public String getAlias() {
		return alias;
	}

	public X509Certificate getX509Certificate() {
		return x509Certificate;
	}
}
