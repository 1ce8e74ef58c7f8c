/*
 * Exception for failures while building a signature. Each constructor hands its arguments
 * unchanged to CryptoException.
 */
package kz.peldarix.crypto.lib.exception;

/**
 * Ошибка формирования ЭЦП.
 */
public class SignException extends CryptoException {

    public SignException() {
        super();
    }


    public SignException(String Msg) {
        super(Msg);
    }


    public SignException(String Msg, Throwable Cause) {
        super(Msg, Cause);
    }


    public SignException(Throwable e) {
        super(e);
    }

}
