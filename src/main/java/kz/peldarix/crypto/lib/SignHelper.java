/*
 * Creates key profiles and key pairs through the native CSP functions, and signs or verifies data
 * with the GOST 3411 digest over CMS structures that leave the content out. Static methods cover
 * profile creation, password change and key generation; the generators return a DER-encoded
 * PKCS#10 request built from a template subject. An instance loads one profile-backed key store in
 * its constructor and keeps the password characters. The sign overloads reduce strings and longs
 * to bytes and sign with the store's last alias, while signGost uses the first alias. Verification
 * needs the original data, and the instance verify uses the certificate under the last alias.
 */
package kz.peldarix.crypto.lib;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSSignedGenerator;
import kz.prilano.cms.Pkcs7Data;
import kz.prilano.jce.provider.GammaTechProvider;
import kz.prilano.tumarcsp.LibraryWrapper;
import kz.prilano.tumarcsp.ProfileParams;
import kz.prilano.tumarcsp.TumarCspFunctions;
import kz.prilano.tumarcsp.params.StoreObjectParam;
import kz.peldarix.crypto.lib.exception.CryptoException;

import org.apache.log4j.Logger;

/**
 * Класс утилит для работы с подписью.
 */
public class SignHelper {
	/**
	 * getTemplate combines this country with the certificate type names below into subjects such
	 * as C=KZ, O=Template, CN=GOST_USER_SIGN_1Y.
	 */
	public static final String COUNTRY = "KZ";
	public static final String CERT_TYPE_RSA_1Y = "RSA_USER_SIGN_EX_1Y";
	public static final String CERT_TYPE_GOST_1Y = "GOST_USER_SIGN_1Y";
	public static final String CERT_TYPE_GOST_2W = "GOST_USER_SIGN_14D";
	public static final String CERT_TYPE_RSA_2W = "RSA_USER_SIGN_EX_14D";
	
	private static final Logger log = Logger.getLogger(SignHelper.class);
	
	/**
	 * Loaded once in the constructor; every instance sign and verify reads keys and certificates
	 * from it.
	 */
	private KeyStore store;
	/**
	 * Kept as characters and handed to getKey on each signature.
	 */
	private char[] passChars;
	
	static{
		Security.addProvider(new GammaTechProvider());
	}
	
	/**
	 * Конструктор.
	 * 
	 * @param storeType
	 *            тип хранилища из списка (file | ...)
	 * @param password
	 *            пароль на хранилище ключей
	 * @throws IOException
	 */
	public SignHelper(String storeType, String password) throws CryptoException, IOException{
		String profile = "profile://"+storeType;
		log.debug("Creating ne SignHelper with profile: "+profile );
		passChars = password.toCharArray();
		try {
			store = KeyStore.getInstance("GKS", "GAMMA");
			// The stream holds the profile URL text, not key data, and the GKS store reads the
			// profile from it. Only the four checked exceptions listed below are wrapped, so an
			// IOException from load propagates unchanged.
			store.load(new ByteArrayInputStream(profile.getBytes()),passChars);
		} catch (NoSuchProviderException e) {
			throw new CryptoException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new CryptoException(e);
		} catch (KeyStoreException e) {
			throw new CryptoException(e);
		} catch (CertificateException e) {
			throw new CryptoException(e);
		}
	}
	
	/**
	 * Creates a file-backed profile at pathToStore, named from storageType, and returns the
	 * library's result string. A null password becomes an empty string and any other is trimmed,
	 * so " pw " is stored as "pw".
	 */
	public static String createProfile(String storageType, String password,
			String pathToStore) {
		if (password == null)
			password = "";
		else
			password = password.trim();

		String profile = ProfileParams.getProfileName(storageType.trim(), false);
		// The context is acquired with an empty URL and held only for the profile creation call,
		// then released.
		Number hProv = TumarCspFunctions.cpAcquireContext("", -268435456,
				LibraryWrapper.PV_TABLE);
		String result = TumarCspFunctions.cpCreateProfile(profile, 
															"file", 
															profile,
															password,
															pathToStore,
															"bin", 
															41029, 
															43578, 
															hProv);
		TumarCspFunctions.cpReleaseContext(hProv, 0);

		return result;

	}
	
