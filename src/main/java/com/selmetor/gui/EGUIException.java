/*
 * Checked exception for GUI errors; the second constructor records the given exception as the
 * cause.
 */
package com.selmetor.gui;

/**
 * GUI exception 
 */
public class EGUIException extends Exception {
	private static final long serialVersionUID = 1L;

	public EGUIException(String mes) {
        super(mes);
    }

    public EGUIException(String mes, Exception e) {
        super(mes);
        initCause(e);
    }
}
