/*
 * Stand-in for the vendor's native Tumar CSP: the objects of an open key container, in the order
 * they were made, each under its serial number (StoreObjectParam).
 */
package kz.prilano.tumarcsp;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.jce.provider.JDKX509CertificateFactory;

import kz.prilano.core.UtilCM;
import kz.prilano.jce.provider.JCEECPrivateKey;
import kz.prilano.jce.provider.JCEECPublicKey;
import kz.prilano.tumarcsp.params.StoreObjectParam;

public class KeyParams {

  private final Number hProv;
  private final Number[] keys;

  public KeyParams(Number hProv) {
    this.hProv = hProv;
    this.keys = TumarCspFunctions.keysOf(hProv);
  }

  /** The serial number of the key's certificate in hex, or the key's own id while it has none. */
  static String sn(Container.Entry e) {
    if (e.certificate == null) {
      return e.id;
    }
    BigInteger serial = X509CertificateStructure.getInstance(UtilCM.toASN1(e.certificate)).getSerialNumber().getValue();
    return UtilCM.array2hex(serial.toByteArray());
  }

  public Object[] getPrivateKeyList() {
    Object[] list = new Object[keys.length];
    for (int i = 0; i < keys.length; i++) {
      list[i] = new JCEECPrivateKey(TumarCspFunctions.urlOf(hProv), hProv, keys[i]);
    }
    return list;
  }

  public Object[] getPublicKeyList() {
    Object[] list = new Object[keys.length];
    for (int i = 0; i < keys.length; i++) {
      Container.Entry e = TumarCspFunctions.entryOf(keys[i]);
      String oid = "RSA".equals(e.algorithm) ? PKCSObjectIdentifiers.rsaEncryption.getId() : CryptoProObjectIdentifiers.gostR3410_2001.getId();
      list[i] = new JCEECPublicKey(e.publicKey, oid);
    }
    return list;
  }

  public Object[] getCertificateList() {
    Object[] list = new Object[keys.length];
    for (int i = 0; i < keys.length; i++) {
      byte[] cert = TumarCspFunctions.entryOf(keys[i]).certificate;
      try {
        list[i] = cert == null ? null : new JDKX509CertificateFactory().engineGenerateCertificate(new ByteArrayInputStream(cert));
      } catch (CertificateException e) {
        TumarCspFunctions.fail(Container.NTE_BAD_KEYSET, "Certificate cannot be read: " + e);
      }
    }
    return list;
  }

  /** The CSP keeps no CA certificates: every place is empty. */
  public Object[] getCaCertificateList() {
    return new Object[keys.length];
  }

  public Object[] getCreateTimeList() {
    Object[] list = new Object[keys.length];
    for (int i = 0; i < keys.length; i++) {
      list[i] = new Date(TumarCspFunctions.entryOf(keys[i]).created);
    }
    return list;
  }

  /** The place of the object with this serial number, -1 when there is none. */
  public int getIndexSN(String sn) {
    for (int i = 0; i < keys.length; i++) {
      if (sn(TumarCspFunctions.entryOf(keys[i])).equalsIgnoreCase(sn)) {
        return i;
      }
    }
    return -1;
  }

  /** The objects as StoreObjectParam. */
  public Enumeration getObjectParam() {
    Vector<StoreObjectParam> params = new Vector<StoreObjectParam>();
    for (Number key : keys) {
      params.add(new StoreObjectParam(sn(TumarCspFunctions.entryOf(key))));
    }
    return params.elements();
  }

  public int getLength() {
    return keys.length;
  }
}
