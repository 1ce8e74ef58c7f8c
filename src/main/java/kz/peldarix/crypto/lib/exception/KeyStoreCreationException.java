/*
 * Exception for failures while creating a key store. Its four constructors forward message and
 * cause to CryptoException.
 */
package kz.peldarix.crypto.lib.exception;

public class KeyStoreCreationException extends CryptoException {
    public KeyStoreCreationException() {
        super();
    }


    public KeyStoreCreationException(String Msg) {
        super(Msg);
    }


    /**
     * Pass the underlying error as the cause so callers can inspect it.
     */
    public KeyStoreCreationException(String Msg, Throwable Cause) {
        super(Msg, Cause);
    }


    public KeyStoreCreationException(Throwable e) {
        super(e);
    }
}
