/*
 * Mutable holder of two int fields, both starting at zero.
 */
package com.selmetor.util;

public class PairInt {
  public int i1 = 0;
  public int i2 = 0;
}
