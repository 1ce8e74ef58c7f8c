/*
 * Exception for a certificate that is not found; it passes the message and cause to
 * ObjectNotFoundException.
 */
package com.selmetor.common;

public class CertNotFoundException extends ObjectNotFoundException {

	public CertNotFoundException(String mes) {
		super(mes);
	}	
	
	public CertNotFoundException(String mes, Exception e) {
		super(mes, e);
	}	
	
}
