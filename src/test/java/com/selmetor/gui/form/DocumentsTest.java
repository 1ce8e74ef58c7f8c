package com.selmetor.gui.form;

import static com.selmetor.ApplHarness.click;
import static com.selmetor.ApplHarness.clickMenu;
import static com.selmetor.ApplHarness.closeMessageBox;
import static com.selmetor.ApplHarness.field;
import static com.selmetor.ApplHarness.onEdt;
import static com.selmetor.ApplHarness.shown;
import static com.selmetor.ApplHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.selmetor.ApplHarness;
import com.selmetor.application.Appl;
import com.selmetor.gui.table.TTable;

/**
 * A bank's user signs and sends a payment (P01) to the clearing centre, whose user receives it,
 * checks its signature and signs it too; the clearing centre's answers come back to the bank.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DocumentsTest {

  static final String BANK_PASSWORD = "bop-new-12";
  static final String CD_PASSWORD = "cdop-new-12";

  static void makeKeys(String nick, String store, String password) throws Exception {
    FormGenerateKeys form = KeysForAUserTest.register(nick);
    JComboBox<?> combo = field(form, "comboKeyStore");
    onEdt(() -> combo.setSelectedItem(store));
    KeysForAUserTest.set(form, "pfNewPasswordKISC", password);
    KeysForAUserTest.set(form, "pfRepNewPasswordKISC", password);
    ApplHarness.click(form, "Начать генерацию");
    while (!closeMessageBox().equals("Ключевая информация успешно сохранена.")) {
    }
    waitFor(() -> !form.isVisible());
  }

  /** Settings > SWIFT send: switched on, with its default folders. */
  static void swiftSendOn() throws Exception {
    clickMenu("SWIFT пересылка");
    FormSettSwiftSend form = Appl.formsettswiftsend;
    shown(form);
    onEdt(() -> form.lcSwiftOn.getCheckBox().setSelected(true));
    click(form, "Ок");
    waitFor(() -> Appl.thrswiftsend.isAlive());
  }

  static int rowOf(TTable table, String text) {
    for (int r = 0; r < table.getRowCount(); r++) {
      for (int c = 0; c < table.getColumnCount(); c++) {
        if (String.valueOf(table.getValueAt(r, c)).contains(text)) {
          return r;
        }
      }
    }
    return -1;
  }

  @Test
  @Order(1)
  void theBanksUserSendsASignedPayment() throws Exception {
    ApplHarness.startAsAdministrator(ApplHarness.bankSeed());
    makeKeys("bop", "JavaToken", BANK_PASSWORD);
    makeKeys("cdop", "iKey1000", CD_PASSWORD);
    ApplHarness.relogin("bop", BANK_PASSWORD, "JavaToken");
    closeMessageBox();

    FormOrganization_KZT own = Appl.formorganization_kzt;
    clickMenu("Настройки своей организации для операций в KZT");
    shown(own);
    onEdt(() -> {
      own.leName.setEditText("Bank One client");
      own.leAccountOwn.setEditText("KZ86125KZT2001300200");
      own.leAccountClient.setEditText("KZ57125KZT3001300300");
      own.leRNN.setEditText("600400111222");
      own.leBankName.setEditText("Bank One");
      own.leBankBIK.setEditText("BANKKZKA");
    });
    onEdt(own.lbDo::doClick);
    FormPayMembers_KZT members = Appl.formpaymembers_kzt;
    clickMenu("Справочник организаций для операций в KZT");
    shown(members);
    onEdt(members.lbNameNew::doClick);
    onEdt(() -> {
      members.leName.setEditText("Romashka");
      members.leAccount.setEditText("KZ18125KZT1001300100");
      members.leRNN.setEditText("600400333444");
      members.leBankName.setEditText("Halyk Bank");
      members.leBankBIK.setEditText("HSBKKZKX");
    });
    onEdt(members.lbDo::doClick);
    waitFor(() -> Appl.orgs_kzt.getRekvizits("Romashka") != null);
    onEdt(() -> members.setVisible(false));
    swiftSendOn();

    FormP01 p01 = Appl.formP01;
    clickMenu("Платежка KZT");
    shown(p01);
    SwingUtilities.invokeLater(p01.lbSender::doClick);
    shown(Appl.formpayown_kzt);
    click(Appl.formpayown_kzt, "Ок");
    waitFor(() -> p01.lmSender.getMemoText().length() > 0);
    SwingUtilities.invokeLater(p01.lbBeneficiary::doClick);
    shown(members);
    onEdt(() -> members.lcName.getJComboBox().setSelectedItem("Romashka"));
    click(members, "Ок");
    waitFor(() -> p01.lmBeneficiary.getMemoText().length() > 0);
    onEdt(() -> {
      p01.lePayCode.setEditText("710");
      p01.lmPayDescription.setMemoText("Payment for services");
    });
    click(p01, "Отправить");
    assertEquals("Неверный формат суммы!", closeMessageBox());
    onEdt(() -> p01.leSumma.setEditText("1500,00"));
    click(p01, "Отправить");
    TTable outgoing = Appl.getTableOutgoing();
    waitFor(() -> rowOf(outgoing, "Платежка") >= 0);
  }

  /** A SWIFT file from the template, from one member to another, put where the send thread looks. */
  static void putSwift(String template, String sender, String receiver, String name, String... fields) throws Exception {
    com.selmetor.swift.SwFile sf = new com.selmetor.swift.SwFile(Appl.DIR_SWIFT_PATTERNS + template);
    sf.getB1().setUser(sender);
    sf.getB2I().setReceiver(receiver);
    sf.getB4().getField("20").setNValue(sender + name);
    for (int i = 0; i < fields.length; i += 2) {
      String[] key = fields[i].split("/");
      if (key.length > 1) {
        sf.getB4().getField(key[0]).setValue(key[1], fields[i + 1]);
      } else {
        sf.getB4().getField(key[0]).setNValue(fields[i + 1]);
      }
    }
    sf.writeTo(Appl.getSwiftSendDirOut() + name + ".txt");
    waitFor(() -> !new File(Appl.getSwiftSendDirOut() + name + ".txt").exists());
  }

  @Test
  @Order(2)
  void filesToTheOwnOrAnUnknownMemberGoToTheBadFiles() throws Exception {
    TTable outgoing = Appl.getTableOutgoing();
    new Thread(() -> {
      try {
        assertEquals("Вы отправляете сообщение сами себе", closeMessageBox());
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    }).start();
    putSwift("p01.gif", "BANK0001", "BANK0001", "SELF");
    waitFor(() -> rowOf(outgoing, "Получатель - сам отправитель: BANK0001") >= 0);
    putSwift("p01.gif", "BANK0001", "NONE0000", "NONE");
    waitFor(() -> rowOf(outgoing, "Участник не найден: NONE0000") >= 0);
    assertTrue(new File(Appl.DIR_FILES_BAD + "SELF.txt").exists() && new File(Appl.DIR_FILES_BAD + "NONE.txt").exists());
  }

  @Test
  @Order(3)
  void theClearingCentreReceivesThePaymentAndChecksItsSignature() throws Exception {
    ApplHarness.relogin("cdop", CD_PASSWORD, "iKey1000");
    assertTrue(closeMessageBox().startsWith("Дата истечения сертификата:"));
    TTable incoming = Appl.getTableIncoming();
    waitFor(() -> rowOf(incoming, "Платежка") >= 0);
    com.selmetor.common.EMessage em = (com.selmetor.common.EMessage) incoming.getTRecordSet().getRecordAt(rowOf(incoming, "Платежка")).getObjectTransport();
    // The receiver signs it too.
    waitFor(() -> {
      try {
        return Appl.ejbclnt.getSigns(em.getId()).length == 2;
      } catch (Exception e) {
        return false;
      }
    });
    // A changed file fails the check.
    File file = new File(Appl.getEFileDir("in", em.getSendTime()) + em.getFileName());
    java.nio.file.Files.write(file.toPath(), "changed".getBytes(), java.nio.file.StandardOpenOption.APPEND);
    String[] checked = new String[] {"not yet"};
    new Thread(() -> {
      try {
        checked[0] = Appl.checkSigns(em) == null ? null : "passed";
      } catch (Exception e) {
        checked[0] = e.toString();
      }
    }).start();
    assertEquals("checkSigns: Signs[0] WRONG!", closeMessageBox());
    waitFor(() -> checked[0] == null);
  }

  @Test
  @Order(4)
  void theClearingCentresAnswersAreAppliedAtTheBank() throws Exception {
    swiftSendOn();
    putSwift("p11.gif", "SDEPO000", "BANK0001", "P11ANSWER", "60S/AVAIL", "KZT2500,00", "60C/AVAIL", "KZT700,00");
    putSwift("p02.gif", "SDEPO000", "BANK0001", "P02ANSWER", "25", "SDEPO000/KZ86125KZT2001300200", "32A",
        "20261217KZT1500,00", "60", "KZT1000,00");
    putSwift("p04.gif", "SDEPO000", "BANK0001", "P04ANSWER", "76", "1");
    ApplHarness.relogin("bop", BANK_PASSWORD, "JavaToken");
    closeMessageBox();
    TTable incoming = Appl.getTableIncoming();
    waitFor(() -> rowOf(incoming, "P04: Недостаточно средств на счете") >= 0);
    waitFor(() -> "1000,00".equals(Appl.getSwKZT_Account_Value_Br()) && "700,00".equals(Appl.getSwKZT_Account_Value_Cl()));
    assertTrue(rowOf(incoming, "Выписка") >= 0 && rowOf(incoming, "Подтверждение дебета") >= 0);
  }
}
