/*
 * Stand-in for the vendor's provider: the CSP parameters of a private key.
 */
package kz.prilano.crypto.params;

import java.security.PrivateKey;

import kz.prilano.jce.provider.JCEECPrivateKey;

public class GammaParameters {

  private final JCEECPrivateKey key;

  public GammaParameters(PrivateKey key) {
    this.key = (JCEECPrivateKey) key;
  }

  /** The CSP's handle of the key. */
  public Number getCSPHandle() {
    return key.getHandleKey();
  }
}
