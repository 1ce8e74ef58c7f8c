package com.selmetor.gui.form;

import static com.selmetor.ApplHarness.closeMessageBox;
import static com.selmetor.ApplHarness.field;
import static com.selmetor.ApplHarness.onEdt;
import static com.selmetor.ApplHarness.shown;
import static com.selmetor.ApplHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import com.selmetor.ApplHarness;
import com.selmetor.application.Appl;
import com.selmetor.util.NickPasswd;

/**
 * The older route on the first tab of the key form: RSA keys from the mouse's random moves, their
 * certificate from the server, stored on the iKey token; the user's new password goes to the server.
 */
class OldKeysTest {

  @Test
  void theAdministratorMakesOldKeysForAUserOnTheToken() throws Exception {
    ApplHarness.startAsAdministrator(ApplHarness.bankSeed());
    FormGenerateKeys form = KeysForAUserTest.openFor("bop");
    closeMessageBox();
    shown(form);
    KeysForAUserTest.set(form, "pfNewPassword", "bop-old-12");
    KeysForAUserTest.set(form, "pfRepNewPassword", "bop-old-12");
    ApplHarness.click(form, "Начать генерацию");
    JPanel panel = field(form, "panelOld");
    waitFor(() -> panel.getMouseMotionListeners().length > 0);
    for (int i = 0; i <= 100; i++) {
      MouseEvent move = new MouseEvent(panel, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, 10 + i, 300 - i, 0, false);
      onEdt(() -> panel.dispatchEvent(move));
    }
    assertEquals("Был изменен пользовательский пароль IKey", closeMessageBox());
    assertEquals("Ключевая информация успешно сохранена.", closeMessageBox());
    assertEquals("Пароль для администратора iKey1000 был изменен", closeMessageBox());
    waitFor(() -> !form.isVisible());
    // The token holds the keys with the server's certificate, under the new password.
    Appl.loadKeyStoreUser(new NickPasswd("bop", "bop-old-12".toCharArray()));
    assertTrue(Appl.keystoreuser.getUserCetrificate().getSubjectDN().getName().contains("bop"));

    ApplHarness.relogin("bop", "bop-old-12", "iKey1000");
    waitFor(() -> Appl.isLogged() && "bop".equals(Appl.me.getNick()));
  }
}
