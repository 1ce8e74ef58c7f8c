/*
 * Checks that a Cur built from the currency XML for one code spells an amount in Russian words,
 * with its hundredths as two digits. The amount may use a comma or a dot, a space between
 * thousands, and one decimal digit or none: 0,5 reads as 50 and 111, reads as 00.
 */
package com.selmetor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.selmetor.ApplHarness;
import com.selmetor.application.Appl;
import com.selmetor.swift.SwiftException;

class CurTest {

  @BeforeAll
  static void start() throws Exception {
    ApplHarness.start();
  }

  @Test
  void amountsInWordsWithTheirHundredths() throws Exception {
    Cur kzt = new Cur(Appl.DIR_XMLS + Appl.FNAME_XML_CUR, "KZT");
    assertEquals("Одна тысяча пятьсот тенге 00 тиынов", kzt.toStr("1 500,00"));
    assertEquals("Двадцать один тенге 01 тиын", kzt.toStr("21,01"));
    assertEquals("Два миллиона сорок тысяч триста двенадцать тенге 12 тиынов", kzt.toStr("2040312,12"));
    assertEquals("Ноль тенге 50 тиынов", kzt.toStr("0,5"));
    Cur usd = new Cur(Appl.DIR_XMLS + Appl.FNAME_XML_CUR, "USD");
    assertEquals("Сто одиннадцать долларов США 00 центов", usd.toStr("111,"));
    assertEquals("Две тысячи три доллара США 03 цента", usd.toStr("2003.03"));
  }

  @Test
  void unknownCurrenciesAndWrongAmountsAreRefused() throws Exception {
    assertThrows(SwiftException.class, () -> new Cur(Appl.DIR_XMLS + Appl.FNAME_XML_CUR, "XYZ"));
    Cur kzt = new Cur(Appl.DIR_XMLS + Appl.FNAME_XML_CUR, "KZT");
    // Three digits after the comma and letters are refused with SwiftException, as is an unknown
    // code at construction.
    assertThrows(SwiftException.class, () -> kzt.toStr("12,345"));
    assertThrows(SwiftException.class, () -> kzt.toStr("abc"));
  }
}
