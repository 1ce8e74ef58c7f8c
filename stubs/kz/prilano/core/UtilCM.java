/*
 * Stand-in for the vendor's provider: byte array helpers.
 */
package kz.prilano.core;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.DERObject;

public class UtilCM {

  /** The bytes in upper case hex, two digits a byte. */
  public static String array2hex(byte[] data) {
    StringBuilder b = new StringBuilder();
    for (byte x : data) {
      b.append(String.format("%02X", x & 0xff));
    }
    return b.toString();
  }

  public static byte[] copyByte(byte[] data, int offset, int length) {
    byte[] copy = new byte[length];
    System.arraycopy(data, offset, copy, 0, length);
    return copy;
  }

  /** The length bytes from offset as an unsigned number, least significant byte first. */
  public static int byteToInt(byte[] data, int offset, int length) {
    int value = 0;
    for (int i = length - 1; i >= 0; i--) {
      value = (value << 8) | (data[offset + i] & 0xff);
    }
    return value;
  }

  /** Stand-in only: the ASN.1 object a DER encoding holds. */
  public static DERObject toASN1(byte[] der) {
    try {
      return new ASN1InputStream(der).readObject();
    } catch (IOException e) {
      throw new IllegalArgumentException(e);
    }
  }
}