	/**
	 * Follows the same steps as createProfile, but the profile type is kztoken and the target is a
	 * fixed device name instead of a caller path.
	 */
	public static String createProfileForJavaToken(String name, String password) {
		if (password == null)
			password = "";
		else
			password = password.trim();

		String nameLocal = ProfileParams.getProfileName(name.trim(), false);
		Number hProv = TumarCspFunctions.cpAcquireContext("", -268435456,
				LibraryWrapper.PV_TABLE);
		String ret = TumarCspFunctions.cpCreateProfile(nameLocal, "kztoken", nameLocal, password, "Aladdin Token JC 0",
															"bin", 41029, 43578, hProv);
		TumarCspFunctions.cpReleaseContext(hProv, 0);
		return ret;
	}
	
	
	public static void changePassword(String profilename, String oldPassword, String newPassword){

		// Fully qualified because this package has its own CSPUtil, which the short name would
		// resolve to.
		kz.prilano.tumarcsp.CSPUtil util = new kz.prilano.tumarcsp.CSPUtil();
		String profileUrl = "profile://"+profilename;

		util.changePasswd(profileUrl, oldPassword, newPassword);
	}
	
	/**
	 * Each generator below passes the password as a String and returns the DER bytes of the
	 * PKCS#10 request. The IOException clause must stay ahead of the generic one, so IOException
	 * reaches callers unwrapped while any other failure becomes CryptoException.
	 */
	public static byte[] generateAndSaveRSAOneYearKeyPair(String dn, String store_path, char[] password) throws IOException, CryptoException  {
		log.debug("Generate RSA Private, Public Key For One Year");
		
		try {
			return CryptoProcessor.getPkcs10RequestRSAAndSaveIntoKEYSTORE(
					dn, store_path, new String(password), 
					getTemplate(COUNTRY, CERT_TYPE_RSA_1Y)).getDEREncoded();
		}catch(IOException e){
			throw e;
		}catch (Exception e) {
			throw new CryptoException(e);
		}		
	}
	
	public static byte[] generateGOSTOneYearKeyPair(String dn, String storeType, char[] password) throws IOException, CryptoException  {
		log.debug("Generate GOST Private, Public Key For One Year");
		
		try {
			return CryptoProcessor.getPkcs10RequestGOST(
					dn, storeType, new String(password), 
					getTemplate(COUNTRY, CERT_TYPE_GOST_1Y)).getDEREncoded();
		}catch(IOException e){
			throw e;
		}catch (Exception e) {
			throw new CryptoException(e);
		}		
		
	}
	
	/**
	 * Takes the template from the caller instead of getTemplate, and prints each failure before
	 * rethrowing it.
	 */
	public static byte[] generateKeyPair(String dn, String storeType, char[] password, String template) throws IOException, CryptoException  {
		log.debug("GeneratePair Key: DN=" + dn + ", storeType:" + storeType+", Template=" + template);
		try {
			return CryptoProcessor.getPkcs10RequestGOST(dn, storeType, new String(password), template).getDEREncoded();
		}catch(IOException e){
			e.printStackTrace();
			throw e;
		}catch (Exception e) {
			e.printStackTrace();
			throw new CryptoException(e);
		}
	}
	
