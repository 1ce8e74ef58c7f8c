/*
 * Stand-in for the vendor's provider: a failed call of the (native) CSP.
 */
package kz.prilano.jce.exception;

import kz.prilano.tumarcsp.ErrorResolver;

public class CSPException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public final ErrorResolver errorRes;

  public CSPException(ErrorResolver errorRes, String message) {
    super(message + " (" + errorRes + ")");
    this.errorRes = errorRes;
  }
}
