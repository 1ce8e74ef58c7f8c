package com.selmetor.application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import java.util.Base64;

public class cryptoLog {
	
	// Key used for encryption and decryption
	private static Key key;
	
	// Name of the cipher algorithm
	private static final String ALGORYTHM = "AES";

	// Base directory for the daily key folders
	private static final String CRYPTO_LOG_DIR = System.getProperty("user.home")+File.separatorChar+"etrans"+File.separatorChar;
	
	// Path of the file holding the serialized key
	private String keyfilename;
	
	public cryptoLog() {
		Date d = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		String ss = formatter.format(d);
		File dir= new File(CRYPTO_LOG_DIR);
		if (!dir.exists() && !dir.isDirectory()) dir.mkdir();
		dir= new File(CRYPTO_LOG_DIR+ss+File.separatorChar);
		if (!dir.exists() && !dir.isDirectory()) dir.mkdir();
		keyfilename = CRYPTO_LOG_DIR+ss+File.separatorChar+ss+".ekey";
		File f = new File(keyfilename);
		if (!f.exists()) {try { f.createNewFile(); } catch (IOException ex) {}}
	}
	
	public String getCryptoLogDir() {
		return CRYPTO_LOG_DIR;
	}

	public void setPath(String keyfilename) {
		this.keyfilename = keyfilename;
	}

	public String getKeyfilename() {
		return keyfilename;
	}

	/**
	 * --------1 Generate a key and serialize it into the empty key file---------
	 */
	public void generate() {
		File f = new File(keyfilename);
		if (f.length()==0) {
			try {
				KeyGenerator keygen = KeyGenerator.getInstance(ALGORYTHM);
				SecureRandom random = new SecureRandom();
				keygen.init(random);
				SecretKey key = keygen.generateKey();
				try (FileOutputStream fos = new FileOutputStream(f);
						ObjectOutputStream out = new ObjectOutputStream(fos)) {
					out.writeObject(key);
				} catch (IOException e) {
					f.delete();
					throw e;
				}
			} catch (NoSuchAlgorithmException e) {
				Appl.toMainLog("CryptoLog:generate", e);
			} catch (FileNotFoundException e) {
				Appl.toMainLog("CryptoLog:generate", e);
			} catch (IOException e) {
				Appl.toMainLog("CryptoLog:generate", e);
			}
		}
	}
	
	/**
	 * --------2 Read the key from the key file---------
	 * @return the key, or null if it could not be read
	 */
	public Key getKeyFrom() {
		Key key = null;
		try {	
			try (FileInputStream fis = new FileInputStream( new File(keyfilename) );
					ObjectInputStream keyIn = new ObjectInputStream( fis )) {
				key = (Key) keyIn.readObject();
			}
		} catch (FileNotFoundException e) {
			Appl.toMainLog("CryptoLog:getKeyFrom", e);
		} catch (IOException e) {
			Appl.toMainLog("CryptoLog:getKeyFrom", e);
		} catch (ClassNotFoundException e) {
			Appl.toMainLog("CryptoLog:getKeyFrom", e);
		}
		return key;
	}
	
	/**
	 * --------3 Use the given key for encryption and decryption---------
	 * @param Key
	 */
	public void setKey(Key Key) {
		key = Key;
	}
	
	/**
	 * --------4 Encrypt text---------
	 * @param text
	 * @return Base64 encoded cipher text, or null on error
	 */
	public static String encrypt(String text)
	{
		String result = null;
		int mode = Cipher.ENCRYPT_MODE;
		try {
			// Create and initialize the encryption engine
			Cipher cipher = Cipher.getInstance(ALGORYTHM);
			cipher.init(mode, key);
			// Encrypt the data
			byte[] utf8 = text.getBytes("UTF8");
			byte[] enc = cipher.doFinal(utf8);
			return Base64.getMimeEncoder().encodeToString(enc);
		} catch (NoSuchAlgorithmException e) {
			Appl.toMainLog("CryptoLog:encrypt", e);
		} catch (NoSuchPaddingException e) {
			Appl.toMainLog("CryptoLog:encrypt", e);
		} catch (InvalidKeyException e) {
			Appl.toMainLog("CryptoLog:encrypt", e);
		} catch (UnsupportedEncodingException e) {
			Appl.toMainLog("CryptoLog:encrypt", e);
		} catch (IllegalBlockSizeException e) {
			Appl.toMainLog("CryptoLog:encrypt", e);
		} catch (BadPaddingException e) {
			Appl.toMainLog("CryptoLog:encrypt", e);
		}
		return result;
	}
	
	/**
	 * --------5 Decrypt text---------
	 * @param encryptedText
	 * @return the plain text, or null on error
	 */
	public String decrypt(String encryptedText) {
		int mode = Cipher.DECRYPT_MODE;
		try {

			// Create and initialize the encryption engine
			Cipher cipher = Cipher.getInstance(ALGORYTHM);
			cipher.init(mode, key);

			// Decode base64 to get bytes
			byte[] dec = Base64.getMimeDecoder().decode(encryptedText);

			// Decrypt the data
			byte[] utf8 = cipher.doFinal(dec);

			return new String(utf8, "UTF8");

		} catch (IOException e) {
			Appl.toMainLog("CryptoLog:decrypt", e);
		} catch (NoSuchAlgorithmException e) {
			Appl.toMainLog("CryptoLog:decrypt", e);
		} catch (NoSuchPaddingException e) {
			Appl.toMainLog("CryptoLog:decrypt", e);
		} catch (InvalidKeyException e) {
			Appl.toMainLog("CryptoLog:decrypt", e);
		} catch (IllegalBlockSizeException e) {
			Appl.toMainLog("CryptoLog:decrypt", e);
		} catch (BadPaddingException e) {
			Appl.toMainLog("CryptoLog:decrypt", e);
		}
		return null;
	}

}