	/**
	 * Uses the token builder with the one-year GOST template.
	 */
	public static byte[] generateGOSTOneYearToken(String dn,
			String store_path, char[] password) throws IOException,
			CryptoException {
		log.debug("Generate GOST Private, Public Key For One Year");

		try {
			return CryptoProcessor.getPkcs10RequestGOSTeToken(dn, store_path,
							new String(password),
							getTemplate(COUNTRY, CERT_TYPE_GOST_1Y))
					.getDEREncoded();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new CryptoException(e);
		}
	}
	/**
	 * Token builder with a template given by the caller; failures are printed before being
	 * rethrown.
	 */
	public static byte[] generatePairKeyToken(String dn,
			String store_path, char[] password, String Template) throws IOException,
			CryptoException {
		log.debug("Generate GOST Private, Public Key For One Year");

		try {
			return CryptoProcessor.getPkcs10RequestGOSTeToken(dn, store_path,
							new String(password),
							Template)
					.getDEREncoded();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new CryptoException(e);
		}
	}
	
	
	/**
	 * Same one-year RSA template as generateAndSaveRSAOneYearKeyPair, but built through
	 * getPkcs10RequestRSA.
	 */
	public static byte[] generateRSAOneYearKeyPair(String personDn, String storeType, char[] password) throws IOException, CryptoException  {
		log.debug("Generate RSA Private, Public Key For One Year");		
		try {
			return CryptoProcessor.getPkcs10RequestRSA(
					personDn, storeType, new String(password), 
					getTemplate(COUNTRY, CERT_TYPE_RSA_1Y)).getDEREncoded();
		}catch(IOException e){
			throw e;
		}catch (Exception e) {
			throw new CryptoException(e);
		}
	}
	
	/**
	 * Uses the two-week GOST template, whose subject is C=KZ, O=Template, CN=GOST_USER_SIGN_14D.
	 */
	public static byte[] generateGostTwoWeekKeyPair(String dn, String store_path, char[] password) throws IOException, CryptoException  {
		log.debug("Generate GOST Private, Public Key For Two Weeks");
		
		try {
			return CryptoProcessor.getPkcs10RequestGOST(
					dn, store_path, new String(password), 
					getTemplate(COUNTRY, CERT_TYPE_GOST_2W)).getDEREncoded();
		}catch(IOException e){
			throw e;
		}catch (Exception e) {
			throw new CryptoException(e);
		}
		
	}
	
	/**
	 * Uses the two-week RSA template with getPkcs10RequestRSA.
	 */
	public static byte[] generateRSATwoWeekKeyPair(String dn, String store_path, char[] password) throws IOException, CryptoException {
		log.debug("Generate RSA Private, Public Key For Two Weeks");
		
		try {
			return CryptoProcessor.getPkcs10RequestRSA(
					dn, store_path, new String(password), 
					getTemplate(COUNTRY, CERT_TYPE_RSA_2W)).getDEREncoded();
		}catch(IOException e){
			throw e;
		}catch (Exception e) {
			throw new CryptoException(e);
		}
		
	}
	
	/**
	 * Подписывает строку в кодировке UTF-8
	 * 
	 * @param data
	 *            подписываемая строка
	 * @return подпись в формате pkcs7
	 * @throws IOException
	 * @throws CryptoException
	 */
	public byte[] sign(String data) throws CryptoException, IOException{
		// The UTF-8 default matches verify(byte[], String), which also uses UTF-8, so a string
		// signed here checks there unchanged.
		return sign(data, "UTF-8");
	}
	
	/**
	 * Подписывает строку
	 * 
	 * @param data
	 *            подписываемая строка
	 * @param charsetName
	 *            кодировка строки
	 * @return подпись в формате pkcs7
	 * @throws IOException
	 * @throws CryptoException
	 */
	public byte[] sign(String data, String charsetName) throws IOException, CryptoException{
		// An unknown charset name throws UnsupportedEncodingException, a subclass of IOException,
		// which reaches the caller as is.
		return sign(data.getBytes(charsetName));
	}
	
