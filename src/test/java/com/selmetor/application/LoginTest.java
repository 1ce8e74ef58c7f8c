/*
 * Runs as an ordered sequence against one running program: a failed login at start-up, then a
 * login from the menu, then the users window. Tests 2 and 3 depend on the state the earlier tests
 * leave behind. The helpers search the main window's Swing component trees for a label or a menu
 * item with an exact text.
 */
package com.selmetor.application;

import static com.selmetor.ApplHarness.clickMenu;
import static com.selmetor.ApplHarness.closeErrorFrame;
import static com.selmetor.ApplHarness.closeMessageBox;
import static com.selmetor.ApplHarness.find;
import static com.selmetor.ApplHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.selmetor.ApplHarness;

/** Login against the server stand-in: a wrong password, then Connection > Login with the right one. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LoginTest {

  /**
   * True when any JLabel under the main window's root pane has exactly this text, so the status
   * bar can be polled for "Offline".
   */
  static boolean statusIs(String text) {
    return ApplHarness.find(Appl.winmain.getRootPane(), JLabel.class, l -> text.equals(l.getText())) != null;
  }

  static boolean menuEnabled(String text) {
    // Assumes the menu item exists: a null from find would throw NullPointerException here instead
    // of returning false.
    return find(Appl.winmain.getJMenuBar(), AbstractButton.class, b -> text.equals(b.getText())).isEnabled();
  }

  @Test
  @Order(1)
  void aWrongPasswordIsRefusedAndLeavesTheProgramOffline() throws Exception {
    // A wrong password at start-up must raise the login-failure error frame, and the program must
    // stay offline with no current user.
    ApplHarness.start("admin", "wrong-password", ApplHarness.startServer(ApplHarness.SEED));
    assertTrue(closeErrorFrame().contains("Login failure"));
    waitFor(() -> statusIs("Offline"));
    assertFalse(Appl.isOnline());
    assertNull(Appl.me);
  }

  @Test
  @Order(2)
  void theRightPasswordLogsInAndFillsTheTablesFromTheServer() throws Exception {
    // The program from test 1 is still running, so the second login comes from the menu and not
    // from a restart.
    clickMenu("Войти в систему");
    ApplHarness.login("admin", "admin123");
    // Waits for the login, the member list and exactly two user rows; test 3 expects the second of
    // them to be cdop.
    waitFor(() -> Appl.isLogged() && Appl.members_complete && Appl.getTableUsers().getRowCount() == 2);
    // The administrator has no keys on the token (iKey1000, the form's first store).
    assertTrue(closeErrorFrame().contains("EIKeyException"));
    assertTrue(Appl.isOnline());
    assertTrue(Appl.winmain.getTitle().endsWith("admin:--- (Admin)"), Appl.winmain.getTitle());
    assertEquals("SDEPO000", Appl.getTableMembers().getValueAt(0, 1));
    // As administrator, the users item is enabled and the KZT payment item is disabled.
    assertTrue(menuEnabled("Пользователи"));
    assertFalse(menuEnabled("Платежка KZT"));
    assertTrue(Appl.serverTime != null);
  }

  @Test
  @Order(3)
  void viewUsersShowsTheServersUsers() throws Exception {
    clickMenu("Пользователи");
    waitFor(() -> Appl.getTableUsers().getTWindow().isVisible());
    // Row 1, column 1 holds the nick of the second user.
    assertEquals("cdop", Appl.getTableUsers().getValueAt(1, 1));
  }
}
