/*
 * Drives the settings-menu forms and the directories offline the way a user would. Each test opens
 * a form by its menu caption, fills its fields and presses its buttons through onEdt. It then
 * checks the outcome in the application's shared objects or through newly made readers. The
 * application is started once for the whole class, so the tests share one state and each hides its
 * form at the end. Where a save can land after the click returns, waitFor polls until the data
 * appears before the assertions run.
 */
package com.selmetor.gui.form;

import static com.selmetor.ApplHarness.clickMenu;
import static com.selmetor.ApplHarness.closeMessageBox;
import static com.selmetor.ApplHarness.find;
import static com.selmetor.ApplHarness.onEdt;
import static com.selmetor.ApplHarness.shown;
import static com.selmetor.ApplHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.selmetor.ApplHarness;
import com.selmetor.application.Appl;
import com.selmetor.application.Bank_Rekvizits;
import com.selmetor.application.Organizations_CUR;
import com.selmetor.application.Organizations_KZT;
import com.selmetor.application.Settings;

/** The jobs of the settings menu and the directories, as the user does them, offline. */
class OfflineFormsTest {

  @BeforeAll
  static void start() throws Exception {
    // Runs once before all the tests in the class, so they share one started application and its
    // forms.
    ApplHarness.start();
  }


  @Test
  void counterpartyDirectoryKeepsWhatIsAddedAndDropsWhatIsDeleted() throws Exception {
    FormPayMembers_KZT form = Appl.formpaymembers_kzt;
    clickMenu("Справочник организаций для операций в KZT");
    shown(form);
    // lbNameNew is pressed before typing, as a user starts a new entry, and lbDo saves it
    // afterwards; every directory test here keeps this order.
    onEdt(form.lbNameNew::doClick);
    onEdt(() -> {
      form.leName.setEditText("Romashka");
      form.leAccount.setEditText("KZ86125KZT5004100100");
      form.leChief.setEditText("Ivanov");
      form.leMainBk.setEditText("Petrova");
      form.leRNN.setEditText("600400111222");
      form.leBankName.setEditText("Halyk Bank");
      form.leBankBIK.setEditText("HSBKKZKX");
    });
    onEdt(form.lbDo::doClick);
    // The save may finish after the click returns, so the shared directory is polled before
    // anything is read back.
    waitFor(() -> Appl.orgs_kzt.getRekvizits("Romashka") != null);
    // A new Organizations_KZT is read rather than Appl.orgs_kzt, so the account checked is what a
    // separate reader sees after the save.
    assertEquals("KZ86125KZT5004100100", new Organizations_KZT().getRekvizits("Romashka").getAccount());
    // the check digits of an account typed in small letters
    assertTrue(Appl.controlIBANisCorrect("kz86125kzt5004100100"));

    // The entry is chosen in the name combo box so that lbNameDelete acts on Romashka.
    onEdt(() -> form.lcName.getJComboBox().setSelectedItem("Romashka"));
    onEdt(form.lbNameDelete::doClick);
    waitFor(() -> Appl.orgs_kzt.getRekvizits("Romashka") == null);
    // Removal is checked both in the shared directory above and in a new reader here.
    assertNull(new Organizations_KZT().getRekvizits("Romashka"));
    // Hiding the form leaves it ready for the next test, which opens it again through the menu.
    onEdt(() -> form.setVisible(false));
  }

  @Test
  void currencyCounterpartyDirectoryKeepsWhatIsAdded() throws Exception {
    FormPayMembers_CUR form = Appl.formpaymembers_cur;
    clickMenu("Справочник организаций для операций в ВАЛЮТЕ");
    shown(form);
    onEdt(form.lbNameNew::doClick);
    onEdt(() -> {
      form.leName.setEditText("Acme");
      form.leAccount.setEditText("KZ84722C000012345678");
      form.leChief.setEditText("Smith");
      form.leMainBk.setEditText("Jones");
      form.leRNN.setEditText("600400111333");
      form.leBankName.setEditText("Citibank");
      form.leBankBIK.setEditText("CITIUS33");
    });
    onEdt(form.lbDo::doClick);
    waitFor(() -> Appl.orgs_cur.getRekvizits("Acme") != null);
    // Only the BIK is read back here; the KZT test covers the account field.
    assertEquals("CITIUS33", new Organizations_CUR().getRekvizits("Acme").getBIK());
    onEdt(() -> form.setVisible(false));
  }

