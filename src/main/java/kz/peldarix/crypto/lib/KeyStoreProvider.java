/*
 * Opens a PKCS12 key store from the GAMMA provider and keeps it with its password, so callers such
 * as MessageHelper.sign can fetch both later.
 */
package kz.peldarix.crypto.lib;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.KeyStore;

import kz.peldarix.crypto.lib.exception.KeyStoreCreationException;

/**
 * Базовый класс провайдера хранилищ ключей.
 */
public abstract class KeyStoreProvider {
	private KeyStore store;
	private String password;


	public KeyStoreProvider(String pathToStore, String password) throws KeyStoreCreationException {
		this.password = password;
		try {
			store = KeyStore.getInstance("PKCS12", "GAMMA");
		} catch (Exception e) {
			throw new KeyStoreCreationException(e);
		}
		String absPath = new File(pathToStore).getAbsolutePath();
		// The stream carries the text of the absolute path rather than file contents, so the
		// provider receives the path as its load input.
		ByteArrayInputStream nameAsStream = new ByteArrayInputStream(absPath.getBytes());
		try {
			store.load(nameAsStream, password.toCharArray());
		} catch(Exception e){
			throw new KeyStoreCreationException(e);
		}

	}

	
	public KeyStore getStore() {
		return store;
	}

	public void setStore(KeyStore store) {
		this.store = store;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}


}
