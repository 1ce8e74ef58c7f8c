/*
 * Stand-in for the vendor's provider: its signatures, done by Bouncy Castle with the key the CSP
 * holds (GOST R 34.11-94 with GOST R 34.10-2001, or SHA-1 with RSA).
 */
package kz.prilano.jce.provider;

import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.bouncycastle.jce.provider.JDKDigestSignature;

public class JDKGOST3410Signer {

  static PrivateKey cspKey(PrivateKey key) {
    return key instanceof JCEECPrivateKey ? ((JCEECPrivateKey) key).cspKey() : key;
  }

  static PublicKey decoded(PublicKey key) throws InvalidKeyException {
    return key instanceof JCEECPublicKey ? ((JCEECPublicKey) key).decoded() : key;
  }

  public static class ecgost34310 extends org.bouncycastle.jce.provider.JDKGOST3410Signer.ecgost3410 {

    protected void engineInitSign(PrivateKey key) throws InvalidKeyException {
      super.engineInitSign(cspKey(key));
    }

    protected void engineInitVerify(PublicKey key) throws InvalidKeyException {
      super.engineInitVerify(decoded(key));
    }
  }

  /** The same signature under the CryptoPro names. */
  public static class cryptopro extends ecgost34310 {
  }

  public static class ecsha1 extends JDKDigestSignature.SHA1WithRSAEncryption {

    protected void engineInitSign(PrivateKey key) throws InvalidKeyException {
      super.engineInitSign(cspKey(key));
    }

    protected void engineInitVerify(PublicKey key) throws InvalidKeyException {
      super.engineInitVerify(decoded(key));
    }
  }
}
