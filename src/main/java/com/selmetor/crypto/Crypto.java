/*
 * Creates RSA key pairs with PKCS#10 requests and turns them into X.509 certificates, either
 * self-signed for the CA or signed by the CA store read from disk, then writes them as key store
 * files. generatePrivPKCS10 uses getRandom and generateKeys, and generateKeysStore combines its
 * result with the CA store into an unsaved KeyStoreExt that createCAKeyStores and
 * createUserKeysStore then save. File paths join the static keysfiledir or cafiledir to a nick, so
 * setKeysFileDir and setCAFileDir must be called before any load or store. GeneratePairKey is a
 * separate GOST path through external helpers, and two methods only log provider or certificate
 * details.
 */
package com.selmetor.crypto;

import com.selmetor.crypto.ext.KeyStoreCA;
import com.selmetor.crypto.ext.KeyStoreExt;
import com.selmetor.crypto.ext.KeyStoreUser;
import com.selmetor.crypto.ext.PrivPKCS10;
import com.selmetor.crypto.ext.X500NameExt;
import com.selmetor.crypto.ext.X509CertificateExt;
import com.selmetor.util.Log;
import com.selmetor.util.NickPasswd;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.X509Certificate;

import kz.peldarix.crypto.lib.CertificateHelper;
import kz.peldarix.crypto.lib.SignHelper;

import sun.security.pkcs10.PKCS10;
import sun.security.tools.keytool.CertAndKeyGen;
import sun.security.x509.X500Name;

// генерация ключей для разных целей (ca, server, user)
public class Crypto {
	public final static String PROVIDER_SUN 			= "SUN";
	public final static String KEYPAIR_RSA 				= "RSA";
	public final static String SIGNATURE_SHA1WITHRSA	= "SHA1WITHRSA";
	public final static String SIGNATURE_MD5WITHRSA		= "MD5WITHRSA";
	public final static String RANDOM_SHA1PRNG 			= "SHA1PRNG";
	public final static String KEYSTORE_JKS 			= "JKS";
	public final static String CERTIFICATE_X509 		= "X.509";
	public final static String SSLCONTEXT_TSL			= "TLS";
	public final static String KEYMANAGERFACTORY_SUNX509= "SunX509";
	/**
	 * Bit length passed to CertAndKeyGen.generate in generateKeys.
	 */
	public final static int RSA_MODULE_LEN = 1024; 	// Длина модуля ключей RSA

    /**
     * Storage kind handed to SignHelper in GeneratePairKey; it has no access modifier, so other
     * classes in this package can change it.
     */
    static String storage = "HDD";
	
	/**
	 * Used as a plain string prefix with no separator added, so it must end with one, e.g. "keys/"
	 * plus nick "etrade" gives "keys/etrade.keys"; if unset, concatenation yields
	 * "nulletrade.keys".
	 */
	private static String keysfiledir;		// дирректория каталога с жескими дисками размещения хранилищ ключей и сетрификатов
	private static String cafiledir;		// дирректория файла с сертификатом ca
	public static void setKeysFileDir(String keysdir) {keysfiledir = keysdir;}
	public static void setCAFileDir(String cadir) {cafiledir = cadir;}
	
	/**
	 * Logs each registered provider with its index, then the algorithm-name sets for five service
	 * types, printed in their toString form.
	 */
	public static void getInfo(Log log) {
    	Provider[] prs = Security.getProviders();
    	for (int i=0; i<prs.length; i++) {
    		String provname = prs[i].getName();
    		    		
    		log.write("Provider " + i + " " + provname, false);
    	}
    	
    	log.write("---------------------", false);
    	log.write(" => Signatures:       " + Security.getAlgorithms("Signature").toString(), false);
    	log.write(" => MessageDigests:   " + Security.getAlgorithms("MessageDigest").toString(), false);
    	log.write(" => Ciphers:          " + Security.getAlgorithms("Cipher").toString(), false);
    	log.write(" => KeyStores:        " + Security.getAlgorithms("KeyStore").toString(), false);
    	log.write(" => KeyPairGenerator: " + Security.getAlgorithms("KeyPairGenerator").toString(), false);
	}

