/*
 * Extends CryptoException, so any handler of CryptoException also catches this failure; it is
 * built from a message or from a cause.
 */
package kz.peldarix.crypto.lib.exception;

/**
 * Ошибка проверки ЭЦП.
 */
public class VerifyException extends CryptoException {
    public VerifyException(String Msg) {
        super(Msg);
    }


    public VerifyException(Throwable e) {
        super(e);
    }
}
