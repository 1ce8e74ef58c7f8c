/*
 * Checked exception that carries only a message and adds no fields.
 */
package com.selmetor.common;

public class UserOnlineException extends EtradeException {
    
    public UserOnlineException (String mes) {
        super(mes);
    }
}
