/*
 * Keeps one user's certificate and private key under the nick alias of the given NickPasswd. They
 * live in an in-memory JKS keystore that store and load move through streams, using the same
 * password. setUserCertificate must run before setUserPrivateKey, because the key entry's chain is
 * built from the certificate already stored under nick.
 */
package com.selmetor.crypto.ext;

import com.selmetor.util.NickPasswd;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * Хранилище KeyStore JKS с сертификатом и ключом
 * пользователя (nick-имя), защищенным заданным паролем.
 *
 */
public class KeyStoreUser {
    private KeyStore ks;//(nick,passwd)
    private NickPasswd nickpasswd;
    
    public KeyStoreUser(NickPasswd nickpasswd) throws GeneralSecurityException,IOException {
        this.nickpasswd = nickpasswd;
        ks = KeyStore.getInstance ("JKS");
        ks.load (null,null);
    }
    
    public void setUserCertificate(X509Certificate X509certUser) throws KeyStoreException {
        // KeyStore throws KeyStoreException if nick already names a key entry, since only
        // trusted-certificate entries are overwritten this way.
        ks.setCertificateEntry (nickpasswd.nick,X509certUser);
    }

    public X509Certificate getUserCetrificate() throws KeyStoreException {
        return (X509Certificate) ks.getCertificate (nickpasswd.nick);
    }

    public void setUserPrivateKey(PrivateKey privkey) throws KeyStoreException {
        X509Certificate[] x509Certs = {getUserCetrificate()};
        // This replaces the certificate entry with a key entry. getUserCetrificate then returns
        // the first certificate of the chain, which is the same certificate.
        ks.setKeyEntry (nickpasswd.nick,privkey, nickpasswd.passwd,x509Certs);
    }

    public PrivateKey getUserPrivateKey() throws Exception {
        return (PrivateKey) ks.getKey (nickpasswd.nick, nickpasswd.passwd);
    }

    public void store (OutputStream out) throws Exception{
        ks.store (out, nickpasswd.passwd);
    }

    public void load (InputStream in) throws Exception {
        ks.load (in, nickpasswd.passwd);
    }
    
    public String getNick() {return nickpasswd.nick;}
}
