/*
 * Checks the main window's menu actions for language, look and feel and About, clicking menu items
 * by caption and waiting for the result. firstMenu reads the caption of the first menu in the bar,
 * which shows the language in force. The application starts once for the class.
 */
package com.selmetor.gui.window;

import static com.selmetor.ApplHarness.clickMenu;
import static com.selmetor.ApplHarness.closeMessageBox;
import static com.selmetor.ApplHarness.find;
import static com.selmetor.ApplHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JMenu;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.selmetor.ApplHarness;
import com.selmetor.application.Appl;

/** The main window's own jobs: language, style, About. */
class MainWindowTest {

  @BeforeAll
  static void start() throws Exception {
    ApplHarness.start();
  }

  static String firstMenu() {
    return ((JMenu) Appl.winmain.getJMenuBar().getComponent(0)).getText();
  }

  @Test
  void theLanguageSwitchRelabelsTheMenus() throws Exception {
    clickMenu("Английский");
    waitFor(() -> "Connection".equals(firstMenu()));
    assertTrue(Appl.lang.isEng());
    // With English on, the menu item for Russian is captioned Russian, so the second click uses
    // that caption.
    clickMenu("Russian");
    waitFor(() -> "Соединение".equals(firstMenu()));
  }

  @Test
  void theStyleSwitchInstallsTheLookAndFeel() throws Exception {
    clickMenu("Windows");
    // The Windows choice is expected to install the look and feel the platform reports as its
    // system one.
    waitFor(Appl.guistyle::isWindows);
    assertEquals(UIManager.getSystemLookAndFeelClassName(), UIManager.getLookAndFeel().getClass().getName());
    clickMenu("Metal");
    waitFor(Appl.guistyle::isMetal);
    assertEquals("javax.swing.plaf.metal.MetalLookAndFeel", UIManager.getLookAndFeel().getClass().getName());
  }

  @Test
  void aboutShowsTheVersion() throws Exception {
    clickMenu("О программе");
    String text = closeMessageBox();
    // The message text is passed as the failure message, so a mismatch shows what About said.
    assertTrue(text.contains("Система передачи информации") && text.contains(Appl.APPL_VERSION), text);
  }
}
