/*
 * Stand-in for the vendor's provider: the byte order of UTF-16 text.
 */
package kz.prilano.core.utils;

import java.nio.ByteOrder;

public class EndiannessUtils {

  /** The byte order its byte order mark gives; without one, an IllegalArgumentException. */
  public ByteOrder getEndianness(byte[] unicode) {
    if (unicode.length >= 2 && (unicode[0] & 0xff) == 0xFE && (unicode[1] & 0xff) == 0xFF) {
      return ByteOrder.BIG_ENDIAN;
    }
    if (unicode.length >= 2 && (unicode[0] & 0xff) == 0xFF && (unicode[1] & 0xff) == 0xFE) {
      return ByteOrder.LITTLE_ENDIAN;
    }
    throw new IllegalArgumentException("No byte order mark");
  }

  /** Swaps the two bytes of each UTF-16 unit. */
  public byte[] changeEndianness(byte[] unicode) {
    byte[] swapped = new byte[unicode.length];
    for (int i = 0; i + 1 < unicode.length; i += 2) {
      swapped[i] = unicode[i + 1];
      swapped[i + 1] = unicode[i];
    }
    return swapped;
  }
}
