/*
 * Runs as one ordered scenario, started with the bank seed. Test 1 makes keys for the bank user
 * bop and the clearing-centre user cdop, logs in as bop, fills in the own-organization and
 * counterpart directories for KZT and currency, and sends a payment, an extraction request and a
 * currency transfer. Test 2 drops SWIFT files into the send folder that must be rejected. Test 3
 * logs in as cdop, receives the documents and checks the signatures. Test 4 puts the clearing
 * centre's answers into the send folder and checks balances and statements back at the bank. Each
 * test relies on the state the previous one leaves behind.
 */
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

  /**
   * The key passwords used by makeKeys are also used by every later relogin, so the two must stay
   * the same.
   */
  static final String BANK_PASSWORD = "bop-new-12";
  static final String CD_PASSWORD = "cdop-new-12";

  static void makeKeys(String nick, String store, String password) throws Exception {
    // register fills the password fields with KeysForAUserTest.PASSWORD. The lines below choose
    // the store and overwrite both fields with the password given here.
    FormGenerateKeys form = KeysForAUserTest.register(nick);
    JComboBox<?> combo = field(form, "comboKeyStore");
    onEdt(() -> combo.setSelectedItem(store));
    KeysForAUserTest.set(form, "pfNewPasswordKISC", password);
    KeysForAUserTest.set(form, "pfRepNewPasswordKISC", password);
    ApplHarness.click(form, "Начать генерацию");
    // Closes message boxes one at a time and discards each one until the save confirmation
    // appears. How many come before it depends on the store: on the token path, KeysForAUserTest
    // test 3 shows three.
    while (!closeMessageBox().equals("Ключевая информация успешно сохранена.")) {
    }
    // The form hides itself after saving, which marks the end of the generation.
    waitFor(() -> !form.isVisible());
  }

  /** Settings > SWIFT send: switched on, with its default folders. */
  static void swiftSendOn() throws Exception {
    clickMenu("SWIFT пересылка");
    FormSettSwiftSend form = Appl.formsettswiftsend;
    shown(form);
    onEdt(() -> form.lcSwiftOn.getCheckBox().setSelected(true));
    click(form, "Ок");
    // Sending is known to be on once the send thread is alive.
    waitFor(() -> Appl.thrswiftsend.isAlive());
  }

  /**
   * Scans every cell row by row and matches on String.valueOf(cell).contains(text), so a null cell
   * becomes "null" and any substring counts. It returns the first matching row, or -1.
   */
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

  /** Waits for the report viewer (JasperReports), closes it and returns the text it shows. */
  static String reportText() throws Exception {
    // A one-element array lets the lambda store the viewer. If several viewers are showing, the
    // last one found wins.
    net.sf.jasperreports.view.JasperViewer[] viewer = new net.sf.jasperreports.view.JasperViewer[1];
    waitFor(() -> {
      for (java.awt.Window w : java.awt.Window.getWindows()) {
        if (w instanceof net.sf.jasperreports.view.JasperViewer && w.isShowing()) {
          viewer[0] = (net.sf.jasperreports.view.JasperViewer) w;
        }
      }
      return viewer[0] != null;
    });
    // The printed report is reached by field name through the harness's field helper: the viewer
    // panel first, then its JasperPrint.
    net.sf.jasperreports.engine.JasperPrint print = field(field(viewer[0], "viewer"), "jasperPrint");
    StringBuilder text = new StringBuilder();
    for (Object page : print.getPages()) {
      // The text of every text element is appended with a newline, page by page and element by
      // element. The currency assertion "Расходы отправителя\nV\n" depends on this layout.
      for (Object element : ((net.sf.jasperreports.engine.JRPrintPage) page).getElements()) {
        if (element instanceof net.sf.jasperreports.engine.JRPrintText) {
          text.append(((net.sf.jasperreports.engine.JRPrintText) element).getText()).append('\n');
        }
      }
    }
    // Closed as its user does, which is what the forms that opened it wait for.
    onEdt(() -> viewer[0].dispatchEvent(new java.awt.event.WindowEvent(viewer[0], java.awt.event.WindowEvent.WINDOW_CLOSING)));
    return text.toString();
  }

  static com.selmetor.common.EMessage select(TTable table, String text) throws Exception {
    waitFor(() -> rowOf(table, text) >= 0);
    // rowOf is evaluated twice, so the table must not change between the two calls.
    onEdt(() -> table.setRowSelectionInterval(rowOf(table, text), rowOf(table, text)));
    return (com.selmetor.common.EMessage) table.getSelectedRecord().getObjectTransport();
  }

  @Test
  @Order(1)
  void theBanksUserSendsASignedPayment() throws Exception {
    ApplHarness.startAsAdministrator(ApplHarness.bankSeed());
    // bop gets keys in JavaToken and cdop gets keys on iKey1000; each later relogin must name the
    // same store.
    makeKeys("bop", "JavaToken", BANK_PASSWORD);
    makeKeys("cdop", "iKey1000", CD_PASSWORD);
    ApplHarness.relogin("bop", BANK_PASSWORD, "JavaToken");
    // Closes the message that follows the login; in KeysForAUserTest it is the certificate expiry
    // notice.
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
    // lbDo saves the own organization. The wait ends when Appl reports the saved BIK.
    onEdt(own.lbDo::doClick);
    waitFor(() -> "BANKKZKA".equals(Appl.getSwKZT_Org_Bank_BIK()));
    FormPayMembers_KZT members = Appl.formpaymembers_kzt;
    clickMenu("Справочник организаций для операций в KZT");
    shown(members);
    // lbNameNew starts a new entry before its fields are filled.
    onEdt(members.lbNameNew::doClick);
    onEdt(() -> {
      members.leName.setEditText("Romashka");
      members.leAccount.setEditText("KZ18125KZT1001300100");
      members.leRNN.setEditText("600400333444");
      members.leBankName.setEditText("Halyk Bank");
      members.leBankBIK.setEditText("HSBKKZKX");
    });
    onEdt(members.lbDo::doClick);
    // The counterpart has been saved once orgs_kzt can return its details.
    waitFor(() -> Appl.orgs_kzt.getRekvizits("Romashka") != null);
    onEdt(() -> members.setVisible(false));

    // Sending started at login: the settings form is not opened.
    FormP01 p01 = Appl.formP01;
    clickMenu("Платежка KZT");
    shown(p01);
    // The picker is opened with invokeLater so that the test thread can wait for it with shown.
    SwingUtilities.invokeLater(p01.lbSender::doClick);
    shown(Appl.formpayown_kzt);
    click(Appl.formpayown_kzt, "Ок");
    // The sender memo is filled only after the picker closes with Ok.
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
    // Sending without an amount must fail with the amount-format message.
    click(p01, "Отправить");
    assertEquals("Неверный формат суммы!", closeMessageBox());
    // The amount uses a decimal comma. At 443 the preview must spell 1500,00 out in words.
    onEdt(() -> p01.leSumma.setEditText("1500,00"));
    // The preview opens a report viewer, and reportText closes it. The payment form must then be
    // shown again before sending (444).
    click(p01, "Предварительный просмотр");
    String preview = reportText();
    assertTrue(preview.contains("Romashka") && preview.contains("Одна тысяча пятьсот тенге"), preview);
    shown(p01);
    click(p01, "Отправить");
    TTable outgoing = Appl.getTableOutgoing();
    waitFor(() -> rowOf(outgoing, "Платежка") >= 0);

    // The extraction request, from its toolbar button.
    SwingUtilities.invokeLater(((AbstractButton) field(field(Appl.winmain, "toolbar"), "jb_P10"))::doClick);
    waitFor(() -> rowOf(outgoing, "Запрос выписки") >= 0);

    // The currency transfer.
    FormOrganization_CUR ownCur = Appl.formorganization_cur;
    clickMenu("Настройки своей организации для операций в ВАЛЮТЕ");
    shown(ownCur);
    onEdt(() -> {
      ownCur.leName.setEditText("Bank One client");
      ownCur.leAccountOwn.setEditText("KZ86125KZT2001300200");
      ownCur.leAccountClient.setEditText("KZ57125KZT3001300300");
      ownCur.leRNN.setEditText("600400111222");
      ownCur.leBankName.setEditText("Bank One");
      ownCur.leBankBIK.setEditText("BANKKZKA");
      ownCur.leChief.setEditText("Chief");
      ownCur.leMainBk.setEditText("Bookkeeper");
    });
    click(ownCur, "Ок");
    // The currency organization is confirmed through its saved name and not its BIK.
    waitFor(() -> "Bank One client".equals(Appl.getSwCUR_Org_Name()));
    FormPayMembers_CUR membersCur = Appl.formpaymembers_cur;
    clickMenu("Справочник организаций для операций в ВАЛЮТЕ");
    shown(membersCur);
    onEdt(membersCur.lbNameNew::doClick);
    onEdt(() -> {
      membersCur.leName.setEditText("Acme");
      membersCur.leAccount.setEditText("KZ18125KZT1001300100");
      membersCur.leRNN.setEditText("600400111333");
      membersCur.leBankName.setEditText("Citibank");
      membersCur.leBankBIK.setEditText("CITIUS33");
      membersCur.leChief.setEditText("Smith");
      membersCur.leMainBk.setEditText("Jones");
    });
    onEdt(membersCur.lbDo::doClick);
    waitFor(() -> Appl.orgs_cur.getRekvizits("Acme") != null);
    onEdt(() -> membersCur.setVisible(false));
    FormF01 f01 = Appl.formF01;
    SwingUtilities.invokeLater(((AbstractButton) field(field(Appl.winmain, "toolbar"), "jb_F01"))::doClick);
    shown(f01);
    SwingUtilities.invokeLater(f01.lbSender::doClick);
    shown(Appl.formpayown_cur);
    click(Appl.formpayown_cur, "Ок");
    waitFor(() -> f01.lmSender.getMemoText().length() > 0);
    SwingUtilities.invokeLater(f01.lbBeneficiary::doClick);
    shown(membersCur);
    onEdt(() -> membersCur.lcName.getJComboBox().setSelectedItem("Acme"));
    click(membersCur, "Ок");
    waitFor(() -> f01.lmBeneficiary.getMemoText().length() > 0);
    onEdt(() -> {
      f01.leSumma.setEditText("250,00");
      f01.lcCurrency.getJComboBox().setSelectedItem("USD");
      // Index 0 of the charges list; the preview check at 509 relies on it.
      f01.lcDRashodov.getJComboBox().setSelectedIndex(0);
      f01.lePayCode.setEditText("710");
      f01.lmPayDescription.setMemoText("Invoice 15");
      f01.leField56ABIK.setEditText("CHASUS33");
      f01.leField56ABank.setEditText("Chase");
    });
    click(f01, "Предварительный просмотр");
    String transfer = reportText();
    // Paid by the sender (OUR): its mark stands beside the sender's charges.
    assertTrue(transfer.contains("Acme") && transfer.contains("Расходы отправителя\nV\n"), transfer);
    shown(f01);
    click(f01, "Отправить");
    waitFor(() -> rowOf(outgoing, "Валютный перевод") >= 0);
  }

  /** A SWIFT file from the template, from one member to another, put where the send thread looks. */
  static void putSwift(String template, String sender, String receiver, String name, String... fields) throws Exception {
    // Field 20 becomes sender plus name, for example SDEPO000P11ANSWER. The fields come in pairs:
    // "60S/AVAIL", "KZT2500,00" sets the AVAIL part of 60S, and a key without a slash sets the
    // whole field. An odd count throws ArrayIndexOutOfBoundsException at fields[i + 1].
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
    // The file is written under the reports folder and then moved into the send folder, so it
    // arrives there as a whole file and is not written in place.
    sf.writeTo(Appl.DIR_REPORTS + name + ".txt");
    java.nio.file.Files.move(new File(Appl.DIR_REPORTS + name + ".txt").toPath(), new File(Appl.getSwiftSendDirOut() + name + ".txt").toPath());
    // The send thread has taken the file once it is gone from the folder.
    waitFor(() -> !new File(Appl.getSwiftSendDirOut() + name + ".txt").exists());
  }

  @Test
  @Order(2)
  void filesToTheOwnOrAnUnknownMemberGoToTheBadFiles() throws Exception {
    TTable outgoing = Appl.getTableOutgoing();
    // The self-send warning is closed on a separate thread while the main thread keeps polling the
    // outgoing table.
    new Thread(() -> {
      try {
        assertEquals("Вы отправляете сообщение сами себе", closeMessageBox());
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    }).start();
    putSwift("p01.gif", "BANK0001", "BANK0001", "SELF");
    // The outgoing table reports the rejection reason, and the file lands in the bad-files folder,
    // as checked at 549.
    waitFor(() -> rowOf(outgoing, "Получатель - сам отправитель: BANK0001") >= 0);
    putSwift("p01.gif", "BANK0001", "NONE0000", "NONE");
    waitFor(() -> rowOf(outgoing, "Участник не найден: NONE0000") >= 0);
    assertTrue(new File(Appl.DIR_FILES_BAD + "SELF.txt").exists() && new File(Appl.DIR_FILES_BAD + "NONE.txt").exists());
    // A file that starts as SWIFT but has no block 2 is reported once and leaves the folder.
    String[] box = new String[1];
    new Thread(() -> {
      try {
        box[0] = closeMessageBox();
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    }).start();
    // The text holds only block 1. A file with this content must be moved to the bad-files folder
    // and reported with error code (1).
    java.nio.file.Files.write(new File(Appl.DIR_REPORTS + "BROKEN.txt").toPath(), "{1:F01BANK0001AXXX0000000000}".getBytes());
    java.nio.file.Files.move(new File(Appl.DIR_REPORTS + "BROKEN.txt").toPath(), new File(Appl.getSwiftSendDirOut() + "BROKEN.txt").toPath());
    waitFor(() -> !new File(Appl.getSwiftSendDirOut() + "BROKEN.txt").exists());
    assertTrue(new File(Appl.DIR_FILES_BAD + "BROKEN.txt").exists());
    waitFor(() -> box[0] != null && box[0].startsWith("Ошибка(1) при отправке SWIFT файла!"));
  }

  @Test
  @Order(3)
  void theClearingCentreReceivesThePaymentAndChecksItsSignature() throws Exception {
    // cdop logs in with the iKey1000 keys made in test 1, and the certificate expiry notice is
    // closed.
    ApplHarness.relogin("cdop", CD_PASSWORD, "iKey1000");
    assertTrue(closeMessageBox().startsWith("Дата истечения сертификата:"));
    com.selmetor.gui.table.TableIncoming incoming = Appl.getTableIncoming();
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
    // Appends "changed" to the received file in the incoming folder for its send time, so that its
    // signature must no longer verify.
    java.nio.file.Files.write(file.toPath(), "changed".getBytes(), java.nio.file.StandardOpenOption.APPEND);
    String[] checked = new String[] {"not yet"};
    // checkSigns runs on its own thread because it shows a message box that the main thread
    // closes. A null result gives null, a non-null result gives "passed", and an exception gives
    // its text. The starting value "not yet" tells an unfinished check apart from null.
    new Thread(() -> {
      try {
        checked[0] = Appl.checkSigns(em) == null ? null : "passed";
      } catch (Exception e) {
        checked[0] = e.toString();
      }
    }).start();
    // The message names signature 0 as wrong, and the check must then return null.
    assertEquals("checkSigns: Signs[0] WRONG!", closeMessageBox());
    waitFor(() -> checked[0] == null);

    // Print and Signs from the Incoming table, and its properties by double-click.
    select(incoming, "Валютный перевод");
    // Printing runs on another thread because it opens a viewer that reportText waits for and
    // closes.
    new Thread(incoming::mi_print_act).start();
    assertTrue(reportText().contains("Acme"));
    select(incoming, "Платежка");
    new Thread(incoming::mi_print_act).start();
    assertTrue(reportText().contains("Romashka"));
    // The old report is deleted so that the read below sees only the file that mi_signs_act writes
    // now. That file must name both signers.
    new File(Appl.DIR_REPORTS + em.getId() + "_signsrep.rtf").delete();
    incoming.mi_signs_act();
    String rtf = new String(java.nio.file.Files.readAllBytes(new File(Appl.DIR_REPORTS + em.getId() + "_signsrep.rtf").toPath()));
    assertTrue(rtf.contains("bop") && rtf.contains("cdop"), rtf);
    // The double-click handler opens the payment form filled from the selected record.
    SwingUtilities.invokeLater(incoming::mouse_RowDoubleClick_act);
    shown(Appl.formP01);
    assertTrue(Appl.formP01.lmBeneficiary.getMemoText().contains("Romashka"));
    onEdt(() -> Appl.formP01.setVisible(false));
    assertTrue(rowOf(incoming, "Запрос выписки") >= 0);
  }

  @Test
  @Order(4)
  void theClearingCentresAnswersAreAppliedAtTheBank() throws Exception {
    // Sending is switched on while cdop is still logged in from test 3. The files below go from
    // the clearing centre's code SDEPO000 to BANK0001.
    swiftSendOn();
    // The P11 states available amounts of 2500,00 and 700,00. At 638 the test instead expects
    // 1000,00 on both accounts, which is field 60 of the P02 and P03 answers below.
    putSwift("p11.gif", "SDEPO000", "BANK0001", "P11ANSWER", "60S/AVAIL", "KZT2500,00", "60C/AVAIL", "KZT700,00");
    // The P02 names the bank's own account from test 1 (KZ86…), and the P03 names the client
    // account (KZ57…). These map to the Br and Cl balances checked at 638.
    putSwift("p02.gif", "SDEPO000", "BANK0001", "P02ANSWER", "25", "SDEPO000/KZ86125KZT2001300200", "32A",
        "20261217KZT1500,00", "60", "KZT1000,00");
    // Field 76 set to 1; the bank later shows this P04 as the insufficient-funds row at 637.
    putSwift("p04.gif", "SDEPO000", "BANK0001", "P04ANSWER", "76", "1");
    putSwift("p03.gif", "SDEPO000", "BANK0001", "P03ANSWER", "25", "SDEPO000/KZ57125KZT3001300300", "32A",
        "20261217KZT300,00", "60", "KZT1000,00");
    // One in dollars goes to the bank's own dollar account.
    Appl.setSwCUR_Org_Account_Num_Br("KZ11125USD2001300200");
    putSwift("p02.gif", "SDEPO000", "BANK0001", "P02USD", "25", "SDEPO000/KZ11125USD2001300200", "32A",
        "20261217USD100,00", "60", "USD400,00");
    // The clearing centre's P14 text is put as it is.
    String p14 = new String(java.nio.file.Files.readAllBytes(new File(Appl.DIR_SWIFT_PATTERNS + "p14.gif").toPath()), "windows-1251")
        .replace("MEMBER01", "SDEPO000").replace("IP14SDEPO000", "IP14BANK0001").replace("REFERENCE", "SDEPO000P14ANSWER")
        .replace(":61S:/C/KZT0,00", ":61S:/C/KZT1500,00");
    java.nio.file.Files.write(new File(Appl.getSwiftSendDirOut() + "P14ANSWER.txt").toPath(), p14.getBytes("windows-1251"));
    waitFor(() -> !new File(Appl.getSwiftSendDirOut() + "P14ANSWER.txt").exists());
    // bop logs in again to receive the answers.
    ApplHarness.relogin("bop", BANK_PASSWORD, "JavaToken");
    closeMessageBox();
    com.selmetor.gui.table.TableIncoming incoming = Appl.getTableIncoming();
    waitFor(() -> rowOf(incoming, "P04: Недостаточно средств на счете") >= 0);
    waitFor(() -> "1000,00".equals(Appl.getSwKZT_Account_Value_Br()) && "1000,00".equals(Appl.getSwKZT_Account_Value_Cl()));
    waitFor(() -> "400,00".equals(Appl.getSwCUR_Account_Value("USD", true)));
    assertTrue(rowOf(incoming, "Выписка") >= 0 && rowOf(incoming, "Подтверждение дебета") >= 0);

    // Print on a P14 asks for the currency and the account.
    select(incoming, "Отчет об операциях");
    new Thread(incoming::mi_print_act).start();
    // Printing a P14 first opens the currency-and-account form, which is confirmed with Ok as
    // filled.
    shown(Appl.formprintP14);
    click(Appl.formprintP14, "Ок");
    String statement = reportText();
    assertTrue(statement.contains("Bank One client") && statement.contains("1 500.00"), statement);
    // View file and Print on Outgoing.
    TTable outgoing = Appl.getTableOutgoing();
    com.selmetor.common.EMessage sent = select(outgoing, "Платежка");
    ((com.selmetor.gui.table.TableOutgoing) outgoing).mi_vievfile_act();
    assertTrue(new File(Appl.getEFileDir("out", sent.getSendTime()) + sent.getFileName()).exists());
    new Thread(((com.selmetor.gui.table.TableOutgoing) outgoing)::mi_print_act).start();
    assertTrue(reportText().contains("Romashka"));
  }
}