	/**
	 * The certificate must not be null, since every line dereferences it.
	 */
	public static void printCertInfo(X509Certificate x509cert, String mes, Log log) {
    	log.write("Getting X509Certificate("+mes+") info BEGIN: --------------------------", false);
    	log.write(" => Serial Number: " + x509cert.getSerialNumber(), false);
    	log.write(" => NotBefore:     " + x509cert.getNotBefore().toString(), false);
    	log.write(" => NotAfter:      " + x509cert.getNotAfter().toString(), false);
    	log.write(" => IssuerDN:      " + x509cert.getIssuerDN().toString(), false);
    	log.write(" => SubjectDN:     " + x509cert.getSubjectDN().toString(), false);
    	log.write(" => SigAlgName:    " + x509cert.getSigAlgName().toString(), false);
	}
	
	/**
	 * Генерация зыкрытого ключа при помощи ечного на позьзователя.
	 * Возвращает зыкрытый ключ и запрос, котрый затем можно будет преобразовать в сертификат.
	 */
	public static PrivPKCS10 generatePrivPKCS10(byte[] rnds, X500NameExt x500ne, Log log) throws GeneralSecurityException, IOException {
		SecureRandom random = getRandom(rnds);

		CertAndKeyGen certandkeygen = generateKeys(random);
        PrivateKey privatekey = certandkeygen.getPrivateKey();
        // The request carries only the public key; encodeAndSign binds it to the subject name and
        // signs with the matching private key, so the request shows possession of that key.
        PKCS10 pkcs10 = new PKCS10(certandkeygen.getPublicKey());
        pkcs10.encodeAndSign(x500ne.getX500Name(), privatekey, SIGNATURE_MD5WITHRSA);
        
        return new PrivPKCS10(privatekey, pkcs10);
	}

    /**
     * Builds the DN from person_id and passes it, the storage kind and the password as chars to
     * SignHelper, returning its bytes unchanged; a null password throws NullPointerException at
     * toCharArray.
     */
    public static byte[] GeneratePairKey(BigInteger person_id, String password) throws Exception {

        CertificateHelper ch = new CertificateHelper();
        return SignHelper.generateGOSTOneYearKeyPair(CertificateHelper.getDn(person_id),storage, password.toCharArray());

    }
	
	/**
	 * With isCA true the certificate is self-signed and the chain holds it alone; with isCA false
	 * the CA store is loaded from its keys file, so that file must exist, and the chain is {CA,
	 * user}.
	 */
	private static KeyStoreExt generateKeysStore(byte[] rnds, X500NameExt userX500ne, boolean isCA, Log log) throws GeneralSecurityException, IOException {
		X500Name x500name 			= userX500ne.getX500Name();
		PrivPKCS10 privpkcs10 		= generatePrivPKCS10(rnds, userX500ne, log);
		PKCS10 pkcs10 				= privpkcs10.getPKCS10();
		PrivateKey userPrivateKey 	= privpkcs10.getPrivateKey();
		
		KeyStoreExt caKeyStoreExt = isCA ? new KeyStoreExt(userX500ne) 			: loadCAKeyStore(getCANickPasswd()); 
		X509Certificate userX509 = isCA ? X509CertificateExt.create(pkcs10, userPrivateKey, x500name, true) 
																				: X509CertificateExt.createUserCert(pkcs10, caKeyStoreExt);
		printCertInfo(userX509, "userX509", log);
		X509Certificate caX509 = isCA ? userX509										: caKeyStoreExt.getCAX509Certificate();
		X509Certificate x509Certs[] = isCA ? new X509Certificate[] {userX509}		    : new X509Certificate[] {caX509, userX509};
		// The returned store is keyed by the subject's own nick and password and is not written to
		// disk here.
		KeyStoreExt userKeysStoreExt = new KeyStoreExt(userX500ne.getNickPasswd());
		
		userKeysStoreExt.setPrivateKey(userPrivateKey, x509Certs);
		
		return userKeysStoreExt;   
	}
	
	/**
	 * The CA is looked up through getKeysFileName, so its keys file shares the naming scheme of
	 * user keys files.
	 */
	public static KeyStoreExt loadCAKeyStore(NickPasswd canickpasswd) throws IOException, GeneralSecurityException {
		KeyStoreExt caKeyStoreExt = new KeyStoreExt(canickpasswd);
		caKeyStoreExt.load(getKeysFileName(canickpasswd.nick));

		return caKeyStoreExt;
	}
	
