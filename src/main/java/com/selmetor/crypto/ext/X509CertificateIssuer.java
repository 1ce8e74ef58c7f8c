/*
 * Issues certificates signed by a CA whose subject name and private key are taken once from a
 * KeyStoreExt at construction, so later changes to that keystore do not reach an existing issuer.
 * create fills an X509CertInfo from a PKCS#10 request with the version, a time-based serial, the
 * algorithm, subject, public key and validity, and the CA name as issuer. It then signs the result
 * with the CA key.
 */
package com.selmetor.crypto.ext;

import com.selmetor.util.Format;

import java.io.IOException;
import java.math.BigInteger;
import java.security.PrivateKey;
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
 * Выпускает сертификаты по запросам PKCS10 от имени УЦ,
 * имя и секретный ключ которого берутся из KeyStoreExt.
 */
public class X509CertificateIssuer {
    public final static int CERTIFICATE_VERSION = 0;
    public final static int VALIDATEDAYS_USER = 3650; //10 years
    public final static int VALIDATEDAYS_CA = 3650 + 7300; //30 years
    
    private X500Name x500name_ca;
    private PrivateKey privatekey_ca;

    public X509CertificateIssuer(KeyStoreExt kse_ca) throws Exception{
        // Chain index 0 supplies the issuer name. The constructor throws if the keystore holds no
        // key entry for its nick.
        x500name_ca = getX500Name(kse_ca.getCAX509Certificate());
        privatekey_ca = kse_ca.getPrivateKey();
    }

    public X509Certificate create(PKCS10 pkcs10,
                                  boolean isCA) throws Exception {
        // The algorithm recorded in ALGORITHM_ID must match the one given to sign below.
        Date date_notbefore = new java.util.Date();
        // Example: a user certificate gets 3650 days, or 315,360,000,000 ms. A CA certificate gets
        // 10950 days, or 946,080,000,000 ms, counted from the same instant as notBefore.
        long validitymillsecs = isCA ? getValidateCACertificate() : getValidateUserCertificate();
        Date date_notafter = new java.util.Date(date_notbefore.getTime() + validitymillsecs);

        CertificateValidity certificatevalidity = new CertificateValidity(date_notbefore,date_notafter );
        
        X509CertInfo x509certinfo = new X509CertInfo();
        AlgorithmId algorithmid = AlgorithmId.get("SHA256withRSA");
        
        x509certinfo.set (X509CertInfo.VERSION, new CertificateVersion(CERTIFICATE_VERSION));
        x509certinfo.set (X509CertInfo.SERIAL_NUMBER, getDateTimeCertSerialId());
        x509certinfo.set (X509CertInfo.ALGORITHM_ID,new CertificateAlgorithmId (algorithmid));
        x509certinfo.set (X509CertInfo.SUBJECT,new CertificateSubjectName(pkcs10.getSubjectName()));
        x509certinfo.set (X509CertInfo.KEY,new CertificateX509Key (pkcs10.getSubjectPublicKeyInfo()));
        x509certinfo.set (X509CertInfo.VALIDITY,certificatevalidity);
        // The issuer is the CA subject name cached in the constructor, never a name taken from the
        // request.
        x509certinfo.set (X509CertInfo.ISSUER,new CertificateIssuerName(x500name_ca));

        X509CertImpl x509certimpl = new X509CertImpl (x509certinfo);
        // The CA private key must suit SHA256withRSA, the algorithm already recorded in
        // ALGORITHM_ID.
        x509certimpl.sign (privatekey_ca,"SHA256withRSA");
        return  x509certimpl;
    }

    public static CertificateSerialNumber getDateTimeCertSerialId() {
        // The serial is fully determined by the digit string returned at the moment of the call,
        // so the same string always gives the same serial.
        return new CertificateSerialNumber(new BigInteger(Format.getNowSolidDateTime()));
    }

    
    public static long getValidateUserCertificate() {
        return VALIDATEDAYS_USER*24L*60L*60L*1000L;
    }

    public static long getValidateCACertificate() {
        // 3650 + 7300 = 10950 days. The long factors keep the millisecond product from overflowing
        // int.
        return VALIDATEDAYS_CA*24L*60L*60L*1000L;
    }

    public X500Name getX500Name(X509Certificate x509cert) throws IOException {
        return new X500Name((x509cert.getSubjectX500Principal ().getName ()));
    }
    
}
