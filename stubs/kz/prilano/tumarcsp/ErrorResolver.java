/*
 * Stand-in for the vendor's native Tumar CSP: the error code of a failed CSP call
 * (CryptoAPI style, e.g. 80090016 for a key set that does not exist).
 */
package kz.prilano.tumarcsp;

public class ErrorResolver {

  private final int error;

  /** The last error the CSP reported (the context handle is not needed by the stand-in). */
  public ErrorResolver(Number hProv) {
    this(TumarCspFunctions.lastError);
  }

  ErrorResolver(int error) {
    this.error = error;
  }

  public int getError() {
    return error;
  }

  public String toString() {
    return String.format("%08X", error);
  }
}
