/*
 * Checks that the exit menu item, used as administrator, ends the program with status 0, writes a
 * quit notice from admin to standard output and leaves settings.app in the working directory.
 */
package com.selmetor.application;

import static com.selmetor.ApplHarness.clickMenu;
import static com.selmetor.ApplHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import com.selmetor.ApplHarness;

/** Connection > Exit: the server is told, the settings are kept and the program ends. */
class ExitTest {

  @Test
  void exitTellsTheServerAndEnds() throws Exception {
    // Standard output is swapped for a stream that keeps each println in serverLog and also echoes
    // it to the real console, so the assertion can search the text while the output stays visible.
    ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    PrintStream console = System.out;
    System.setOut(new PrintStream(serverLog, true) {
      @Override
      public void println(String line) {
        super.println(line);
        console.println(line);
      }
    });
    ApplHarness.trapExit();
    ApplHarness.startAsAdministrator();
    clickMenu("Завершить работу");
    // Waits until the harness has recorded an exit status, which trapExit at the start makes
    // available.
    waitFor(() -> ApplHarness.exitStatus != null);
    assertEquals(0, ApplHarness.exitStatus);
    assertTrue(serverLog.toString().contains("from admin: Preparing for Quit"), serverLog.toString());
    assertTrue(new java.io.File("settings.app").exists());
  }
}
