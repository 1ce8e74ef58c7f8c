package kz.peldarix.crypto.lib;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.Collections;

import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSSignedGenerator;
import org.bouncycastle.jce.PKCS10CertificationRequest;

import kz.peldarix.crypto.lib.exception.CryptoException;
import kz.prilano.asn1.cms.MSTemplate;
import kz.prilano.cms.Pkcs7Data;
import kz.prilano.jce.provider.GammaTechProvider;
import kz.prilano.jce.provider.JDKKeyPairGenerator;

/**
 * Signing, checking and key generation over the GAMMA provider.
 */
public class CryptoProcessor {
	/** CSP algorithm number of an RSA signature key. */
	private static final int CALG_RSA_SIGN = 0x2400;

	/**
	 * Signs data with the last key of the store. Unlike SignHelper.sign, the PKCS#7 holds the data
	 * and the signer's certificate, so verify can restore both.
	 */
	public static byte[] sign(byte[] data, KeyStore store, char[] password) throws IOException, CryptoException {
		try {
			String alias = SignHelper.getLastAliasFromStore(store);
			PrivateKey privateKey = (PrivateKey) store.getKey(alias, password);
			X509Certificate cert = (X509Certificate) store.getCertificate(alias);
			CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
			gen.addSigner(privateKey, cert, CMSSignedGenerator.DIGEST_GOST3411);
			gen.addCertificatesAndCRLs(CertStore.getInstance("Collection",
					new CollectionCertStoreParameters(Collections.singletonList(cert)), GammaTechProvider.PROVIDER_NAME));
			return gen.generate(new CMSProcessableByteArray(data), true, GammaTechProvider.PROVIDER_NAME).getEncoded();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new CryptoException(e);
		}
	}

	/**
	 * The PKCS#7 with the data it holds; Pkcs7Data.verify() checks it against the certificate it
	 * carries.
	 */
	public static Pkcs7Data verify(byte[] pkcs7) {
		return new Pkcs7Data(pkcs7);
	}

	/**
	 * Generates a GOST key pair in the profile storeType (opened with password) and returns the
	 * PKCS#10 request for it, signed with the new key, with the certificate template as attribute.
	 */
	public static PKCS10CertificationRequest getPkcs10RequestGOST(String dn, String storeType, String password, String template) throws Exception {
		JDKKeyPairGenerator.ECGOST34310 generator = (JDKKeyPairGenerator.ECGOST34310) KeyPairGenerator.getInstance("ECGOST34310", GammaTechProvider.PROVIDER_NAME);
		generator.setProfName(storeType, password);
		return request("GOST3411withECGOST3410", dn, generator.generateKeyPair(), template);
	}

	/**
	 * The token keeps its keys in a CSP profile as well, so this is the GOST request of that profile.
	 */
	public static PKCS10CertificationRequest getPkcs10RequestGOSTeToken(String dn, String storePath, String password, String template) throws Exception {
		return getPkcs10RequestGOST(dn, storePath, password, template);
	}

	/**
	 * Generates an RSA key pair in the profile storeType and returns its PKCS#10 request.
	 */
	public static PKCS10CertificationRequest getPkcs10RequestRSA(String dn, String storeType, String password, String template) throws Exception {
		JDKKeyPairGenerator.RSA generator = (JDKKeyPairGenerator.RSA) KeyPairGenerator.getInstance("RSA", GammaTechProvider.PROVIDER_NAME);
		generator.initialize(CALG_RSA_SIGN);
		generator.setProfName(storeType, password);
		return request("SHA1withRSA", dn, generator.generateKeyPair(), template);
	}

	/**
	 * The key pair is generated and kept in the profile store_path, which is the key store.
	 */
	public static PKCS10CertificationRequest getPkcs10RequestRSAAndSaveIntoKEYSTORE(String dn, String storePath, String password, String template) throws Exception {
		return getPkcs10RequestRSA(dn, storePath, password, template);
	}

	private static PKCS10CertificationRequest request(String algorithm, String dn, KeyPair pair, String template) throws Exception {
		return new PKCS10CertificationRequest(algorithm, new X509Name(dn), pair.getPublic(),
				MSTemplate.getASN1Template(template), pair.getPrivate(), GammaTechProvider.PROVIDER_NAME);
	}
}
