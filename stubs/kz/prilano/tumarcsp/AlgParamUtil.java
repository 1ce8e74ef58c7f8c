/*
 * Stand-in for the vendor's native Tumar CSP: the key algorithms the CSP generates, by their OID
 * and by the CSP's algorithm number (2 = a GOST R 34.10-2001 signature key).
 */
package kz.prilano.tumarcsp;

import java.util.Hashtable;
import java.util.Map;

import org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers;

public class AlgParamUtil {

  public final Hashtable<String, Integer> algKey = new Hashtable<String, Integer>();

  public AlgParamUtil() {
    algKey.put(CryptoProObjectIdentifiers.gostR3410_2001.getId(), TumarCspFunctions.AT_SIGNATURE);
  }

  public String getOID(int algID) {
    for (Map.Entry<String, Integer> e : algKey.entrySet()) {
      if (e.getValue().intValue() == algID) {
        return e.getKey();
      }
    }
    return CryptoProObjectIdentifiers.gostR3410_2001.getId();
  }
}
