/*
 * Stand-in for the vendor's provider: object identifiers of its own algorithms, under the
 * arc 1.3.6.1.4.1.6801 that the program's attributes use.
 */
package kz.prilano.asn1.cryptopro;

import org.bouncycastle.asn1.DERObjectIdentifier;

public interface GammaObjectIndentifiers {

  DERObjectIdentifier gost34311 = new DERObjectIdentifier("1.3.6.1.4.1.6801.1.1.1");
  DERObjectIdentifier tumar = new DERObjectIdentifier("1.3.6.1.4.1.6801.1.1.2");
  DERObjectIdentifier gost34310 = new DERObjectIdentifier("1.3.6.1.4.1.6801.1.2.1");
}
