/*
 * Runs two rounds of key generation for user bop on the iKey1000 token. The first round is part of
 * registration by the administrator, and the second is done by bop itself after logging in. Each
 * round is checked by the exact sequence of messages it shows. The second round ends with a
 * restart request, so exit is trapped before the application starts. Afterwards the token is
 * opened with bop's newest password to check which certificate it holds.
 */
package com.selmetor.gui.form;

import static com.selmetor.ApplHarness.closeMessageBox;
import static com.selmetor.ApplHarness.field;
import static com.selmetor.ApplHarness.shown;
import static com.selmetor.ApplHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import com.selmetor.ApplHarness;
import com.selmetor.application.Appl;
import com.selmetor.util.NickPasswd;

import kz.peldarix.crypto.lib.CertificateHelper;

/** Actions > Generate keys for oneself on the iKey token, which holds the keys the administrator made. */
class OwnKeysOnTheTokenTest {

  @Test
  void theUserMakesNewKeysOnTheToken() throws Exception {
    ApplHarness.trapExit();
    ApplHarness.startAsAdministrator(ApplHarness.bankSeed());
    FormGenerateKeys form = KeysForAUserTest.register("bop");
    JComboBox<?> store = field(form, "comboKeyStore");
    // The token store is chosen before generating, so the administrator's keys go to iKey1000.
    ApplHarness.onEdt(() -> store.setSelectedItem("iKey1000"));
    KeysForAUserTest.generate(form, "Генерация ключей завершена.", "Получение сертификата завершено.",
        "Был изменен пользовательский пароль IKey", "Ключевая информация успешно сохранена.");
    waitFor(() -> !form.isVisible());

    // bop logs in with the password set in the first round, and the expiry message shows a
    // certificate was found.
    ApplHarness.relogin("bop", KeysForAUserTest.PASSWORD, "iKey1000");
    assertTrue(closeMessageBox().startsWith("Дата истечения сертификата:"));
    ApplHarness.clickMenu("Сгенерировать ключи");
    shown(form);
    // The old password is the one from registration, and the new one must match its repeat or
    // generation is refused.
    KeysForAUserTest.set(form, "pfOldPasswordKISC", KeysForAUserTest.PASSWORD);
    KeysForAUserTest.set(form, "pfNewPasswordKISC", "bop-newer-3");
    KeysForAUserTest.set(form, "pfRepNewPasswordKISC", "bop-newer-3");
    KeysForAUserTest.generate(form, "Генерация ключей завершена.", "Получение сертификата завершено.",
        "Был изменен пользовательский пароль IKey", "Ключевая информация успешно сохранена.",
        "Необходимо перезапустить терминал.");
    waitFor(() -> ApplHarness.exitStatus != null);
    // The token now opens with the new password and holds the server's newest certificate.
    Appl.loadKeyStore(new NickPasswd("bop", "bop-newer-3".toCharArray()));
    java.util.List<kz.peldarix.crypto.lib.CertificateAlias> certs = CertificateHelper.getCertificateList("Etransfer", "bop-newer-3".toCharArray());
    assertEquals(1, certs.size());
    // A single certificate remains, and its serial number is 2.
    assertEquals(java.math.BigInteger.valueOf(2), certs.get(0).getX509Certificate().getSerialNumber());
  }
}