	/**
	 * подписывает массив байтов
	 * 
	 * @param data
	 *            подписываемый массив байтов
	 * @return подпись в формате pkcs7
	 * @throws IOException
	 * @throws CryptoException
	 */
	public byte[] sign(byte[] data) throws IOException, CryptoException{
		return sign(data, store, passChars);
	}
	public byte[] signGost(byte[] data) throws IOException, CryptoException{
		// Signs with the first alias instead of the last, and refuses certificates whose signature
		// algorithm name contains RSA.
		return signWithFirst(data, store, passChars);
	}
	/**
	 * Подписывает длинное целое
	 * 
	 * @param data
	 *            подписываемое длинное целое
	 * @return подпись в формате pkcs7
	 * @throws IOException
	 * @throws CryptoException
	 */
	public byte[] sign(Long data) throws IOException, CryptoException{
		// A null Long throws NullPointerException on unboxing. The bytes come from longToByte, so
		// verify(byte[], long, X509Certificate) must be given the same value.
		return sign(longToByte(data), store, passChars);
	}
	
	/**
	 * Takes the last alias so the key matches the certificate that verify(byte[], byte[]) reads;
	 * on an empty store the alias is null.
	 */
	private byte[] sign(byte[] data, KeyStore store, char[] password) throws IOException, CryptoException {
		try {
			String alias = getLastAliasFromStore(store);
			PrivateKey privateKey = (PrivateKey) store.getKey(alias,password);
			X509Certificate cert = (X509Certificate) store.getCertificate(alias);
			CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
			gen.addSigner(privateKey, cert, CMSSignedGenerator.DIGEST_GOST3411);
			// Passing false leaves the data out of the structure, so a verifier needs the original
			// bytes; GAMMA is named as the provider that performs the signing.
			CMSSignedData signed = gen.generate(new CMSProcessableByteArray(data), false, "GAMMA");
			return signed.getEncoded();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new CryptoException(e);
		}
	}
	
	private byte[] signWithFirst(byte[] data, KeyStore store, char[] password) throws IOException, CryptoException {
		try {
			String alias = getFirstAliasFromStore(store);
			PrivateKey privateKey = (PrivateKey) store.getKey(alias,password);
			X509Certificate cert = (X509Certificate) store.getCertificate(alias);
			// The CryptoException thrown here is caught by the generic handler below and reaches
			// the caller wrapped inside another CryptoException.
			if(cert.getSigAlgName().contains("RSA")){
				throw new CryptoException("Trying to sign with RSA KEY");
			}
			CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
			gen.addSigner(privateKey, cert, CMSSignedGenerator.DIGEST_GOST3411);
			CMSSignedData signed = gen.generate(new CMSProcessableByteArray(data), false, "GAMMA");
			return signed.getEncoded();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new CryptoException(e);
		}
	}
	
	/**
	 * Проверяет подпись для длинного целого.
	 * Предполагаем наличие сертификата отправителя.
	 * 
	 * @param signed
	 *            подпись в формате pkcs7
	 * @param data
	 *            подписаное значение
	 * @param cert
	 *            сертификат отправителя
	 * @return true - если проверка прошла успешно.
	 */
	public static boolean verify(byte[] signed, long data, X509Certificate cert){		
		// Turns the long into bytes exactly as sign(Long) does, so both sides see the same eight
		// bytes.
		return verify(signed, longToByte(data), cert);
	}
	
	/**
	 * Проверяет подпись для длинной строки в кодировке UTF-8.
	 * Предполагаем наличие сертификата отправителя в хрянилище.
	 * 
	 * @param signed
	 *            подпись в формате pkcs7
	 * @param data
	 *            подписаное значение
	 * @return true - если проверка прошла успешно.
	 */
	public boolean verify(byte[] signed, String data) throws CryptoException{
		return verify(signed, data, "UTF-8");		
	}
	
