/*
 * Starts the program once as administrator for both tests, then adds, changes and deletes a member
 * and a user through the table menu actions and their forms. After each step it polls the table
 * until the row appears, changes or disappears. Menu actions are queued on the event thread with
 * invokeLater, so the test thread stays free to wait for the form with shown and to click in it.
 */
package com.selmetor.gui.form;

import static com.selmetor.ApplHarness.click;
import static com.selmetor.ApplHarness.closeMessageBox;
import static com.selmetor.ApplHarness.onEdt;
import static com.selmetor.ApplHarness.shown;
import static com.selmetor.ApplHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.selmetor.ApplHarness;
import com.selmetor.application.Appl;
import com.selmetor.gui.table.TTable;

/**
 * The administrator's member and user forms: each change goes to the server, and the tables follow
 * it by JMS (the forms do not touch the tables themselves).
 */
class DirectoryFormsTest {

  @BeforeAll
  static void start() throws Exception {
    ApplHarness.startAsAdministrator();
  }

  /**
   * Linear search of one column for an exactly equal value. It returns -1 when the value is
   * absent, which the waitFor conditions use to detect a deleted row.
   */
  static int row(TTable table, int column, String value) {
    for (int i = 0; i < table.getRowCount(); i++) {
      if (value.equals(table.getValueAt(i, column))) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Runs on the event thread. Callers wait for the value to be present first, since a -1 row would
   * be passed straight to the selection.
   */
  static void select(TTable table, int column, String value) throws Exception {
    onEdt(() -> {
      int r = row(table, column, value);
      table.setRowSelectionInterval(r, r);
    });
  }

  @Test
  void aMemberIsAddedChangedAndDeletedThroughTheServer() throws Exception {
    TTable members = Appl.getTableMembers();
    FormTRecordMember form = Appl.formtrecordmember;
    SwingUtilities.invokeLater(members::mi_add_act);
    shown(form);
    // The empty form is submitted first, to get the message that the code must be 8 characters
    // long.
    click(form, "Ок");
    assertEquals("Код должен быть равен 8 символам!", closeMessageBox());
    onEdt(() -> {
      // BANK0001 has 8 characters, so it meets that rule.
      form.leCode.setEditText("BANK0001");
      form.leName.setEditText("Bank One");
      form.leIIK.setEditText("KZ86125KZT2001300200");
      form.leBIK.setEditText("BANKKZKA");
    });
    click(form, "Ок");
    waitFor(() -> row(members, 1, "BANK0001") >= 0);

    select(members, 1, "BANK0001");
    SwingUtilities.invokeLater(members::mi_properties_act);
    shown(form);
    onEdt(() -> form.leName.setEditText("Bank Two"));
    click(form, "Ок");
    // Column 2 holds the name. The table catches up asynchronously, so the test polls instead of
    // reading it once.
    waitFor(() -> "Bank Two".equals(members.getValueAt(row(members, 1, "BANK0001"), 2)));

    select(members, 1, "BANK0001");
    SwingUtilities.invokeLater(members::mi_del_act);
    waitFor(() -> row(members, 1, "BANK0001") < 0);
  }

  @Test
  void aUserIsAddedChangedAndDeletedThroughTheServer() throws Exception {
    TTable users = Appl.getTableUsers();
    FormTRecordUser form = Appl.formtrecorduser;
    SwingUtilities.invokeLater(users::mi_add_act);
    shown(form);
    // An empty form is refused first because the nick is missing.
    click(form, "Ок");
    assertEquals("Необходимо ввести ник пользователя!", closeMessageBox());
    onEdt(() -> {
      form.leNick.setEditText("newop");
      form.leSurname.setEditText("New");
      form.lcUserMember.getJComboBox().setSelectedItem("SDEPO000");
      // The address is typed with spaces padding each part. At 272 the properties form shows it
      // back unchanged.
      form.jtf.setText("127.  0.  0.  1");
    });
    click(form, "Ок");
    // A new user gets keys next (after registering with the certificate authority): closed here.
    assertEquals("Необходимо зарегестрировать в системе УЦ КЦМР", closeMessageBox());
    shown(Appl.formgeneratekeys);
    // Cancelling the key form leaves the new user without keys, which is enough for this test.
    click(Appl.formgeneratekeys, "Отм");
    waitFor(() -> row(users, 1, "newop") >= 0);
    // Column 2 of the users table holds the member code; column 4 holds the surname, as checked at
    // 275.
    assertEquals("SDEPO000", users.getValueAt(row(users, 1, "newop"), 2));

    select(users, 1, "newop");
    SwingUtilities.invokeLater(users::mi_properties_act);
    shown(form);
    assertEquals("127.  0.  0.  1", form.jtf.getText());
    onEdt(() -> form.leSurname.setEditText("Newer"));
    click(form, "Ок");
    waitFor(() -> "Newer".equals(users.getValueAt(row(users, 1, "newop"), 4)));

    select(users, 1, "newop");
    SwingUtilities.invokeLater(users::mi_del_act);
    waitFor(() -> row(users, 1, "newop") < 0);
  }
}
