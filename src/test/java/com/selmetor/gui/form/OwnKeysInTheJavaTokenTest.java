/*
 * Registers user bop as the administrator and logs in again as bop with the JavaToken store, where
 * bop has no certificate yet. bop then makes its own keys from the Generate keys menu. trapExit
 * comes first so that the exit the program asks for at the end can be seen in
 * ApplHarness.exitStatus.
 */
package com.selmetor.gui.form;

import static com.selmetor.ApplHarness.closeMessageBox;
import static com.selmetor.ApplHarness.field;
import static com.selmetor.ApplHarness.onEdt;
import static com.selmetor.ApplHarness.shown;
import static com.selmetor.ApplHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import com.selmetor.ApplHarness;

import kz.peldarix.crypto.lib.CertificateHelper;

/**
 * A registered user without a certificate logs in (and meets what the program does then), and
 * makes its own keys in the JavaToken store with Actions > Generate keys.
 */
class OwnKeysInTheJavaTokenTest {

  @Test
  void aUserWithoutACertificateMakesItsKeys() throws Exception {
    ApplHarness.trapExit();
    ApplHarness.startAsAdministrator(ApplHarness.bankSeed());
    FormGenerateKeys form = KeysForAUserTest.register("bop");
    // The registration form is hidden before bop logs in; the same form object is opened again
    // later from the menu.
    onEdt(() -> form.setVisible(false));

    ApplHarness.relogin("bop", "bop12345", "JavaToken");
    // Logging in without a certificate shows the same message twice and then an error frame, and
    // each is closed before the menu is used.
    assertEquals("Не удалось получить сертификат пользователя", closeMessageBox());
    assertEquals("Не удалось получить сертификат пользователя", closeMessageBox());
    ApplHarness.closeErrorFrame();
    ApplHarness.clickMenu("Сгенерировать ключи");
    shown(form);
    JComboBox<?> store = field(form, "comboKeyStore");
    onEdt(() -> store.setSelectedItem("JavaToken"));
    KeysForAUserTest.set(form, "pfOldPasswordKISC", "bop12345");
    KeysForAUserTest.set(form, "pfNewPasswordKISC", "bop-newer-3");
    // The repeat differs on purpose, so the first attempt is refused with the mismatch message and
    // nothing is generated.
    KeysForAUserTest.set(form, "pfRepNewPasswordKISC", "bop-other");
    ApplHarness.click(form, "Начать генерацию");
    assertEquals("Введеные пароли не идентичны!", closeMessageBox());
    KeysForAUserTest.set(form, "pfRepNewPasswordKISC", "bop-newer-3");
    KeysForAUserTest.generate(form, "Генерация ключей завершена.", "Ключевая информация успешно сохранена.",
        "Необходимо перезапустить терминал.");
    // The last message asks for a restart, so the test waits for the exit the program then
    // requests.
    waitFor(() -> ApplHarness.exitStatus != null);
    // Opened with the new password, the JavaToken store holds exactly one certificate.
    assertEquals(1, CertificateHelper.getCertificateList("JavaToken", "bop-newer-3".toCharArray()).size());
  }
}
