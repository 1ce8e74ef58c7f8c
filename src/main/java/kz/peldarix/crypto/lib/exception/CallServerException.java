/*
 * Exception for failed calls to the server. Each constructor passes its message and cause
 * unchanged to CryptoException.
 */
package kz.peldarix.crypto.lib.exception;

/**
 * Ошибка взаимодействия со страгым сервером.
 */
public class CallServerException extends CryptoException {
    public CallServerException() {
        super();
    }


    public CallServerException(String Msg) {
        super(Msg);
    }


    /**
     * Keep the lower-level failure as the cause so its stack trace travels with this exception.
     */
    public CallServerException(String Msg, Throwable Cause) {
        super(Msg, Cause);
    }


    public CallServerException(Throwable e) {
        super(e);
    }
}
