/*
 * Subtype of ObjectNotFoundException with no state of its own; each constructor passes its
 * arguments unchanged to the matching parent constructor.
 */
package com.selmetor.common;

public class MemberWithoutUserException extends ObjectNotFoundException {

    public MemberWithoutUserException(String mes) {
        super(mes);
    }

    public MemberWithoutUserException(String mes, Exception e) {
        super(mes, e);
    }

    public MemberWithoutUserException(int idObject) {
        super(idObject);
    }

}
