/*
 * Writes files from the bundled P01 and P14 templates and reads them back with a new SwFile. This
 * checks that header blocks, field values, multi-key fields and repeated fields survive the round
 * trip. Each test writes its file to the working directory.
 */
package com.selmetor.swift;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.selmetor.ApplHarness;
import com.selmetor.application.Appl;

class SwFileTest {

  @BeforeAll
  static void start() throws Exception {
    ApplHarness.start();
  }

  @Test
  void p01FromTheTemplateReadsBackWithItsFields() throws Exception {
    SwFile p01 = new SwFile(Appl.DIR_SWIFT_PATTERNS + Appl.FNAME_SWIFT_PATTERN_P01);
    // The block 1 user is what getSender later returns, and block 2 holds the receiver.
    p01.getB1().setUser("BANK0001");
    p01.getB2I().setReceiver("SDEPO000");
    SwBlock4 b4 = p01.getB4();
    // 32A takes its value whole (date, currency and amount in one string), while 50 and 70 are set
    // by key.
    b4.getField("32A").setNValue("20261217KZT1500,00");
    b4.getField("50").setValue("NAME", "Romashka LLP");
    // The CR LF inside the value must come back unchanged.
    b4.getField("70").setValue("ASSIGN", "for goods\r\ninvoice 7");
    // 54C is deleted while 54B stays, so the file read back has 54B with the template's ACCOUNT
    // value.
    b4.delField("54C");
    File file = new File("p01-roundtrip.swt");
    p01.writeTo(file.getPath());

    SwFile back = new SwFile(file.getPath());
    assertEquals("BANK0001", back.getSender());
    assertEquals("P01", back.getMT());
    assertEquals("SDEPO000", back.getB2I().getReceiver());
    SwBlock4 b4back = back.getB4();
    assertEquals("20261217KZT1500,00", b4back.getField("32A").getNValue());
    assertEquals("Romashka LLP", b4back.getField("50").getValue("NAME"));
    assertEquals("for goods\r\ninvoice 7", b4back.getField("70").getValue("ASSIGN"));
    // The keys of field 70 come back in this order, with ASSIGN last.
    assertArrayEquals(new String[] { "NUM", "DATE", "VO", "KNP", "ASSIGN" }, b4back.getField("70").getKeys());
    assertFalse(b4back.isFieldExists("54C"));
    assertEquals("ACCOUNT", b4back.getField("54B").getNValue());
  }

  @Test
  void repeatedFieldsAreCountedAndReadByTheirNumber() throws Exception {
    SwBlock4 b4 = new SwFile(Appl.DIR_SWIFT_PATTERNS + Appl.FNAME_SWIFT_PATTERN_P14).getB4();
    // The P14 template holds 60S twice; getFieldByNum counts from 1, and a tag that is absent
    // counts 0.
    assertEquals(2, b4.getFieldsCount("60S"));
    assertEquals("20260101000000", b4.getFieldByNum("60S", 1).getValue("LAST_TR"));
    assertEquals("20260101235959", b4.getFieldByNum("60S", 2).getValue("LAST_TR"));
    assertEquals(0, b4.getFieldsCount("99"));
    // Written out, each repeat is kept.
    new SwFile(Appl.DIR_SWIFT_PATTERNS + Appl.FNAME_SWIFT_PATTERN_P14).writeTo("p14-roundtrip.swt");
    SwBlock4 back = new SwFile("p14-roundtrip.swt").getB4();
    assertEquals(2, back.getFieldsCount("60C"));
    assertEquals("20260101235959", back.getFieldByNum("60S", 2).getValue("LAST_TR"));
  }
}