  @Test
  void anEmptyAccountIsRefusedWithItsMessage() throws Exception {
    FormPayMembers_KZT form = Appl.formpaymembers_kzt;
    clickMenu("Справочник организаций для операций в KZT");
    shown(form);
    onEdt(form.lbNameNew::doClick);
    onEdt(() -> form.leName.setEditText("Lutik"));
    // invokeLater posts the click without waiting for it, so the test can go on to close the
    // message box the click raises.
    SwingUtilities.invokeLater(form.lbDo::doClick);
    // Only a name was typed, so the empty account breaks the rule that an account is 20 long, and
    // that refusal is the message shown.
    assertEquals("Длина счета должна быть равной 20!", closeMessageBox());
    // After the refusal the form stays open and nothing named Lutik reaches the directory.
    assertTrue(form.isShowing());
    assertNull(Appl.orgs_kzt.getRekvizits("Lutik"));
    onEdt(() -> form.setVisible(false));
  }

  @Test
  void bankDirectoryKeepsWhatIsSaved() throws Exception {
    FormBank form = Appl.formbank;
    clickMenu("Справочник банков Казахстан");
    shown(form);
    // The form's first JTable is taken, and the buttons below are found by their tooltips.
    JTable table = find(form, JTable.class, t -> true);
    onEdt(find(form, JButton.class, b -> "Добавить".equals(b.getToolTipText()))::doClick);
    onEdt(() -> {
      // The added row is taken to be the last one: with 4 rows after Добавить, row is 3, and it is
      // selected before its name and BIK cells are set.
      int row = form.tbm.getRowCount() - 1;
      table.setRowSelectionInterval(row, row);
      form.tbm.setValueAt("Kaspi Bank", row, 0);
      form.tbm.setValueAt("CASPKZKA", row, 1);
    });
    onEdt(find(form, JButton.class, b -> "Сохранить данные".equals(b.getToolTipText()))::doClick);
    // The save is read back through a new Bank_Rekvizits, by the bank name typed in column 0.
    assertEquals("CASPKZKA", new Bank_Rekvizits().getRekvizits("Kaspi Bank").getBIK());
    onEdt(() -> form.setVisible(false));
  }

  @Test
  void connectionParametersLandInTheSettingsFile() throws Exception {
    FormConnParams form = Appl.formconnparams;
    clickMenu("Параметры соединенения");
    shown(form);
    onEdt(() -> {
      form.leHost.setEditText("127.0.0.2");
      form.lePort.setEditText("1100");
    });
    onEdt(form.lbDo::doClick);
    // offline, Ok brings the login form back
    waitFor(Appl.formlogin::isShowing);
    onEdt(() -> Appl.formlogin.setVisible(false));
    // A new Settings loads settings.app, so the values checked are the ones written to the file,
    // not ones held by the form.
    Settings settings = new Settings("", Appl.DIR_APPL + "settings.app");
    settings.load();
    assertEquals("127.0.0.2", settings.get("serverhost"));
    assertEquals("1100", settings.get("serverport"));
  }

  @Test
  void ownOrganizationLandsInTheSwiftSettings() throws Exception {
    FormOrganization_KZT form = Appl.formorganization_kzt;
    clickMenu("Настройки своей организации для операций в KZT");
    shown(form);
    onEdt(() -> {
      form.leName.setEditText("Broker LLP");
      form.leAccountOwn.setEditText("KZ86125KZT5004100100");
      form.leAccountClient.setEditText("KZ84722C000012345678");
      form.leRNN.setEditText("600400111222");
      form.leBankBIK.setEditText("HSBKKZKX");
    });
    onEdt(form.lbDo::doClick);
    // Each field is saved on the form's own thread: wait for the file to hold the last one.
    Properties swift = new Properties();
    // Each try reads the whole file again: clearing first drops keys from an earlier read, and an
    // IOException while the file is missing or unreadable counts as not yet.
    waitFor(() -> {
      try (FileInputStream in = new FileInputStream(Appl.DIR_APPL + "settings.swift")) {
        swift.clear();
        swift.load(in);
      } catch (java.io.IOException e) {
        return false;
      }
      // The BIK is the last field typed, so seeing it together with a name is taken as the save
      // having finished.
      return "HSBKKZKX".equals(swift.getProperty("org_bank_bik")) && swift.getProperty("org_name") != null;
    });
    assertEquals("Broker LLP", swift.getProperty("org_name"));
    assertEquals("KZ86125KZT5004100100", swift.getProperty("org_account_num_br"));
  }

  @Test
  void accountsShowTheBalancesOfTheChosenCurrency() throws Exception {
    // The balance is set before the form opens, so it is what the form shows with KZT chosen: 1500
    // appears formatted as 1 500.00.
    Appl.setSwKZT_Account_Value_Br("1500");
    FormAccounts form = Appl.formaccounts;
    clickMenu("Счета");
    shown(form);
    assertEquals("KZT", form.lcCurrency.getSelectedString());
    assertEquals("1 500.00", form.lePersonal.getEditText());
    onEdt(() -> form.setVisible(false));
  }
}
