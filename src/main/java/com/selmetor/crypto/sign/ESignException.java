/*
 * Reports failures from the signing code, carrying a message and, optionally, the exception behind
 * it.
 */
package com.selmetor.crypto.sign;

import com.selmetor.crypto.ECryptoException;

public class ESignException extends ECryptoException {

   private static final long serialVersionUID = 1L;

   public ESignException(String mes) {
      super(mes);
   }

   public ESignException(String mes, Exception e) {
      super(mes, e);
   }
}
