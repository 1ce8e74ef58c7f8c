/*
 * Stand-in for the vendor's provider: the digest of the CSP's hash algorithm number:
 * SHA-1 for 32772 (CALG_SHA1), GOST R 34.11-94 (Bouncy Castle's) for the GOST ones.
 */
package kz.prilano.crypto.digests;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.GOST3411Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;

public class GammaGost3411Digest {

  private static final int CALG_SHA1 = 32772;

  private final Digest digest;

  public GammaGost3411Digest(int hashAlgId) {
    digest = hashAlgId == CALG_SHA1 ? new SHA1Digest() : new GOST3411Digest();
  }

  public void update(byte[] in, int offset, int length) {
    digest.update(in, offset, length);
  }

  public int doFinal(byte[] out, int offset) {
    return digest.doFinal(out, offset);
  }

  public void reset() {
    digest.reset();
  }
}
