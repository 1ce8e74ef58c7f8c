/*
 * Stand-in for the vendor's provider: a request to revoke a certificate,
 * SEQUENCE { issuer Name, serialNumber INTEGER, reason ENUMERATED }.
 */
package kz.prilano.asn1.cms;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DEREnumerated;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.X509CertificateStructure;

import kz.prilano.core.UtilCM;

public class RevokeRequest {

  private final DERSequence request;

  public RevokeRequest(X509Certificate cert, int reason) {
    X509CertificateStructure c;
    try {
      c = X509CertificateStructure.getInstance(UtilCM.toASN1(cert.getEncoded()));
    } catch (CertificateEncodingException e) {
      throw new IllegalArgumentException(e);
    }
    ASN1EncodableVector v = new ASN1EncodableVector();
    v.add(c.getIssuer());
    v.add(new DERInteger(cert.getSerialNumber()));
    v.add(new DEREnumerated(reason));
    request = new DERSequence(v);
  }

  /** The DER encoding of the request, the part that is signed. */
  public byte[] getTBSRequest() {
    return request.getDEREncoded();
  }
}
