/*
 * Tests that SignHelper makes a key in a CSP profile and returns a PKCS#10 request that Bouncy
 * Castle accepts, that CertificateHelper lists a certificate issued for that request under its
 * serial number in hex, and that the profile's signature verifies only against the data it signed.
 * A second test checks that a profile opened with the wrong password is refused. Both tests share
 * one temporary folder, set up once before them, so they use different profile names.
 */
package kz.peldarix.crypto.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.jce.ECGOST3410NamedCurveTable;
import org.bouncycastle.jce.PKCS10CertificationRequest;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SignHelperTest {

  @TempDir
  static Path dir;

  @BeforeAll
  static void csp() {
    // Points the CSP folder property into the temporary folder, so the profiles these tests create
    // land there.
    System.setProperty("tumarcsp.dir", dir.resolve("csp").toString());
    // The "BC" provider lookups in issue() and in the request checks below need this registration.
    Security.addProvider(new BouncyCastleProvider());
  }

  /** The certificate authority's answer to a request: a GOST certificate for the requested key. */
  static X509Certificate issue(byte[] pkcs10) throws Exception {
    PKCS10CertificationRequest request = new PKCS10CertificationRequest(pkcs10);
    KeyPairGenerator g = KeyPairGenerator.getInstance("ECGOST3410", "BC");
    g.initialize(ECGOST3410NamedCurveTable.getParameterSpec("GostR3410-2001-CryptoPro-A"));
    // A new CA key for every certificate; nothing here checks the certificate's chain, so a
    // throwaway CA is enough.
    KeyPair ca = g.generateKeyPair();
    X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
    // nanoTime gives a positive serial that differs from call to call; the test compares it with
    // the alias of the listed certificate.
    gen.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
    gen.setIssuerDN(new X500Principal("CN=Test CA"));
    gen.setSubjectDN(new X500Principal(request.getCertificationRequestInfo().getSubject().getEncoded()));
    // Starting one minute in the past means the certificate is already valid when it is used right
    // away.
    gen.setNotBefore(new Date(System.currentTimeMillis() - 60000));
    // 86400000 ms is 24 hours.
    gen.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
    gen.setPublicKey(request.getPublicKey("BC"));
    gen.setSignatureAlgorithm("GOST3411withECGOST3410");
    return gen.generate(ca.getPrivate(), "BC");
  }

  @Test
  void generatedKeySignsAndItsCertificateIsListed() throws Exception {
    SignHelper.createProfile("SIGNER", "secret", dir.toString());
    byte[] pkcs10 = SignHelper.generateKeyPair("CN=User One, O=Bank, C=KZ", "SIGNER", "secret".toCharArray(), "GOST_USER_SIGN_1Y");
    PKCS10CertificationRequest request = new PKCS10CertificationRequest(pkcs10);
    // verify checks the request's own signature with the public key inside it, which proves the
    // profile's private key signed it.
    assertTrue(request.verify("BC"));
    assertEquals("ECGOST3410", request.getPublicKey("BC").getAlgorithm());

    X509Certificate cert = issue(pkcs10);
    CertificateHelper.saveCertInStore(cert, "SIGNER", "secret".toCharArray(), null);
    List<CertificateAlias> list = CertificateHelper.getCertificateList("SIGNER", "secret".toCharArray());
    assertEquals(1, list.size());
    assertEquals(cert, list.get(0).getX509Certificate());
    // The alias is the serial number in hex: serial 255 gives "ff" or "FF", and radix 16 parses
    // both to 255.
    assertEquals(cert.getSerialNumber(), new BigInteger(list.get(0).getAlias(), 16));

    byte[] data = "P01 payment".getBytes(StandardCharsets.UTF_8);
    byte[] signature = new SignHelper("SIGNER", "secret").sign(data);
    assertTrue(SignHelper.verify(signature, data, cert));
    // Only the case of the last letter differs, so these bytes differ from the signed ones and the
    // check must fail.
    assertFalse(SignHelper.verify(signature, "P01 paymenT".getBytes(StandardCharsets.UTF_8), cert));
  }

  @Test
  void javaTokenProfileRefusesAWrongPassword() throws Exception {
    SignHelper.createProfileForJavaToken("JavaToken", "first");
    SignHelper.generateKeyPair("CN=User Two, C=KZ", "JavaToken", "first".toCharArray(), "GOST_USER_SIGN_1Y");
    // Opening the profile with a password other than "first" must throw at construction, before
    // any signing.
    assertThrows(RuntimeException.class, () -> new SignHelper("JavaToken", "wrong"));
    // Any exception passes here, whichever step refuses the wrong password.
    assertThrows(Exception.class, () -> SignHelper.generateKeyPair("CN=User Two, C=KZ", "JavaToken", "wrong".toCharArray(), "T"));
  }
}
