/*
 * Checked base exception that holds a message and can also attach a cause through initCause.
 */
package com.selmetor.common;

public class EtradeException extends Exception {
    
    public EtradeException (String mes) {
	super(mes);
    }

    public EtradeException (String mes, Exception e) {
	super(mes);
	this.initCause(e);
    }
}
