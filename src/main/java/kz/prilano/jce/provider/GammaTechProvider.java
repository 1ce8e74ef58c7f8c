/*
 * Registers the GAMMA JCA provider. Loading the class initializes the native Tumar CSP library.
 * Each construction checks for an installed license, then fills the provider table with class
 * names and aliases for digests, key pair generators, key stores, certificate factories and
 * stores, X.509 stream parsers, signatures, key factories and PKIX path services. Key factory
 * aliases come from an AlgParamUtil table that is also kept in the static algUtil field, which the
 * key pair generators read later, so a provider must be constructed before keys are generated.
 */
package kz.prilano.jce.provider;

import java.security.Provider;
import java.util.Enumeration;

import org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers;
import kz.prilano.asn1.cryptopro.GammaObjectIndentifiers;
import org.bouncycastle.jce.interfaces.ConfigurableProvider;
import kz.prilano.tumarcsp.AlgParamUtil;
import kz.prilano.tumarcsp.LibraryWrapper;
import kz.prilano.tumarcsp.TumarCspFunctions;

/**
 * Функционал для взаимодействия с провайдером
 *
 */
public final class GammaTechProvider
	extends Provider
	implements ConfigurableProvider
{
	private static final long serialVersionUID = -8424765061044291492L;
	
	private static String info = "GammaTech Security Provider v1.38";
	public static String PROVIDER_NAME = "GAMMA";
	public static int PROVIDER_TYPE_DH = 25;
	public static int PROVIDER_TYPE_EC = 25;
	public static int PROVIDER_TYPE_RSA = 1;
	/**
	 * Static, so it is shared by all instances and holds the outcome of the most recent license
	 * check.
	 */
	private static boolean isHaveLicense = false;
	
	/**
	 * Set by setKeyAlgID during construction and read by the key pair generators; it stays null
	 * until a provider has been constructed.
	 */
	public static AlgParamUtil algUtil = null;
	
	static
	{
		// Runs once when the class is loaded, before any constructor calls into the native
		// library.
		TumarCspFunctions.initialize(LibraryWrapper.LIBRARY_NAME);
	}

	public GammaTechProvider()
	{
		super(PROVIDER_NAME, 1.38, info);
		Number hProvLocal = null;
		try
		{
			// Opens a temporary context with an empty container name only to query the license;
			// the context is released on both the normal and the exception path.
			hProvLocal = TumarCspFunctions.cpAcquireContext("", -268435456, LibraryWrapper.PV_TABLE);
			byte[] result = TumarCspFunctions.cpGetProvParamByte(hProvLocal, 66, 1, 1);
			//проверка наличия установленной лицензии
			if (result != null) {
				// A non-null result sets the flag; a null result leaves it at whatever an earlier
				// check stored.
				isHaveLicense = true;
			}
			TumarCspFunctions.cpReleaseContext(hProvLocal, 0);
		}
		catch (Exception e)
		{
			isHaveLicense = false;
			TumarCspFunctions.cpReleaseContext(hProvLocal, 0);
		}
	
		// DegestSign
		put("MessageDigest.GOST3411",
				"kz.prilano.jce.provider.JDKMessageDigest$GOST3411");
		put("MessageDigest.SHA1", "kz.prilano.jce.provider.JDKMessageDigest$SHA1");
		put("MessageDigest.TUMAR", "kz.prilano.jce.provider.JDKMessageDigest$TUMAR");
		put("MessageDigest.GOSTR3411", "kz.prilano.jce.provider.JDKMessageDigest$CRYPTOPRO");

		put("Alg.Alias.MessageDigest.GOST", "GOST3411");
		put("Alg.Alias.MessageDigest.GOST-3411", "GOST3411");
		// The same CryptoPro OID key is put again below with GOSTR3411; Provider keeps one value
		// per key, so the later put wins and this OID resolves to GOSTR3411.
		put("Alg.Alias.MessageDigest." + CryptoProObjectIdentifiers.gostR3411, "GOST3411");
		put("Alg.Alias.MessageDigest." + GammaObjectIndentifiers.gost34311, "GOST3411");
		put("Alg.Alias.MessageDigest." + GammaObjectIndentifiers.tumar, "TUMAR");
		put("Alg.Alias.MessageDigest." + CryptoProObjectIdentifiers.gostR3411, "GOSTR3411");
		put("Alg.Alias.MessageDigest.sha1", "SHA1");
		
		// методы генерации ключей
		put("KeyPairGenerator.ECGOST34310", "kz.prilano.jce.provider.JDKKeyPairGenerator$ECGOST34310");
		put("KeyPairGenerator.RSA", "kz.prilano.jce.provider.JDKKeyPairGenerator$RSA");

		// хранилища ключей
		put("KeyStore.BIN_BODY", "kz.prilano.jce.provider.JDKKeyStoreBinBody");
		put("KeyStore.BIN_BODY_NP", "kz.prilano.jce.provider.JDKKeyStoreBinBodyNP");
		put("KeyStore.BIN_PATH", "kz.prilano.jce.provider.JDKKeyStoreBinPath");
		put("KeyStore.BIN_PATH_NP", "kz.prilano.jce.provider.JDKKeyStoreBinPathNP");
		put("KeyStore.GKS", "kz.prilano.jce.provider.JDKKeyStoreProfile");
		put("KeyStore.PKS", "kz.prilano.jce.provider.JDKKeyStoreEx");
		put("KeyStore.PKCS12_BODY", "kz.prilano.jce.provider.JDKKeyStorePKCS12Body");
		put("KeyStore.PKCS12_BODY_NP", "kz.prilano.jce.provider.JDKKeyStorePKCS12BodyNP");
		put("KeyStore.PKCS12", "kz.prilano.jce.provider.JDKKeyStorePKCS12");
		put("KeyStore.PKCS12_NP", "kz.prilano.jce.provider.JDKKeyStorePKCS12NP");
		
		// провайдер сертификатов
		put("CertificateFactory.X.509", "kz.prilano.jce.provider.JDKX509CertificateFactory");
		put("Alg.Alias.CertificateFactory.X509", "X.509");

		// хранилища сертификатов
		put("X509Store.CERTIFICATE/COLLECTION", "kz.prilano.jce.provider.X509StoreCertCollection");
		put("X509Store.ATTRIBUTECERTIFICATE/COLLECTION", "kz.prilano.jce.provider.X509StoreAttrCertCollection");
		put("X509Store.CRL/COLLECTION", "kz.prilano.jce.provider.X509StoreCRLCollection");
		put("X509Store.CERTIFICATEPAIR/COLLECTION", "kz.prilano.jce.provider.X509StoreCertPairCollection");

		put("X509Store.CERTIFICATE/LDAP", "kz.prilano.jce.provider.X509StoreLDAPCerts");
		put("X509Store.CRL/LDAP", "kz.prilano.jce.provider.X509StoreLDAPCRLs");
		put("X509Store.ATTRIBUTECERTIFICATE/LDAP", "kz.prilano.jce.provider.X509StoreLDAPAttrCerts");
		put("X509Store.CERTIFICATEPAIR/LDAP", "kz.prilano.jce.provider.X509StoreLDAPCertPairs");
		
		// провайдеры X.509 потоков
		put("X509StreamParser.CERTIFICATE", "kz.prilano.jce.provider.X509CertParser");
		put("X509StreamParser.ATTRIBUTECERTIFICATE", "kz.prilano.jce.provider.X509AttrCertParser");
		put("X509StreamParser.CRL", "kz.prilano.jce.provider.X509CRLParser");
		put("X509StreamParser.CERTIFICATEPAIR", "kz.prilano.jce.provider.X509CertPairParser");
		
		// ALGORITHM signature api
		put("Signature.ECGOST34310", "kz.prilano.jce.provider.JDKGOST3410Signer$ecgost34310");

		put("Alg.Alias.Signature.GOST3411withECGOST34310", "ECGOST34310");
		put("Alg.Alias.Signature.GOST3411withECGOST3410", "ECGOST34310");
		put("Alg.Alias.Signature." + GammaObjectIndentifiers.gost34310, "ECGOST34310");
		
		put("Signature.TUMAR", "kz.prilano.jce.provider.JDKGOST3410Signer$tumar");
		put("Alg.Alias.Signature.TUMARwithECGOST34310", "TUMAR");
		
		put("Signature.CRYPTOPRO", "kz.prilano.jce.provider.JDKGOST3410Signer$cryptopro");
		put("Alg.Alias.Signature.GOST3411WITHGOST3410-2001", "CRYPTOPRO");
		put("Alg.Alias.Signature.1.2.643.2.2.9with1.2.643.2.2.19", "CRYPTOPRO");
		
		// The RSA signature name maps to the ecsha1 inner class of the GOST signer class, and the
		// three aliases below route SHA1withRSA and its OID to it.
		put("Signature.RSA", "kz.prilano.jce.provider.JDKGOST3410Signer$ecsha1");
		put("Alg.Alias.Signature.SHA1withRSA", "RSA");
		put("Alg.Alias.Signature.RSAwhisSHA1", "RSA");
		put("Alg.Alias.Signature.1.2.840.113549.1.1.5", "RSA");

		// KEY FACTORIES			
		put("KeyFactory.ECGOST34310", "kz.prilano.jce.provider.JDKKeyFactory$ECGOST34310");
		
		// Algorithm KeyFactories
		setKeyAlgID();
		
		// CERTPATH API
		put("CertPathValidator.PKIX", "kz.prilano.jce.provider.PKIXCertPathValidatorSpi");
		// Attribute entries take the form of type, algorithm, a space and the attribute name; both
		// PKIX services declare RFC2459 as their validation algorithm.
		put("CertPathValidator.PKIX ValidationAlgorithm", "RFC2459");

		put("CertPathBuilder.PKIX", "kz.prilano.jce.provider.PKIXCertPathBuilderSpi");
		put("CertPathBuilder.PKIX ValidationAlgorithm", "RFC2459");

		put("CertStore.Collection", "kz.prilano.jce.provider.CertStoreCollectionSpi");
		put("CertStore.LDAP", "kz.prilano.jce.provider.X509LDAPCertStoreSpi");
		put("CertStore.Multi", "kz.prilano.jce.provider.MultiCertStoreSpi");
		put("Alg.Alias.CertStore.X509LDAP", "LDAP");
	}
	
	/**
	 * Creates a fresh AlgParamUtil, publishes it in the static algUtil field, and aliases every
	 * OID key of its algKey table to the ECGOST34310 key factory. Because the field is static,
	 * each new provider replaces the table used by all key pair generators.
	 */
	public void setKeyAlgID()
	{
		algUtil = new AlgParamUtil();
		Enumeration<String> en = algUtil.algKey.keys();
		while (en.hasMoreElements())
		{
			String oidKey = en.nextElement();
			
			put("Alg.Alias.KeyFactory." + oidKey, "ECGOST34310");
		}
		
		// для RSA ....
		put("Alg.Alias.KeyFactory.1.2.840.113549.1.1.1","ECGOST34310");
		put("Alg.Alias.KeyFactory." + GammaObjectIndentifiers.gost34310,"ECGOST34310");
		put("Alg.Alias.KeyFactory.RSA","ECGOST34310");
	}

	/**
	 * ConfigurableProvider settings have no effect here; the call returns without storing
	 * anything.
	 */
	@Override
	public void setParameter(String parameterName, Object parameter)
	{
		
	}

	/**
	 * Проверка наличия ключа
	 * 
	 * @return true - ключ установлен, false - нет
	 */
	public static boolean isHaveLicense()
	{
		// Reflects the check done by the last constructed provider, and is false if no provider
		// has been constructed yet.
		return isHaveLicense;
	}
}
