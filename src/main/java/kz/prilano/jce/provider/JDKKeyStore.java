package kz.prilano.jce.provider;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;

import kz.prilano.jce.exception.CSPException;
import kz.prilano.tumarcsp.CSPUtil;
import kz.prilano.tumarcsp.ErrorResolver;
import kz.prilano.tumarcsp.KeyParams;
import kz.prilano.tumarcsp.LibraryWrapper;
import kz.prilano.tumarcsp.ProfileParams;
import kz.prilano.tumarcsp.TumarCspFunctions;

/**
 * Абстрактный класс для хранилищ ключей
 * 
 *
 */
public abstract class JDKKeyStore
	extends KeyStoreSpi
{
	/** Название профиля или устройства*/
	protected String profile = null;
	
	/** Url устройства или профиля*/
	protected String url = null;
	
	/** Пароль для токена*/
	protected String pass = null;
	
	/** Дискриптор устройства*/
	protected Number hProv = 0;
	
	/** Объект, хранящий в себе список всех объектов в токени*/
	protected KeyParams kps = null;
	
	/** Парсер данных*/
	protected CSPUtil util = new CSPUtil();

	/**
	 * The password is ignored. A blank alias throws, while an unknown alias or any other lookup
	 * failure gives null.
	 */
	@Override
	public Key engineGetKey(String alias, char[] password)
		throws NoSuchAlgorithmException, UnrecoverableKeyException
	{
		if ((alias == null) || (alias.trim().equals("")))
		{
			throw new IllegalArgumentException("Private key not found. Alias is null or empty. Alias: " + alias);   
		}
		Key key = null;
		try {
			// The private key, certificate, CA certificate and creation time lists are all indexed
			// by the same getIndexSN position.
			key = (Key) kps.getPrivateKeyList()[kps.getIndexSN(alias)];
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} 

		return key;
	}

	/**
	 * Список цепочек сертификатов
	 */
	public Certificate[] engineGetCertificateChain(String alias)
	{
		if ((alias == null) || (alias.trim().equals("")))
		{
			throw new IllegalArgumentException("Certificate not found. Alias - "  + alias);
		}
		Certificate[] chain = null;
		try
		{
			// The chain always has two slots: the entry's certificate and the CA certificate at
			// the same index. Any failure gives null, not a shorter chain.
			chain = new Certificate[2];
			chain[0] = (Certificate) kps.getCertificateList()[kps.getIndexSN(alias)];
			X509Certificate caCert = (X509Certificate) kps.getCaCertificateList()[kps.getIndexSN(alias)];  
			chain[1] = caCert;
		}
		catch (Exception e)

		{
			e.printStackTrace();
			return null;
		}
		return chain;
	}

	/**
	 * Получает сертификат по псевдониму
	 * @param alias Псевдоним
	 * @return X509Certificate
	 */
	public Certificate engineGetCertificate(String alias)
	{
		Object[] cert = kps.getCertificateList();
		try
		{
			return (Certificate) cert[kps.getIndexSN(alias)];
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Получить время создания
	 * @param alias Псевдоним
	 * @return Дата и время создания
	 */
	public Date engineGetCreationDate(String alias)
	{
		Object[] time = kps.getCreateTimeList();
		try
		{
			return (Date) time[kps.getIndexSN(alias)];
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Нет поддержки
	 */
	@Override
	public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
		throws KeyStoreException
	{

	}

	/**
	 * Нет поддержки
	 */
	@Override
	public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain)
		throws KeyStoreException
	{

	}

	/**
	 * Записывет сертификат в ключевой контейнер
	 * 
	 * @param alias Псевдоним
	 * @param cert WebCryptoCert сертификат
	 * @throws KeyStoreException если сертификат не импортирован
	 */
	@Override
	public void engineSetCertificateEntry(String alias, Certificate cert)
		throws KeyStoreException
	{
		Number hKey = 0;
		int keySpec = 2;
		// The alias is ignored, and the certificate goes to the user key of the already open
		// container. Key spec 2 is tried first, and spec 1 only after this one error code.
		try {
			hKey = TumarCspFunctions.cpGetUserKey(hProv, keySpec);
		} catch (CSPException ex) {
			if(ex.errorRes.getError() == -2146893811) {
				keySpec = 1;
				hKey = TumarCspFunctions.cpGetUserKey(hProv, keySpec);
			} else {
				throw ex;
			}
		}

		try
		{
			TumarCspFunctions.cpSetKeyParam(hProv, hKey, 26, cert.getEncoded(), 0);
		}
		catch (CertificateEncodingException e)
		{
			throw new KeyStoreException("Certificate to container not imported", e);
		}
		finally
		{
			// The key handle obtained above is released whether or not the certificate is written.
			TumarCspFunctions.cpDestroyKey(hProv, hKey);
		}
	}

	/**
	 * Нет поддержки
	 */
	public void engineDeleteEntry(String alias)
		throws KeyStoreException
	{

	}

	/**
	 * @return Перечисление объекта
	 */
	public Enumeration<String> engineAliases()
	{
		// kps is filled by the loading subclass, so it must be set before these calls.
		return kps.getObjectParam();
	}

	/**
	 * Нет поддержки
	 */
	@Override
	public boolean engineContainsAlias(String alias)
	{
		return false;
	}

	/**
	 * @return длина хранимого объекта
	 */
	public int engineSize()
	{
		return kps.getLength();
	}

	/**
	 * Нет поддержки
	 */
	@Override
	public boolean engineIsKeyEntry(String alias)
	{
		return false;
	}

	/**
	 * Нет поддержки
	 */
	@Override
	public boolean engineIsCertificateEntry(String alias)
	{
		return false;
	}

	/**
	 * Нет поддержки
	 */
	@Override
	public String engineGetCertificateAlias(Certificate cert)
	{
		return null;
	}

	/**
	 * Нет поддержки
	 */
	@Override
	public void engineStore(OutputStream stream, char[] password)
		throws IOException, NoSuchAlgorithmException, CertificateException
	{
		new Throwable("Method is not implemented");
	}

	/**
	 * Проверка параметров
	 * @param urlParam Url устройства
	 * @param profileParam Название устройства или профиля
	 * @param password Пароль
	 * @param usePasswordFromConf Использовать пароль из конфигурации библиотеки
	 * @return true
	 */
	protected boolean loadUrlOrProfile(String urlParam, String profileParam, String password,
		Boolean usePasswordFromConf)
	{
		// usePasswordFromConf is unboxed, so it must not be null. Null arguments become empty
		// strings and all values are trimmed. Failures are thrown, so the result is always true.
		this.url = (urlParam == null) ? "" : urlParam.trim();

		profileParam = ProfileParams.getProfileName(profileParam, true);
		this.profile = (profileParam == null) ? "" : profileParam.trim();
		this.pass = (password == null) ? "" : password.trim();

		hProv = 0;

		// проверка если использовать пароль из конфига
		// и при этом пароль не заполнен
		if ((usePasswordFromConf) && (pass.length() == 0) && (this.profile.length() != 0))
		{
			// A direct open is tried only when the stored password is meant to be used: no
			// password given and a profile named. verifyForBta rejects kztoken and idcard profiles
			// that store no password.
			verifyForBta();
			try
			{
				if (hProv.longValue() == 0L)
					hProv = TumarCspFunctions.cpAcquireContext(this.profile, 64,
						LibraryWrapper.PV_TABLE);
			}
			catch (Throwable t)
			{
				hProv = 0;
			}
		}

		// при ошибке
		if (hProv.longValue() == 0L)
		{
			// This is the fallback. With no url, the profile is converted using the password. With
			// only a url, that url is converted. With both, the url is cleared and the context is
			// opened with an empty name.
			Number hProvLocal = 0;
			try
			{
				hProvLocal = TumarCspFunctions.cpAcquireContext("", -268435456,
					LibraryWrapper.PV_TABLE);
				
				if (url.length() == 0)
				{
					url = TumarCspFunctions.cpUrlToNewUrl(profile, pass, 0,
						hProvLocal);
				}
				else
					if (this.profile.length() == 0)
					{
						url = TumarCspFunctions.cpUrlToNewUrl(url, pass, 0, hProvLocal);
					}
					else
					{
						url = "";
					}
				TumarCspFunctions.cpReleaseContext(hProvLocal, 0);
				hProvLocal = 0;
				hProv = TumarCspFunctions.cpAcquireContext(url, 64,
					LibraryWrapper.PV_TABLE);
			}
			catch (Throwable t)
			{
				if (hProvLocal.longValue() != 0L)
					TumarCspFunctions.cpReleaseContext(hProvLocal, 0);
				hProv = 0;
				// Every failure here is reported as a likely wrong password.
				throw new RuntimeException("Keys loading error. Possible cause: password is incorrect.");
			}
		}
		return true;
	}

	/**
	 * Для совместимостии с различными токенами
	 * и корректной работы с ними
	 */
	private void verifyForBta()
	{
		// Reads the device name and stored password from the profile. Only kztoken and idcard
		// devices are checked; other devices pass through unchanged.
		Number hProvLocal = 0;
		try
		{
			// проверим, что у профиля - devname "kztoken", а password - не пустой.
			hProvLocal = TumarCspFunctions.cpAcquireContext("", -268435456,
				LibraryWrapper.PV_TABLE);
			// Conversion uses flag 1 with an empty password. Fields 3 and 0 of the result are read
			// as device name and stored password, decoded as Cp1251.
			String urlLocal = TumarCspFunctions.cpUrlToNewUrl(this.profile, "", 1, hProvLocal);

			byte[] profileDev = TumarCspFunctions.cpGetDataFromUrl(hProvLocal, urlLocal, 3);
			byte[] profilePass = TumarCspFunctions.cpGetDataFromUrl(hProvLocal, urlLocal, 0);

			TumarCspFunctions.cpReleaseContext(hProvLocal, 0);
			hProvLocal = 0;

			String profileDevString = null;
			String profilePassString = null;
			try
			{
				profileDevString = new String(profileDev, "Cp1251");
				profilePassString = new String(profilePass, "Cp1251");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

			// если devname = kztoken и password не задан, то ошибка.
			if ((profilePassString.length() == 0)
				&& ((profileDevString.equals("kztoken")) || (profileDevString.equals("idcard"))))
				throw new Exception("Password length must be more than 0 symbols for kztoken/idcard");

			// если devname = kztoken и password задан, то сразу loadprofile (чтобы избежать прохождения остальных if)
			if ((profilePassString.length() > 0)
				&& ((profileDevString.equals("kztoken")) || (profileDevString.equals("idcard"))))
			{
				// For these devices with a stored password, the profile is opened here.
				hProv = TumarCspFunctions.cpAcquireContext(this.profile, 64,
					LibraryWrapper.PV_TABLE);
			}
		}
		catch (Throwable t)
		{
			if (hProvLocal.longValue() != 0L)
				TumarCspFunctions.cpReleaseContext(hProvLocal, 0);
			// Every failure, including the deliberate one above, is rethrown with the same
			// password message.
			throw new CSPException(new ErrorResolver(hProv), "Password length must be more than 0" + " symbols for kztoken/idcard." + " Error load profile ");
		}
	}
}
