/*
 * Builds and signs X.509 certificates from PKCS#10 requests, and reads common name, organization
 * and unit from X.500 names, replacing any failure with "n/a". createUserCert takes the issuer's
 * private key and CA certificate from a KeyStoreExt and passes them to create. create sets the
 * version, a time-based serial, the SHA256withRSA algorithm, the request's subject and public key,
 * a validity period starting now and the issuer name, then signs the result. An instance wraps the
 * user certificate of a KeyStoreExt and caches its subject name for getCN.
 */
package com.selmetor.crypto.ext;

import com.selmetor.util.Format;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Date;

import sun.security.pkcs10.PKCS10;
import sun.security.x509.AlgorithmId;
import sun.security.x509.CertificateAlgorithmId;
import sun.security.x509.CertificateIssuerName;
import sun.security.x509.CertificateSerialNumber;
import sun.security.x509.CertificateSubjectName;
import sun.security.x509.CertificateValidity;
import sun.security.x509.CertificateVersion;
import sun.security.x509.CertificateX509Key;
import sun.security.x509.X500Name;
import sun.security.x509.X509CertImpl;
import sun.security.x509.X509CertInfo;

/**
 * Расширение сертификата X509 с include учетного имени.
 *
 */
public class X509CertificateExt {
    /**
     * Encoded version value 0, which X.509 defines as v1.
     */
    public final static int CERTIFICATE_VERSION = 0;
    public final static int VALIDATEDAYS_USER = 365;
    /**
     * Validity periods in days; the getValidate methods convert them to milliseconds.
     */
    public final static int VALIDATEDAYS_CA = 3650;
    private final static String NA = "n/a"; //nonavailable

    public String nick;
    private X509Certificate x509cert;
    private X500Name x500name; //X509Certificate.getSubjectX500Name 

    public X509CertificateExt(KeyStoreExt kse) throws KeyStoreException,IOException{
        nick = kse.nick;
        // Reads chain index 1, so the keystore must hold a two-element chain. x509cert must be
        // assigned before getX500Name reads it on the next line.
        x509cert = kse.getSubjectX509Certificate();
        x500name = getX500Name();
    }
    
    /**
     * The issuer name is read from the CA certificate's subject field.
     */
    public static X509Certificate createUserCert(PKCS10 pkcs10,
                                                 KeyStoreExt issuerKSE) throws GeneralSecurityException,IOException {
       PrivateKey issuerPrivateKey = issuerKSE.getPrivateKey();
       X509Certificate issueX509Certificate = issuerKSE.getCAX509Certificate();
       X500Name issueX500name = new X500Name(issueX509Certificate.getSubjectX500Principal ().toString());
       // isCA is false, so the certificate gets the 365-day user validity.
       return  create(pkcs10,issuerPrivateKey,issueX500name,false);
    }

    public static X509Certificate create(PKCS10 pkcs10,
                                         PrivateKey privkey,
                                         X500Name X500name,
                                         boolean isCA) throws GeneralSecurityException,IOException {

        Date date_notbefore = new java.util.Date();
        // Example: for a user certificate, 365 days gives 31,536,000,000 ms added to the current
        // time to form notAfter.
        long validitymillsecs = isCA ? getValidateCACertificate() : getValidateUserCertificate();
        Date date_notafter = new java.util.Date(date_notbefore.getTime() + validitymillsecs);

        CertificateValidity certificatevalidity = new CertificateValidity(date_notbefore,date_notafter );
        
        X509CertInfo x509certinfo = new X509CertInfo();
        x509certinfo.set (X509CertInfo.VERSION, new CertificateVersion(CERTIFICATE_VERSION));
        x509certinfo.set (X509CertInfo.SERIAL_NUMBER, getDateTimeCertSerialId());

        AlgorithmId algorithmid = AlgorithmId.get("SHA256withRSA");
        // This algorithm must stay the same as the one passed to sign
        // below.
        x509certinfo.set (X509CertInfo.ALGORITHM_ID,new CertificateAlgorithmId (algorithmid));

        // The subject name and public key are copied unchanged from the request.
        x509certinfo.set (X509CertInfo.SUBJECT,new CertificateSubjectName(pkcs10.getSubjectName()));

        x509certinfo.set (X509CertInfo.KEY,new CertificateX509Key (pkcs10.getSubjectPublicKeyInfo()));
        x509certinfo.set (X509CertInfo.VALIDITY,certificatevalidity);
        x509certinfo.set (X509CertInfo.ISSUER,new CertificateIssuerName(X500name));

        X509CertImpl x509certimpl = new X509CertImpl (x509certinfo);
        // Signing encodes the certificate info and computes the signature with privkey, so the key
        // must be one that SHA256withRSA accepts.
        x509certimpl.sign (privkey,"SHA256withRSA");
        return  x509certimpl;
    }

    public static CertificateSerialNumber getDateTimeCertSerialId() {
        // The serial is the decimal number in the string that Format.getNowSolidDateTime returns.
        // A string that is not a decimal integer makes BigInteger throw NumberFormatException.
        return new CertificateSerialNumber(new BigInteger(Format.getNowSolidDateTime()));
    }

    
    public static long getValidateUserCertificate() {
        // The L factors keep the product in long arithmetic: 365 × 86,400,000 = 31,536,000,000,
        // which is beyond the int range.
        return VALIDATEDAYS_USER*24L*60L*60L*1000L;
    }

    public static long getValidateCACertificate() {
        return VALIDATEDAYS_CA*24L*60L*60L*1000L;
    }

    public static X500Name getX500Name(X509Certificate x509cert) throws IOException {
        // getName gives the RFC 2253 string form, which the X500Name constructor parses back into
        // a name.
        return new X500Name((x509cert.getSubjectX500Principal ().getName ()));
    }
    
    public X500Name getX500Name() throws IOException {
        // Null when no certificate is wrapped; getCN then returns "n/a".
        return x509cert == null ? null : getX500Name(x509cert);
    }
    
    public static String getCN(X500Name x500name) {
        // Any exception, including one caused by a null name, yields "n/a" instead of propagating.
        try{return x500name.getCommonName();} catch(Exception e) { return NA;}
    }
    public static String getO(X500Name x500name) {
        try{return x500name.getOrganization();} catch(Exception e) { return NA;}
    }
    public static String getOU(X500Name x500name) {
        try{return x500name.getOrganizationalUnit();} catch(Exception e) { return NA;}
    }
    public static String getFirm(X500Name x500name) {
        // Example: both lookups failing, as with a null name, yields "n/a, n/a".
        return getO(x500name)+", "+getOU(x500name);
    }
    
    public String getCN() {
        return x500name == null ? NA : getCN(x500name);
    }
    
    public String getO() {
        return "";
    }
    
    public String getOU() {
        return "";
    }
    
    public String getFirm() {
        return "";
    }

    public PublicKey getPublicKey() {
        return x509cert.getPublicKey ();
    }
}
