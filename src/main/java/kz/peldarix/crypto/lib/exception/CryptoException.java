package kz.peldarix.crypto.lib.exception;

/**
 * Ошибка криптографической операции. The other exceptions of the library extend it.
 */
public class CryptoException extends Exception {
    public CryptoException() {
        super();
    }


    public CryptoException(String Msg) {
        super(Msg);
    }


    public CryptoException(String Msg, Throwable Cause) {
        super(Msg, Cause);
    }


    /**
     * Keeps the underlying failure as the cause.
     */
    public CryptoException(Throwable e) {
        super(e);
    }
}
