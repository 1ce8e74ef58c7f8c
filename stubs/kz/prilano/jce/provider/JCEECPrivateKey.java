/*
 * Stand-in for the vendor's provider: a private key that stays inside the CSP, known by the
 * handles of its context and key.
 */
package kz.prilano.jce.provider;

import java.security.PrivateKey;

import kz.prilano.tumarcsp.TumarCspFunctions;

public class JCEECPrivateKey implements PrivateKey {

  private static final long serialVersionUID = 1L;

  private final String profile;
  private final Number hProv;
  private final Number hKey;

  public JCEECPrivateKey(String profile, Number hProv, Number hKey) {
    this.profile = profile;
    this.hProv = hProv;
    this.hKey = hKey;
  }

  public String getAlgorithm() {
    return TumarCspFunctions.algorithmOf(hKey);
  }

  /** The key cannot leave the CSP. */
  public String getFormat() {
    return null;
  }

  public byte[] getEncoded() {
    return null;
  }

  public Number getHandleKey() {
    return hKey;
  }

  /** The key the CSP signs with. */
  PrivateKey cspKey() {
    return TumarCspFunctions.privateKeyOf(hKey);
  }

  public String toString() {
    return "CSP key " + hKey + " of " + profile;
  }
}