	/**
	 * Проверяет подпись для строки.
	 * Предполагаем наличие сертификата отправителя в хрянилище.
	 * 
	 * @param signed
	 *            подпись в формате pkcs7
	 * @param data
	 *            подписаное значение
	 * @param encoding
	 *            кодировка строки
	 * @return true - если проверка прошла успешно.
	 */
	public boolean verify(byte[] signed, String data, String encoding) throws CryptoException{		
		try {
			return verify(signed, data.getBytes(encoding));
		} catch (UnsupportedEncodingException e) {
			throw new CryptoException(e);
		}
	}
	
	/**
	 * Проверяет массив байтов.
	 * Предполагаем наличие сертификата отправителя в хрянилище.
	 * 
	 * @param signed
	 *            подпись в формате pkcs7
	 * @param data
	 *            подписаное значение
	 * @return true - если проверка прошла успешно.
	 */
	public boolean verify(byte[] signed, byte[] data) throws CryptoException{
		try {
			// Uses the last alias, the same one sign picks. Output of signGost, which signs with
			// the first alias, checks against the same certificate only when the first and last
			// alias coincide, for example in a store with one entry.
			return verify(signed, data, getLastCertFromStore(store));
		} catch (KeyStoreException e) {
			throw new CryptoException(e);
		}
	}
	
	/**
	 * Проверяет массив байтов.
	 * Предполагаем наличие сертификата отправителя.
	 * 
	 * @param signed
	 *            подпись в формате pkcs7
	 * @param data
	 *            подписаное значение
	 * @param cert
	 *            сертификат отправителя
	 * @return true - если проверка прошла успешно.
	 */
	public static boolean verify(byte[] signed, byte[] data, X509Certificate cert){
		// Pkcs7Data receives the original data alongside the signature, because the signature does
		// not carry the content.
		return new Pkcs7Data(signed, data).verify(cert);
	}

	/**
	 * Возвращает сертификат для последнего в хранилище алиаса
	 * 
	 * @throws KeyStoreException
	 */
	public static X509Certificate getLastCertFromStore(KeyStore store) throws KeyStoreException {
		String alias = getLastAliasFromStore(store);
		// Returns null for an empty store instead of calling getCertificate with a null alias.
		return alias != null ? (X509Certificate) store.getCertificate(alias) : null;
	}
	
	/**
	 * Возвращает последний алиас из хранилища
	 * 
	 * @throws KeyStoreException
	 */
	public static String getLastAliasFromStore(KeyStore store) throws KeyStoreException {
		// The enumeration yields StoreObjectParam objects rather than strings, hence the wildcard
		// type and the cast; each entry's getSn value serves as the alias.
		Enumeration<?> en = store.aliases();
		String alias = null;
		// Walks to the end and keeps the last value, leaving null when the store has no entries.
		while (en.hasMoreElements())
			alias = ((StoreObjectParam) en.nextElement()).getSn();
		return alias;
	}

	public static String getFirstAliasFromStore(KeyStore store) throws KeyStoreException {
		Enumeration<?> en = store.aliases();
		String alias = null;
		// Reads only the first entry, leaving null when the store is empty.
		if (en.hasMoreElements())
			alias = ((StoreObjectParam) en.nextElement()).getSn();
		return alias;
	}

	
	/**
	 * Convert long to array of octets, least significant byte first
	 */
	public static byte[] longToByte(long data){
		// For 258 (0x0102) the loop stores 2 at index 0 and 1 at index 1, leaving six zero bytes;
		// the cast keeps only the low eight bits of each shift.
		byte[] bytes = new byte[8];
		for(int i = 7; i >= 0; i--)
			bytes[i] = (byte)(data >>> (i * 8));
		return bytes;		
	}
	

	/**
	 * For country KZ and type RSA_USER_SIGN_EX_14D this returns C=KZ, O=Template,
	 * CN=RSA_USER_SIGN_EX_14D.
	 */
	private static String getTemplate(String country, String certType) {
		StringBuilder buf = new StringBuilder();
		buf.append("C=").append(country).
			append(", O=Template, ").append("CN=").append(certType);
		return buf.toString();
	}

	
}
