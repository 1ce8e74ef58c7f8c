/*
 * Concrete key store provider that adds nothing of its own and passes the path and password
 * straight to the base constructor.
 */
package kz.peldarix.crypto.lib;

import kz.peldarix.crypto.lib.exception.KeyStoreCreationException;

/**
 * Класс для проидера клиентских хранилищь ключей.
 */
public class ClientKeyStoreProvider extends KeyStoreProvider {
	private static ClientKeyStoreProvider instance;
	
	public ClientKeyStoreProvider(String pathToStore, String password) throws KeyStoreCreationException {
		super(pathToStore, password);
	}


}
