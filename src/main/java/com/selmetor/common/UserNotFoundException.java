/*
 * Not-found exception for users; each constructor passes its arguments straight to
 * ObjectNotFoundException.
 */
package com.selmetor.common;

public class UserNotFoundException extends ObjectNotFoundException {

    public UserNotFoundException(String mes) {
	super(mes);
    }

    public UserNotFoundException(String mes, Exception e) {
	super(mes, e);
    }

    public UserNotFoundException(int idObject) {
	super(idObject);
    }

}
