/*
 * Keeps CA certificates as trusted-certificate entries in an in-memory JKS keystore, keyed by
 * alias, and writes the keystore to a stream or reads it back. The two-argument constructor first
 * initializes an empty keystore through the no-argument one and then adds one certificate.
 */
package com.selmetor.crypto.ext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.X509Certificate;

/**
 * Вспомогательный класс, используемый для хранения в файле списка сертификатов УЦ.
 */
public class KeyStoreCA {
    private KeyStore ks;
    
    public KeyStoreCA() throws GeneralSecurityException,IOException {
        ks = KeyStore.getInstance ("JKS");
        // Loading from a null stream creates an empty keystore; without this every later KeyStore
        // call would throw KeyStoreException.
        ks.load (null,null);
    }

    public KeyStoreCA(String aliasCA,X509Certificate X509certCA) throws GeneralSecurityException,IOException {
        this();
        addCACertificate(aliasCA,X509certCA);
    }
        
    public void addCACertificate(String aliasCA,X509Certificate X509certCA) throws KeyStoreException {
        ks.setCertificateEntry (aliasCA,X509certCA);
    }

    public X509Certificate getCACetrificate(String aliasCA) throws KeyStoreException {
        return (X509Certificate) ks.getCertificate (aliasCA);
    }

    public void store (OutputStream out) throws Exception{
        char[] passw = new char[0];
        ks.store (out,passw);
    }

    public void load (InputStream in) throws Exception{
        // With a null password, KeyStore reads the data without checking its integrity.
        ks.load (in,null);
    }
}
