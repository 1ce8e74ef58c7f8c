/*
 * Stand-in for the vendor's provider: a public key exported from the CSP, in its X.509 encoding,
 * with the OID of its algorithm.
 */
package kz.prilano.jce.provider;

import java.security.InvalidKeyException;
import java.security.PublicKey;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

import kz.prilano.tumarcsp.TumarCspFunctions;

public class JCEECPublicKey implements PublicKey {

  private static final long serialVersionUID = 1L;

  private final byte[] encoded;
  private final String oid;

  public JCEECPublicKey(byte[] encoded, String oid) {
    this.encoded = encoded;
    this.oid = oid;
  }

  public String getAlgorithm() {
    return PKCSObjectIdentifiers.rsaEncryption.getId().equals(oid) ? "RSA" : "ECGOST3410";
  }

  public String getFormat() {
    return "X.509";
  }

  public byte[] getEncoded() {
    return encoded.clone();
  }

  /** The same key as Bouncy Castle (or the JDK, for RSA) reads it. */
  PublicKey decoded() throws InvalidKeyException {
    try {
      return TumarCspFunctions.publicKeyOf(encoded, getAlgorithm());
    } catch (Exception e) {
      throw new InvalidKeyException(e);
    }
  }
}
