/*
 * Stand-in for the vendor's provider: a certificate store over a collection, Bouncy Castle's.
 */
package kz.prilano.jce.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.cert.CertStoreParameters;

public class CertStoreCollectionSpi extends org.bouncycastle.jce.provider.CertStoreCollectionSpi {

  public CertStoreCollectionSpi(CertStoreParameters params) throws InvalidAlgorithmParameterException {
    super(params);
  }
}