	/**
	 * The CA nick also names the CA keys file and .ca file. The password is not kept here: it is
	 * the setting etrade.ca.password (a system property), which must be given.
	 */
	public static NickPasswd getCANickPasswd() {
		// If the property is unset, getProperty returns null and toCharArray throws
		// NullPointerException.
		return new NickPasswd("etrade", System.getProperty("etrade.ca.password").toCharArray());
	}
	
	public static SecureRandom getRandom(byte[] rnds) throws GeneralSecurityException {
		SecureRandom random = SecureRandom.getInstance(RANDOM_SHA1PRNG);
		// самозасев генератора, чтобы переданные байты лишь дополняли случайность, а не задавали её полностью
		random.nextBytes(new byte[20]);
		// For SecureRandom, setSeed adds to the existing seed rather than replacing it.
		random.setSeed(rnds);
		return random;
	}
	
	public static CertAndKeyGen generateKeys(SecureRandom random) throws GeneralSecurityException {
        // Key pair type and signature algorithm are fixed; generate then makes a pair of
        // RSA_MODULE_LEN bits using the given random.
        CertAndKeyGen certandkeygen = new CertAndKeyGen(KEYPAIR_RSA, SIGNATURE_MD5WITHRSA);
        certandkeygen.setRandom(random);
        certandkeygen.generate(RSA_MODULE_LEN);

        return certandkeygen;
	}
	
	public static String getKeysFileName(String nick) {
		return keysfiledir + nick + ".keys";
	}
	/**
	 * Same scheme as getKeysFileName with the ".ca" suffix and cafiledir, e.g. "ca/" plus "etrade"
	 * gives "ca/etrade.ca".
	 */
	public static String getCAFileName(String nick) {
		return cafiledir + nick + ".ca";
	}
	
	/**
	 * Saves the full CA store through kse.store, then writes a second file with only the CA
	 * certificate under the nick, which loadCA reads without any password.
	 */
	public static void createCAKeyStores(NickPasswd nickpasswd, byte[] carnds, Log log) throws Exception {
		X500NameExt caX500ne = new X500NameExt(nickpasswd);
        caX500ne.x500Name_cn = "Etrade ca";
        caX500ne.x500Name_ou = "IT department";
        caX500ne.x500Name_o  = "Company.example";
        caX500ne.x500Name_l  = "Almaty";
        caX500ne.x500Name_c  = "Kazakhstan";
         
        KeyStoreExt kse = generateKeysStore(carnds, caX500ne, true, log);
        kse.store();

        X509Certificate X509CA = kse.getCAX509Certificate();
        KeyStoreCA ksca = new KeyStoreCA(nickpasswd.nick, X509CA);

        FileOutputStream fos = new FileOutputStream(getCAFileName(nickpasswd.nick));
        ksca.store(fos);
        fos.close();
	}
	
    /**
     * The stream is closed in finally even when load fails; the certificate is returned under the
     * same alias that named the file.
     */
    public static X509Certificate loadCA(String aliasCA) throws Exception {
        KeyStoreCA ksca = new KeyStoreCA();
        FileInputStream fis = new FileInputStream(getCAFileName(aliasCA));
        try {
            ksca.load(fis);
        } finally {
            fis.close();
        }

        return ksca.getCACetrificate(aliasCA);
    }

    public static void createUserKeysStore(X500NameExt userX500ne, byte[] carnds, Log log) throws Exception {
         
        KeyStoreExt kse = generateKeysStore(carnds, userX500ne, false, log);
        kse.getSubjectX509Certificate();

        NickPasswd nickpasswd = userX500ne.getNickPasswd();
        // Only the subject certificate and private key are passed to KeyStoreUser, not the CA
        // certificate from the chain.
        KeyStoreUser ksuser = new KeyStoreUser(nickpasswd);
        ksuser.setUserCertificate(kse.getSubjectX509Certificate());
        ksuser.setUserPrivateKey(kse.getPrivateKey());

        // FileOutputStream replaces any existing file, so a user nick equal to the CA nick would
        // overwrite the CA keys file.
        FileOutputStream fos = new FileOutputStream(getKeysFileName(nickpasswd.nick));
        ksuser.store(fos);
        fos.close();
	}
}
