/*
 * Stand-in for the vendor's provider: X.509 certificates, read by Bouncy Castle.
 */
package kz.prilano.jce.provider;

public class JDKX509CertificateFactory extends org.bouncycastle.jce.provider.JDKX509CertificateFactory {
}
