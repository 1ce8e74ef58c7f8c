/*
 * Encrypts a byte array with the first private key found in a key profile through the native CSP
 * functions, and offers a main method that runs one such encryption with sample values. Loading
 * the profile yields the URL used to acquire the provider context. Everything after that runs
 * inside try/finally, so the context is released even when key lookup or encryption throws.
 */
package kz.peldarix.crypto.lib;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.CertificateException;
import java.text.ParseException;

import kz.prilano.crypto.params.GammaParameters;
import kz.prilano.jce.provider.GammaTechProvider;
import kz.prilano.tumarcsp.KeyParams;
import kz.prilano.tumarcsp.LibraryWrapper;
import kz.prilano.tumarcsp.ProfileLoader;
import kz.prilano.tumarcsp.TumarCspFunctions;

/**
 * Утилита.
 */
public class CSPUtil {

	static {
		// Registering the provider when the class loads makes the GAMMA provider available before
		// any method here runs.
		Security.addProvider(new GammaTechProvider());
	}

	/**
	 * Returns whatever cpEncrypt yields, passing data.length both as the input length and as the
	 * buffer length. The public key list is fetched, but only its length is printed; encryption
	 * uses the handle taken from the first private key.
	 */
	public static byte[] doEncrypt(byte[] data, String storageType,
			String password, String pathToStore) throws KeyStoreException,
			NoSuchProviderException, NoSuchAlgorithmException,
			CertificateException, IOException, ParseException {
		byte[] ret = null;
		Number hSKey = 0;
		Number hProv = 0;
		String prof = "profile://" + pathToStore;

		ProfileLoader profileLoader = new ProfileLoader();
		// Only the URL of the loaded profile is kept; it names the context acquired on the next
		// line.
		String url = profileLoader.loadProfile(prof, password, "", 0).getUrl();
		hProv = TumarCspFunctions.cpAcquireContext(url, 1,
				LibraryWrapper.PV_TABLE);
		try {
			System.out.println("HPROV:" + hProv);
			KeyParams privateKeyParams = new KeyParams(hProv);
			Object[] privateKeys = privateKeyParams.getPrivateKeyList();
			System.out.println("Length:" + privateKeys.length);
			// An empty private key list makes this index throw ArrayIndexOutOfBoundsException, and
			// the finally block still releases the context.
			GammaParameters gammaParams = new GammaParameters(
					(PrivateKey) privateKeys[0]);
			PrivateKey privateKey = (PrivateKey) privateKeys[0];
			System.out.println("Algorithm:" + privateKey.getAlgorithm());
			System.out.println("Format:" + privateKey.getFormat());
			System.out.println("Serial UID:" + 6034044314589513430L);
			System.out.println("Private key loaded");
			KeyParams publicKeyParams = new KeyParams(hProv);
			Object[] publicKeys = publicKeyParams.getPublicKeyList();
			System.out.println("Length Public:" + publicKeys.length);
			hSKey = gammaParams.getCSPHandle();
			System.out.println("CSPHandle:" + hSKey);
			System.out.println("Trying encrypt data, length:" + data.length);
			ret = TumarCspFunctions.cpEncrypt(hProv, hSKey, 0, 1, 0, data,
					data.length, data.length);

			System.out.println("Enc:" + ret);
		} finally {
			// Runs on success and failure alike, so the context acquired above is released once
			// per call.
			TumarCspFunctions.cpReleaseContext(hProv, 0);
		}

		return ret;
	}

	public static void main(String args[]) {
		// Security.addProvider returns -1 and changes nothing when a provider of the same name is
		// already installed, so this repeat of the static registration has no further effect.
		Security.addProvider(new GammaTechProvider());
		byte[] decrypted = "12345678".getBytes();
		byte[] encrypted = null;

		System.out.println("Key Count:"
				+ CertificateHelper.getKeysCount("HDD_TEST_RSA"));
		try {
			encrypted = doEncrypt(decrypted, "file", "1234567890",
					"HDD_TEST_RSA");

		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}
}
