/*
 * Example entry points that create key stores: one makes the CA through Crypto.createCAKeyStores,
 * and two build fixed subject names, passwords and seed bytes for createKeysStore. createKeysStore
 * makes a key and request, loads the CA keys file, has X509CertificateIssuer sign the request, and
 * writes the certificate and private key to the subject's own keys file. The CA store must already
 * exist, and Crypto's key directory and the CA password property must be set first.
 */
package com.selmetor.crypto;

import com.selmetor.application.Appl;
import com.selmetor.crypto.ext.KeyStoreExt;
import com.selmetor.crypto.ext.KeyStoreUser;
import com.selmetor.crypto.ext.PrivPKCS10;
import com.selmetor.crypto.ext.X500NameExt;
import com.selmetor.crypto.ext.X509CertificateIssuer;
import com.selmetor.util.Log;
import com.selmetor.util.NickPasswd;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.cert.X509Certificate;

public class CryptoExamples {

	/**
	 * Генерирует хранилище ключей пользователя с сертификатом,
	 * подписанным ранее созданным СА.
	 * @throws Exception
	 */
	public static void createKeysStore(byte[] rnds, X500NameExt x500ne, Log log) throws Exception {
		PrivPKCS10 privpkcs10 = Crypto.generatePrivPKCS10(rnds, x500ne, log);
			
		KeyStoreExt kse_ca = new KeyStoreExt(Crypto.getCANickPasswd());
        // The CA nick from getCANickPasswd selects the keys file to read, and the stream is closed
        // in finally even if loading fails.
        FileInputStream in = new FileInputStream(Crypto.getKeysFileName(kse_ca.nick));
        try {
            kse_ca.load(in);
        } finally {
            in.close();
        }
        X509CertificateIssuer x509ci = new X509CertificateIssuer(kse_ca); 
        X509Certificate x509cert = x509ci.create(privpkcs10.getPKCS10(), false);
        Crypto.printCertInfo(x509cert, x500ne.nick, log);
        
        KeyStoreUser ksu = new KeyStoreUser(x500ne.getNickPasswd());
        ksu.setUserCertificate(x509cert);
        ksu.setUserPrivateKey(privpkcs10.getPrivateKey());
        
        // Written under the subject's nick, replacing any existing file of that name.
        FileOutputStream out = new FileOutputStream(Crypto.getKeysFileName(x500ne.getNickPasswd().nick));
        ksu.store(out);
        out.close();
	}
	
	public static void createCAKeysStore() throws Exception {
		Crypto.createCAKeyStores(Crypto.getCANickPasswd(), "rnd_ca_bytes".getBytes(), Appl.getCryptotLog());
		// Ends the JVM after the CA files are written, so this method never returns normally.
		System.exit(0);
	}
	public static void createVanoKeysStore() throws Exception {
		X500NameExt vanoX500ne = new X500NameExt(new NickPasswd("demo", "USER_KEYSTORE_PASSWORD".toCharArray()));
        vanoX500ne.x500Name_cn = "Demo User";
        vanoX500ne.x500Name_ou = "Programmers unit";
        vanoX500ne.x500Name_o  = "Company.example";
        vanoX500ne.x500Name_l  = "Almaty";
        vanoX500ne.x500Name_c  = "Kazakhstan";
        vanoX500ne.x500Name_st = "demo.user@mail.example";
        
        // These bytes only add to a self-seeded generator in getRandom, so repeated runs still
        // yield different keys.
        byte[] vanornds = "rnddemo".getBytes();
        createKeysStore(vanornds, vanoX500ne, Appl.getCryptotLog());
	}

	public static void createServerKeysStore() throws Exception {
		X500NameExt serverX500ne = new X500NameExt(new NickPasswd("server", "SERVER_KEYSTORE_PASSWORD".toCharArray()));
        serverX500ne.x500Name_cn = "server";
        serverX500ne.x500Name_ou = "Server unit";
        serverX500ne.x500Name_o  = "Company.example";
        serverX500ne.x500Name_l  = "Almaty";
        serverX500ne.x500Name_c  = "Kazakhstan";
        serverX500ne.x500Name_st = "support@company.example";
        
        byte[] serverrnds = "rndserver".getBytes();
        createKeysStore(serverrnds, serverX500ne, Appl.getCryptotLog());
	}
}
