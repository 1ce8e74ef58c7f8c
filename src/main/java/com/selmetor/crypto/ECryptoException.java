/*
 * GeneralSecurityException carrying a message and, optionally, a cause attached through initCause.
 */
package com.selmetor.crypto;

import java.security.GeneralSecurityException;

public class ECryptoException extends GeneralSecurityException {

	private static final long serialVersionUID = 1L;
	
	public ECryptoException(String mes) {
		super(mes);
	}
	public ECryptoException(String mes, Exception e) {
		super(mes);
		initCause(e);
	}
}
