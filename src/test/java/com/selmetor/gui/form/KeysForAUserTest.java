/*
 * Runs as an ordered scenario, started once as administrator with the bank seed. It covers
 * registration with its validation messages and JavaToken keys for bop, bop's login and the
 * certificate list, then revocation and new keys on the iKey1000 token including a refused PIN. It
 * ends with a login using token keys and a JavaToken login whose certificate no longer matches,
 * which ends the program. The helpers open the key form from a users-table row, fill fields by
 * name and register the person; DocumentsTest reuses register and set.
 */
package com.selmetor.gui.form;

import static com.selmetor.ApplHarness.closeMessageBox;
import static com.selmetor.ApplHarness.field;
import static com.selmetor.ApplHarness.onEdt;
import static com.selmetor.ApplHarness.shown;
import static com.selmetor.ApplHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.selmetor.ApplHarness;
import com.selmetor.application.Appl;

/**
 * The administrator registers a user with the certificate authority and makes the user's keys
 * (Users > Generate keys); the user's next login checks the certificate.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class KeysForAUserTest {

  /**
   * The password set at registration and generation, and used for every later relogin as bop.
   */
  static final String PASSWORD = "bop-new-12";

  static void set(Object form, String name, String text) throws Exception {
    // Looks up the text component by field name and sets its text on the event thread.
    JTextComponent c = field(form, name);
    onEdt(() -> c.setText(text));
  }

  /** Users > Generate keys on the user's row, as the administrator does. */
  static FormGenerateKeys openFor(String nick) throws Exception {
    // Selects the user by nick in column 1 and queues the row's key-generation item. It returns
    // the shared form without waiting; callers follow with closeMessageBox or shown.
    DirectoryFormsTest.select(Appl.getTableUsers(), 1, nick);
    AbstractButton item = field(Appl.getTableUsers(), "row_mi_genkeys");
    javax.swing.SwingUtilities.invokeLater(item::doClick);
    return Appl.formgeneratekeys;
  }

  static void fillPerson(FormGenerateKeys form) throws Exception {
    // The values are typed as given. Test 1 later blanks tfMiddleName to trigger the name check.
    String[][] values = {{"tfLastName", "Operator"}, {"tfFirstName", "Bank"}, {"tfMiddleName", "Centrovich"},
        {"tfINN", "123456789012"}, {"tfYearOfBirth", "05-03-1980"}, {"tfIdCard", "12345678"}, {"tfIdIssuer", "MJ"},
        {"tfIdIssuerDate", "01-02-2003"}, {"tfOrganization", "Bank One"}, {"tfCity", "Almaty"}, {"tfState", "Almaty"},
        {"tfCountry", "KZ"}, {"tfAdress", "Street 1"}, {"tfPhone", "72720000000000"}, {"tfBIK", "12345678"},
        {"tfEmail", "bop@example.org"}, {"tfMobile", "77010000000000"}};
    for (String[] v : values) {
      set(form, v[0], v[1]);
    }
  }

  /** Users > Generate keys for the user, who is registered with the certificate authority there. */
  static FormGenerateKeys register(String nick) throws Exception {
    FormGenerateKeys form = openFor(nick);
    // Closes the message shown when the form opens, for a user not yet registered, before waiting
    // for the form.
    closeMessageBox();
    shown(form);
    JTabbedPane tabs = field(form, "tabbedPane");
    // Tab 1 holds the person's fields.
    onEdt(() -> tabs.setSelectedIndex(1));
    fillPerson(form);
    set(form, "pfNewPasswordKISC", PASSWORD);
    set(form, "pfRepNewPasswordKISC", PASSWORD);
    ApplHarness.click(form, "Зарегестрировать");
    assertEquals("Пользователь успешно зарегестрирован в системе УЦ КЦМР.", closeMessageBox());
    return form;
  }

  /** Generation on the form as it is filled, through to its last message. */
  static void generate(FormGenerateKeys form, String... messages) throws Exception {
    ApplHarness.click(form, "Начать генерацию");
    for (String message : messages) {
      assertEquals(message, closeMessageBox());
    }
  }

  @Test
  @Order(1)
  void theAdministratorRegistersThePersonAndMakesTheKeysInTheJavaToken() throws Exception {
    ApplHarness.trapExit();
    ApplHarness.startAsAdministrator(ApplHarness.bankSeed());
    FormGenerateKeys form = openFor("bop");
    assertEquals("Необходимо зарегестрировать в системе УЦ КЦМР", closeMessageBox());
    shown(form);
    JTabbedPane tabs = field(form, "tabbedPane");
    onEdt(() -> tabs.setSelectedIndex(1));
    fillPerson(form);
    set(form, "pfNewPasswordKISC", PASSWORD);
    set(form, "pfRepNewPasswordKISC", "something-else");
    ApplHarness.click(form, "Зарегестрировать");
    assertEquals("Введеные пароли не идентичны!", closeMessageBox());
    set(form, "pfRepNewPasswordKISC", PASSWORD);
    set(form, "tfMiddleName", "");
    ApplHarness.click(form, "Зарегестрировать");
    assertEquals("Поля 'фамилия', 'имя' и 'отчество' должны быть заполнены", closeMessageBox());
    set(form, "tfMiddleName", "Centrovich");
    ApplHarness.click(form, "Зарегестрировать");
    assertEquals("Пользователь успешно зарегестрирован в системе УЦ КЦМР.", closeMessageBox());

    JComboBox<?> store = field(form, "comboKeyStore");
    // With JavaToken, generation ends with two messages and the form then hides itself.
    onEdt(() -> store.setSelectedItem("JavaToken"));
    ApplHarness.click(form, "Начать генерацию");
    assertEquals("Генерация ключей завершена.", closeMessageBox());
    assertEquals("Ключевая информация успешно сохранена.", closeMessageBox());
    waitFor(() -> !form.isVisible());
  }

  @Test
  @Order(2)
  void theUsersNextLoginChecksTheCertificate() throws Exception {
    ApplHarness.relogin("bop", PASSWORD, "JavaToken");
    assertTrue(closeMessageBox().startsWith("Дата истечения сертификата:"));
    AbstractButton[] certButton = new AbstractButton[1];
    // Matches the button by its exact text, trailing spaces included. The waitFor condition also
    // stores the button it finds.
    waitFor(() -> (certButton[0] = ApplHarness.find(Appl.winmain.getRootPane(), AbstractButton.class,
        b -> "(Используется сертификат УЦ КЦМР)    ".equals(b.getText()))) != null);
    javax.swing.SwingUtilities.invokeLater(certButton[0]::doClick);
    shown(Appl.formCertificates);
    // The first JTable in the certificates form. It must list one certificate, with its state in
    // column 2.
    javax.swing.JTable table = ApplHarness.find(Appl.formCertificates, javax.swing.JTable.class, t -> true);
    assertEquals(1, table.getRowCount());
    assertEquals("используется", table.getValueAt(0, 2));
    onEdt(() -> Appl.formCertificates.setVisible(false));
  }

  @Test
  @Order(3)
  void theAdministratorRevokesTheCertificateAndMakesKeysOnTheToken() throws Exception {
    ApplHarness.relogin("admin", "admin123", "iKey1000");
    // The administrator has no keys on the token, so the error frame after login is closed, as in
    // LoginTest.
    ApplHarness.closeErrorFrame();
    FormGenerateKeys form = openFor("bop");
    // A user who is already registered gets no message on opening, so the form is awaited
    // directly.
    shown(form);
    ApplHarness.click(form, "Отозвать сертификат");
    assertEquals("Сертификат успешно отозван.", closeMessageBox());
    // A wrong token PIN is refused.
    JComboBox<?> store = field(form, "comboKeyStore");
    onEdt(() -> store.setSelectedItem("iKey1000"));
    AbstractButton initialPin = field(form, "сbDefaultIKeyPwdKISC");
    onEdt(initialPin::doClick);
    set(form, "pfIKeyPasswordKISC", "11111111");
    set(form, "pfNewPasswordKISC", PASSWORD);
    set(form, "pfRepNewPasswordKISC", PASSWORD);
    ApplHarness.click(form, "Начать генерацию");
    String refused = closeMessageBox();
    assertTrue(refused.startsWith("Нет доступа в IKey: "), refused);
    onEdt(() -> form.setVisible(false));

    // The form is hidden and opened again. This time only the checkbox is clicked, and no PIN is
    // typed.
    openFor("bop");
    shown(form);
    onEdt(initialPin::doClick);
    set(form, "pfNewPasswordKISC", PASSWORD);
    set(form, "pfRepNewPasswordKISC", PASSWORD);
    ApplHarness.click(form, "Начать генерацию");
    // The token path shows four messages in this order: generation, certificate, changed token
    // user password, saved.
    assertEquals("Генерация ключей завершена.", closeMessageBox());
    assertEquals("Получение сертификата завершено.", closeMessageBox());
    assertEquals("Был изменен пользовательский пароль IKey", closeMessageBox());
    assertEquals("Ключевая информация успешно сохранена.", closeMessageBox());
    waitFor(() -> !form.isVisible());
  }

  @Test
  @Order(4)
  void theTokensKeysAreCheckedAtTheNextLogin() throws Exception {
    ApplHarness.relogin("bop", PASSWORD, "iKey1000");
    assertTrue(closeMessageBox().startsWith("Дата истечения сертификата:"));
  }

  @Test
  @Order(5)
  void aCertificateThatIsNotTheServersEndsTheProgram() throws Exception {
    // JavaToken still holds the keys from test 1, whose certificate test 3 revoked and replaced on
    // the token. The login reports that the certificates do not match, and the program ends.
    ApplHarness.relogin("bop", PASSWORD, "JavaToken");
    assertEquals("Сертификаты не совпадают!", closeMessageBox());
    waitFor(() -> ApplHarness.exitStatus != null);
  }
}
