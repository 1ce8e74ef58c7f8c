/*
 * Holds one user's private key and certificate chain in a JKS keystore. The entry sits under the
 * inherited nick alias and is protected by the inherited password, and it is saved to or restored
 * from a file whose name Crypto derives from the nick. Chain position 0 is read as the CA
 * certificate, and position 1, when present, as the user's certificate. After setPrivateKey or
 * load, setupX500Names caches the CA and subject names that the subject getters read. Before
 * either call the subject name is null, and those getters receive "n/a" from X509CertificateExt.
 */
package com.selmetor.crypto.ext;

import com.selmetor.crypto.Crypto;
import com.selmetor.util.Log;
import com.selmetor.util.NickPasswd;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import sun.security.x509.X500Name;

/**
 * Расширение KeyStore JSK,хранит в даталоге системы в файле
 * ключи и сертификаты опредленного  пользователя (nick-имя) с заданным паролем. 
 *
 */
public class KeyStoreExt extends NickPasswd {
    private KeyStore ks;//(nick,passwd)

    // начальная установка
    private X500Name subjectX500Name;
    private X500Name caX500Name;
    
    public KeyStoreExt(NickPasswd nickpasswd) throws GeneralSecurityException,IOException {
        nick = nickpasswd.nick;
        passwd = nickpasswd.passwd;
        ks = KeyStore.getInstance ("JKS");
        // A null stream initializes an empty keystore, so setKeyEntry works before any file has
        // been read.
        ks.load (null,null);
    }

    public int getCertificateChainLen() throws KeyStoreException {
        // KeyStore.getCertificateChain returns null when nick has no key entry, so this count only
        // works once a key entry exists.
        return ks.getCertificateChain (nick).length;
    }

    private void setupX500Names() throws KeyStoreException,IOException {
        caX500Name = X509CertificateExt.getX500Name (getCAX509Certificate());
        // With a two-element chain the subject name comes from the user certificate. With any
        // other length, such as a one-element self-signed CA chain, the CA name is reused as the
        // subject.
        subjectX500Name = getCertificateChainLen() == 2 ? X509CertificateExt.getX500Name(getSubjectX509Certificate()) : caX500Name;
    }
    
    public X509Certificate getCAX509Certificate() throws KeyStoreException {
        return getX509CertificateChain()[0];
    }

    public X509Certificate getSubjectX509Certificate() throws KeyStoreException {
        return getX509CertificateChain()[1];
    }

    public X509Certificate[] getX509CertificateChain() throws KeyStoreException {
        // Each element is cast to X509Certificate, so a certificate of another type would throw
        // ClassCastException.
        Certificate[] certs = ks.getCertificateChain (nick);
        X509Certificate[] x509certs = new X509Certificate[certs.length];
        for (int i = 0 ; i < certs.length ; i++) {
            x509certs[i] = (X509Certificate) certs[i];
        }
        return x509certs;
    }
    
    public PrivateKey getPrivateKey() throws GeneralSecurityException {
        // The same password protects both the keystore file and this key entry.
        return (PrivateKey) ks.getKey (nick,passwd);
    }

    public String getSubjectCN() {
        return X509CertificateExt.getCN (subjectX500Name);
    }

    public String getSubjectO() {
        return X509CertificateExt.getO (subjectX500Name);
    }

    public String getSubjectOU() {
        return X509CertificateExt.getOU (subjectX500Name);
    }

    public String getSubjectFirm() {
        return X509CertificateExt.getFirm (subjectX500Name);
    }

    public void printCertInfo(X509Certificate x509cert,String mes,Log log) {
        Crypto.printCertInfo (x509cert,mes,log);
    }
    
    public void printCACertInfo(Log log) throws KeyStoreException {
        printCertInfo (getCAX509Certificate(),"CA",log);
    }
    
    public void printUserCertInfo(Log log) throws  KeyStoreException {
        printCertInfo (getSubjectX509Certificate(),"User",log);
    }

    public void setPrivateKey(PrivateKey privkey,X509Certificate[] x509certificates) throws GeneralSecurityException,IOException {
        ks.setKeyEntry (nick,privkey,passwd,x509certificates);
        // setKeyEntry replaces any existing entry under nick. Refreshing the cached names keeps
        // the subject getters in step with the new chain.
        setupX500Names();
    }
    
    public void store (OutputStream out) throws GeneralSecurityException,IOException {
        ks.store (out,passwd);
        // The stream is closed after writing, so the caller hands it over and must not reuse it.
        out.close();
    }

    public void load (InputStream in) throws GeneralSecurityException,IOException {
        try {
            ks.load (in,passwd);
        } finally {
            // The stream is closed even when loading fails, and the cached names are refreshed
            // only after a successful load.
            in.close();
        }
        setupX500Names();
    }
    
    public void store(String keysfname) throws GeneralSecurityException,IOException {
        store(new FileOutputStream(keysfname)); 
    }
        

    public void load(String keysfname) throws GeneralSecurityException,IOException {
        load(new FileInputStream(keysfname)); 
    }
    
    
    public static  KeyStoreExt load(NickPasswd nickpasswd) throws GeneralSecurityException,IOException {
        KeyStoreExt kse = new KeyStoreExt(nickpasswd);
        // Reads the file that Crypto.getKeysFileName gives for this nick, using the same password
        // for the keystore and the key.
        kse.load();
        return kse;
    }

    public void store() throws GeneralSecurityException,IOException{
        store(Crypto.getKeysFileName(nick));
    }
    
    public void load() throws GeneralSecurityException,IOException{
        load(Crypto.getKeysFileName(nick));
    }
}
