/*
 * Generates key pairs inside the Tumar CSP for a named profile. A caller first sets the profile
 * and password with setProfName, since generateKeyPair throws CSPException otherwise, and may set
 * the algorithm ID through initialize(int). Generation opens a CSP context on the profile directly
 * when the password is empty. Otherwise, or if that fails, it turns the profile and password into
 * a URL through a temporary context and opens that instead. It then creates the key and wraps its
 * public data and the open handles in JCE key objects. The ECGOST34310 variant reads the OID table
 * from GammaTechProvider.algUtil.
 */
package kz.prilano.jce.provider;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import kz.prilano.core.UtilCM;
import kz.prilano.jce.exception.CSPException;
import kz.prilano.tumarcsp.ErrorResolver;
import kz.prilano.tumarcsp.LibraryWrapper;
import kz.prilano.tumarcsp.ProfileParams;
import kz.prilano.tumarcsp.TumarCspFunctions;

/**
 * Функционал для работы с библиотекой
 * 
 *
 */
public class JDKKeyPairGenerator
	extends KeyPairGenerator
{

	protected JDKKeyPairGenerator(String algorithm)
	{
		super(algorithm);
	}

	public static class ECGOST34310
		extends JDKKeyPairGenerator
	{
		private boolean initialized = false;
		private String profile;
		private String password;
		private int algID = 2;
		private int blobType = 6;
		private int flags = 0;

		public ECGOST34310()
		{
			super("ECGOST34310");
		}

		public ECGOST34310(String algorithm)
		{
			super(algorithm);
		}

		/**
		 * Overrides KeyPairGenerator.initialize(int): the argument is taken as the CSP algorithm
		 * ID passed to cpGenKey, not as a key size.
		 */
		public void initialize(int algID)
		{
			this.algID = algID;
		}

		/**
		 * Установка профиля
		 * 
		 * @param profile
		 *            имя профиля
		 * @param password
		 *            пароль
		 */
		public void setProfName(String profile, String password)
		{
			this.profile = ProfileParams.getProfileName(profile, true);
			// A null password becomes empty, which makes generateKeyPair try opening the profile
			// directly without a URL conversion.
			this.password = (password == null) ? "" : password.trim();
			initialized = true;
		}
		
		/** установка формата выходного ключа и параметров*/
		public void setParametr(int provType, int flags){
			// The first argument is kept as the blob type for the public key export; any nonzero
			// flags value also switches the public key OID to the CryptoPro A parameter set.
			this.flags = flags;
			this.blobType = provType;
		}

		public KeyPair generateKeyPair()
		{
			Number hProv = 0;
			// Needs GammaTechProvider.algUtil, which is null until a provider has been
			// constructed; this lookup happens before the initialization check.
			String keyOID = GammaTechProvider.algUtil.getOID(algID);
			if (!initialized)
			{
				throw new CSPException(new ErrorResolver(0), "Key Pair Generator not initialized. Profile not found");
			}
			else
				if (password.length() == 0)
				{
					try
					{
						hProv = TumarCspFunctions.cpAcquireContext(profile,
								16777224,
								LibraryWrapper.PV_TABLE);
					}
					catch (Exception ex)
					{
						hProv = 0;
					}
				}
			// Reached when a password was given or the direct open failed. The profile field is
			// replaced by the converted URL, so a later call on the same generator converts that
			// URL again.
			if (hProv.longValue() == 0L)
			{
				hProv = TumarCspFunctions.cpAcquireContext("",
						-268435456,
						LibraryWrapper.PV_TABLE);
				try
				{
					profile = TumarCspFunctions.cpUrlToNewUrl(profile, password, 0, hProv);
				}
				finally
				{
					// The temporary context is released even if the URL conversion throws.
					TumarCspFunctions.cpReleaseContext(hProv, 0);
				}
				hProv = TumarCspFunctions.cpAcquireContext(profile,
						16777224,
						LibraryWrapper.PV_TABLE);
			}

			Number hKey = TumarCspFunctions.cpGenKey(hProv, algID, 1);
			TumarCspFunctions.cpSetKeyParam(hProv, hKey, 67, null, 0);
			byte[] pKey = TumarCspFunctions.cpExportKeyData(hProv, hKey, Integer.valueOf(0), 6, flags);
			System.out.println(" pKey  " + UtilCM.array2hex(pKey));
			
			byte[] pubKey = TumarCspFunctions.cpExportKeyData(hProv, hKey, Integer.valueOf(0), blobType, flags);
			//отобразим на экран массив
			System.out.println("   " + UtilCM.array2hex(pubKey));
			if(flags != 0)
			{
				keyOID = CryptoProObjectIdentifiers.gostR3410_2001_CryptoPro_A.toString();
			}
			
			// The CSP context and key handle are not released here; they stay open inside the
			// private key object.
			return new KeyPair(new JCEECPublicKey(pubKey, keyOID), new JCEECPrivateKey(
					profile, hProv, hKey));
		}
	}

	public static class RSA
		extends JDKKeyPairGenerator
	{
		private boolean initialized = false;
		private String profile;
		private String password;
		private int algID = 2;

		public RSA()
		{
			super("RSA");
		}

		public RSA(String algorithm)
		{
			super(algorithm);
		}

		public void initialize(int algID)
		{
			this.algID = algID;
		}

		/**
		 * Установка профиля
		 * 
		 * @param profile
		 *            имя профиля
		 * @param password
		 *            пароль
		 */
		public void setProfName(String profile, String password)
		{
			this.profile = ProfileParams.getProfileName(profile, true);
			this.password = (password == null) ? "" : password.trim();
			initialized = true;
		}

		public KeyPair generateKeyPair()
		{
			Number hProv = 0;
			if (!initialized)
			{
				throw new CSPException(new ErrorResolver(0), "Key Pair Generator not initialized. Profile not found");
			}
			else
				if (password.length() == 0)
				{
					try
					{
						hProv = TumarCspFunctions.cpAcquireContext(profile,
								16777224,
								LibraryWrapper.PV_TABLE);
					}
					catch (Exception ex)
					{
						hProv = 0;
					}
				}
			if (hProv.longValue() == 0L)
			{
				hProv = TumarCspFunctions.cpAcquireContext("",
						-268435456,
						LibraryWrapper.PV_TABLE);
				try
				{
					profile = TumarCspFunctions.cpUrlToNewUrl(profile, password, 0, hProv);
				}
				finally
				{
					TumarCspFunctions.cpReleaseContext(hProv, 0);
				}
				hProv = TumarCspFunctions.cpAcquireContext(profile,
						16777224,
						LibraryWrapper.PV_TABLE);
			}
		
			Number hKey = TumarCspFunctions.cpGenKey(hProv, algID, 1);
			TumarCspFunctions.cpSetKeyParam(hProv, hKey, 67, null, 0);
			// The RSA public key is read as key parameter data rather than exported as a blob, and
			// is tagged with the RSA encryption OID.
			byte[] pubKey = TumarCspFunctions.cpGetKeyParamData(hProv, hKey, 15, 0);
			return new KeyPair(new JCEECPublicKey(pubKey, PKCSObjectIdentifiers.rsaEncryption.getId()), new JCEECPrivateKey(
					profile, hProv, hKey));
		}
	}
}
