/*
 * Stand-in for the vendor's provider: its message digests, Bouncy Castle's.
 */
package kz.prilano.jce.provider;

public class JDKMessageDigest {

  /** GOST R 34.11-94. */
  public static class GOST3411 extends org.bouncycastle.jce.provider.JDKMessageDigest.GOST3411 {
  }
}
