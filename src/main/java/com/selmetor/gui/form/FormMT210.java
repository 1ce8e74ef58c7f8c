/*
 * A Swing form that composes and sends an MT210 notification of expected funds, or shows a stored
 * one for viewing. show_new and show_exist set the isNew and isPre flags before calling show_, and
 * form_BeforeShow_act reads them to decide which inputs stay editable and whether to reset the
 * date, currency list and field 56A. The deponent and sender buttons pick requisites into rs and
 * rr and render them into read-only memos. On Send, lb_DO_act runs isCorrectInput, then fillSwift
 * builds the shared Appl.swMT210 from a pattern file, which is then passed to
 * Appl.storeNextSwiftFile.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.application.Rekvizits_CUR;
import com.selmetor.common.EMessage;
import com.selmetor.gui.lang.XYLButton;
import com.selmetor.gui.lang.XYLLabelCheckBox;
import com.selmetor.gui.lang.XYLLabelComboBox;
import com.selmetor.gui.lang.XYLLabelEdit;
import com.selmetor.gui.lang.XYLLabelEditDate;
import com.selmetor.gui.lang.XYLLabelMemo;
import com.selmetor.swift.SwBlock2I;
import com.selmetor.swift.SwBlock4;
import com.selmetor.swift.SwBlock4Field;
import com.selmetor.swift.SwFile;
import com.selmetor.swift.SwFile_MT210;
import com.selmetor.swift.SwiftException;
import com.selmetor.util.Format;

import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;

public class FormMT210 extends Form {

  private static final long serialVersionUID = 1L;

  /**
   * Value date; its text field is disabled in setupLabels, so it is set only by the calendar
   * button, by form_BeforeShow_act or from a loaded file.
   */
  XYLLabelEditDate ldDatePaymentOrder = new XYLLabelEditDate("Date:",
      "Дата Валютирования:", 5, 50, 200, 150);

  XYLButton lbDatePaymentOrder = new XYLButton("", "", ldDatePaymentOrder
      .getJCompXYConstraints(), 30);

  XYLLabelEdit leSumma = new XYLLabelEdit("Summa, currency:",
      "Сумма, валюта:", 5, 75, 200, 150);

  /**
   * The first item "---" stands for no choice, and isCorrectInput rejects it; init_lcCurrency
   * rebuilds the list.
   */
  XYLLabelComboBox lcCurrency = new XYLLabelComboBox("", "", 350, 71, 10, 60);

  /**
   * Read-only text built by fillMemo from rs; validation only checks that it is non-empty, which
   * shows that a deponent was picked or loaded.
   */
  XYLLabelMemo lmDeponent = new XYLLabelMemo("Deponent:",
      "Депонент:", 5, 100, 200, 450, 100);

  XYLButton lbDeponent = new XYLButton("", "", lmDeponent
      .getJCompXYConstraints(), 50);

  XYLLabelMemo lmDeponentBank = new XYLLabelMemo("Deponent bank:",
      "Банк депонента:", 5, 205, 200, 450, 40);

  XYLLabelMemo lmSender = new XYLLabelMemo("Sender:",
      "Отправитель:", 5, 250, 200, 450, 100);

  XYLButton lbSender = new XYLButton("", "", lmSender
      .getJCompXYConstraints(), 50);

  XYLLabelMemo lmSenderBank = new XYLLabelMemo("Sender bank:",
      "Банк отправитель:", 5, 355, 200, 450, 40);

  /**
   * When checked, the intermediary bank fields are enabled and field 56A is written; its caption
   * is set in set_lcField56A and show_exist_fromfile.
   */
  XYLLabelCheckBox lcField56A = new XYLLabelCheckBox("", "", 300, 400, 110,
      195);

  /**
   * Only this BIK goes into field 56A; the bank name below is validated but is not written to the
   * message.
   */
  XYLLabelEdit leField56ABIK = new XYLLabelEdit("BIK bank posrednik:",
      "БИК банка посредника:", 5, 400, 200, 200);

  XYLLabelEdit leField56ABank = new XYLLabelEdit("Bank posrednik:",
      "Банк посредник:", 5, 425, 200, 450);

  /**
   * Deponent requisites, replaced only by a non-null list choice; its account becomes field 25 and
   * its names, BIK and account are checked in isCorrectInput.
   */
  private Rekvizits_CUR rs = new Rekvizits_CUR();

  /**
   * Sender requisites, picked the same way; its BIK becomes field 52A.
   */
  private Rekvizits_CUR rr = new Rekvizits_CUR();

  /**
   * True after show_new, false after show_exist; it controls editability, the Send button and what
   * field 21 holds.
   */
  private boolean isNew;

  /**
   * True once a file's contents are in the fields, so form_BeforeShow_act does not overwrite them
   * with new-message defaults.
   */
  private boolean isPre;

  /**
   * Only stored and returned here.
   */
  private String assign = "";

  public FormMT210() {
    super("Notification of pending receipt of money (MT210)",
        "Уведомление об ожидаемом поступлении денег (MT210)");
    resetHideOnOkClick();
    designing();
  }

  @Override
  protected void setupButtons() {
    lbDo.setISize(150, 30);
    lbDo.setButtonCaption("Send", "Отправить");
    lbCancel.setISize(150, 30);

    lbDatePaymentOrder.setIcon(Appl.getImageIcon("calendar.gif"));
    lbDatePaymentOrder.setButtonToolTip("\u0421hoose date",
        "Выбрать дату");
    lbDatePaymentOrder.addActionListener(new AbstractAction() {
      private static final long serialVersionUID = 1L;

      @Override
      public void actionPerformed(ActionEvent e) {
        // The picked date is read back from the calendar right after show_me and written with
        // Format.getDate, a different formatter from the Format.getDateMT210 used for the initial
        // default.
        Appl.formcalendar.show_me(new Date(), false);
        ldDatePaymentOrder.setEditText(Format.getDate(Appl.formcalendar
            .getDateTime().getDate()));
      }
    });
    lbDeponent.setIcon(Appl.getImageIcon("multi.gif"));
    lbDeponent.setButtonToolTip("\u0421hoose from list",
        "Выбрать из списка");
    lbDeponent.addActionListener(new AbstractAction() {
      private static final long serialVersionUID = 1L;

      @Override
      public void actionPerformed(ActionEvent e) {
        // keep the previous selection when the list is cancelled
        Rekvizits_CUR selected = Appl.formpayown_cur.showAndGetRekvizits();
        if (selected == null)
          return;
        // rs is replaced before the memos are redrawn, so the memo text and the object that gets
        // validated stay in step.
        rs = selected;
        fillMemo(lmDeponent, lmDeponentBank, rs);
      }
    });
    lbSender.setIcon(Appl.getImageIcon("multi.gif"));
    lbSender.setButtonToolTip("\u0421hoose from list",
        "Выбрать из списка");
    lbSender.addActionListener(new AbstractAction() {
      private static final long serialVersionUID = 1L;

      @Override
      public void actionPerformed(ActionEvent e) {
        // The sender list comes from formpaymembers_cur, while the deponent list comes from
        // formpayown_cur.
        Rekvizits_CUR selected = Appl.formpaymembers_cur.showAndGetRekvizits();
        if (selected == null)
          return;
        rr = selected;
        fillMemo(lmSender, lmSenderBank, rr);
      }
    });

    lcField56A.getCheckBox().addActionListener(new AbstractAction() {
      private static final long serialVersionUID = 1L;

      @Override
      public void actionPerformed(ActionEvent e) {
        set_lcField56A();
      }

    });
  }

  @Override
  protected void setupLabels() {
    // Disabling these fields leaves the buttons and lists as the only way to change their values.
    ldDatePaymentOrder.getJTextField().setEnabled(false);
    lmDeponent.setEnabledComponent(false);
    lmDeponentBank.setEnabledComponent(false);
    lmSender.setEnabledComponent(false);
    lmSenderBank.setEnabledComponent(false);
  }

  @Override
  protected void designing() {
    // Buttons and labels are configured before any component is placed on panel_up.
    setupButtons();
    setupLabels();
    setSize(780, 700);
    ldDatePaymentOrder.putOn(panel_up);
    lbDatePaymentOrder.putOn(panel_up);
    leSumma.putOn(panel_up);
    lcCurrency.putOn(panel_up);
    lmDeponent.putOn(panel_up);
    lbDeponent.putOn(panel_up);
    lmDeponentBank.putOn(panel_up);
    lmSender.putOn(panel_up);
    lbSender.putOn(panel_up);
    lmSenderBank.putOn(panel_up);
    leField56ABIK.putOn(panel_up);
    lcField56A.putOn(panel_up);
    leField56ABank.putOn(panel_up);
  }

  @Override
  protected void lb_DO_act() {
    try {
      // The form is hidden only after validation, building and storing all succeed; an exception
      // is reported through Appl.outEx and the form stays open.
      if (!isCorrectInput())
        return;
      fillSwift();
      Appl.storeNextSwiftFile(Appl.swMT210);

      setVisible(false);

    } catch (Exception e) {
      Appl.outEx(e);
    }
  }

  private void show_exist_fromfile(String filenamefull) {
    try {
      SwFile swMT210 = new SwFile(filenamefull);
      // Any other message type is rejected before block 4 is read.
      if (!swMT210.isMT210())
        throw new SwiftException("Wrong MT: " + swMT210.getMT());
      SwBlock4 b4 = swMT210.getB4();
      SwBlock4Field f30 = b4.getField("30");
      ldDatePaymentOrder.setEditText(Format.getDateFromSwiftMT210(f30
          .getNValue()));
      SwBlock4Field f25 = b4.getField("25");
      lmDeponent.setMemoText(f25.getNValue());
      SwBlock4Field f32A = b4.getField("32A");
      // Field 32A is laid out as date, currency and amount: the first six characters are taken as
      // the date and characters 6 to 8 as the currency. For "…USD1500,00" after the date,
      // substring(6,9) gives "USD" and substring(9) gives "1500,00".
      leSumma.setEditText(f32A.getNValue().substring(9));
      // The list must be filled before setSelectedString, so the currency read from the file can
      // be found in it.
      init_lcCurrency();
      String cur = f32A.getNValue().substring(6, 9);
      lcCurrency.setSelectedString(cur);
      SwBlock4Field f52A = b4.getField("52A");
      // The sender BIK goes into the sender-bank memo, and the deponent memo gets the raw account;
      // rs, rr and the sender memo are left unchanged.
      lmSenderBank.setMemoText(f52A.getNValue());
      SwBlock4Field f56A = null;
      if (b4.isFieldExists("56A")) {
        f56A = b4.getField("56A");
      }
      // With no 56A in the file, both intermediary fields are cleared and the box is unchecked.
      if (f56A == null) {
        leField56ABIK.delEditText();
        leField56ABank.delEditText();
        lcField56A.getCheckBox().setSelected(false);
      } else {
        lcField56A.getCheckBox().setText(
            Appl.lang.isRus() ? "Использовать" : "Use");
        lcField56A.getCheckBox().setSelected(true);
        // Only the BIK is restored, because the message holds nothing else for 56A.
        leField56ABIK.setEditText(f56A.getNValue());
      }
      // Setting isPre here stops form_BeforeShow_act from resetting the date, currency and 56A
      // after the file was loaded.
      isPre = true;
      super.show_();
    } catch (Exception e) {
      Appl.outEx(e);
    }
  }

  public void show_exist(EMessage em, String subdir) {
    try {
      isNew = false;
      // The file path is the directory that Appl.getEFileDir returns for the subdirectory and the
      // message's send time, followed by the stored file name.
      String filenamefull = Appl.getEFileDir(subdir, em.getSendTime())
          + em.getFileName();
      show_exist_fromfile(filenamefull);
    } catch (Exception e) {
      Appl.outEx(e);
    }
  }

  private void init_lcCurrency() {
    // The list is rebuilt from scratch, so repeated calls never duplicate items: "---" at index 0,
    // then SwFile_MT210.CURS in order.
    lcCurrency.getJComboBox().removeAllItems();
    lcCurrency.addComboBoxItem("---");

    for (int i = 0; i < SwFile_MT210.CURS.length; i++)
      lcCurrency.addComboBoxItem(SwFile_MT210.CURS[i]);
  }

  @Override
  protected void form_BeforeShow_act() {
    // Send and every input are usable only for a new message.
    lbDo.setVisible(isNew);
    lbDatePaymentOrder.setEnabled(isNew);
    leSumma.setEnabledComponent(isNew);
    lcCurrency.setEnabledComponent(isNew);
    // The 56A box is unchecked here unless a file was just loaded.
    if (!isPre)
      lcField56A.getCheckBox().setSelected(false);
    leField56ABIK.setEnabledComponent(isNew);
    lcField56A.setEnabledComponent(isNew);
    leField56ABank.setEnabledComponent(isNew);

    // New-message defaults are today's date and an unchecked 56A; set_lcField56A then disables and
    // clears both intermediary fields.
    if (isNew && !isPre) {
      init_lcCurrency();
      ldDatePaymentOrder.setEditText(Format.getDateMT210(new Date()));
      lcField56A.getCheckBox().setSelected(false);
      set_lcField56A();
    }

  }

  public void show_new() {
    // isPre is cleared so that form_BeforeShow_act applies the defaults even after an earlier file
    // view.
    isNew = true;
    isPre = false;
    super.show_();
  }

  private void fillMemo(XYLLabelMemo memo1, XYLLabelMemo memo2,
      Rekvizits_CUR rekvizits) {
    // The first memo gets a six-line party block and the second the bank name and BIK. Because
    // string concatenation is used, a null getter result appears as the text "null".
    String s1 = "ACC:\t" + rekvizits.getAccount() + "\n";
    s1 += "NAME:\t" + rekvizits.getName() + "\n";
    s1 += "RNN:\t" + rekvizits.getRNN() + "\n";
    s1 += "CHIEF:\t" + rekvizits.getChief() + "\n";
    s1 += "MAINBK:\t" + rekvizits.getMainBk() + "\n";
    s1 += "IRS:\t" + rekvizits.getIRS() + ",  SECO: " + rekvizits.getSECO();
    String s2 = "NAME:\t" + rekvizits.getBankName() + "\n";
    s2 += "BIK:\t" + rekvizits.getBIK();
    memo1.setMemoText(s1);
    memo2.setMemoText(s2);
  }

  private void set_lcField56A() {
    lcField56A.getCheckBox().setText(
        Appl.lang.isRus() ? "Использовать" : "Use");

    // Both branches clear the two fields and differ only in whether they are enabled, so toggling
    // the box always discards typed intermediary data.
    if (lcField56A.getCheckBox().isSelected()) {
      leField56ABIK.getJTextField().setEnabled(true);
      leField56ABank.getJTextField().setEnabled(true);
      leField56ABIK.delEditText();
      leField56ABank.delEditText();
    } else {
      leField56ABIK.getJTextField().setEnabled(false);
      leField56ABank.getJTextField().setEnabled(false);
      leField56ABIK.delEditText();
      leField56ABank.delEditText();
    }

  }

  @Override
  protected boolean isCorrectInput() {

    // The checks run in a fixed order, and the first failure shows a bilingual error box and
    // returns false.
    if (!Format.isCorrectSumma(leSumma.getEditText())) {
      Appl.showErrorBox("Wrong summa format", "Неверный формат суммы!");
      return false;
    }
    if (lcCurrency.getSelectedString().equals("---")) {
      Appl.showErrorBox("Kod valuti!", "Необходимо выбрать код валюты!");
      return false;
    }
    if (lmDeponent.getMemoText().length() == 0) {
      Appl.showErrorBox("Deponent rekvizits don't setup!",
          "Реквизиты депонента не заданы!");
      return false;
    }
    if (lmSender.getMemoText().length() == 0) {
      Appl.showErrorBox("Sender rekvizits don't setup!",
          "Реквизиты отправителя не заданы!");
      return false;
    }

    // поля 56а
    if (lcField56A.getCheckBox().isSelected()) {
      // The empty case is checked first so that it gets its own message before the exact-length-8
      // rule.
      if (leField56ABIK.getEditText().length() < 1) {
        Appl.showErrorBox("Bank name posrednik does't exist",
            "Не указан BIK банка посредника");
        return false;
      }
      if (leField56ABIK.getEditText().length() != 8) {
        Appl
            .showErrorBox("Bank name posrednik must have length 8",
                "BIK банка посредника должен иметь длинну 8 символов!"
                    + leField56ABIK.getText().length());
        return false;
      }
      if (!Appl.matchesBIK(leField56ABIK.getEditText())) {
        Appl.showErrorBox("Bank name posrednik must contain only digits and chars",
            "BIK банка должен состоять из чисел и букв");
        return false;
      }
      if (leField56ABank.getEditText().length() < 1) {
        Appl.showErrorBox("Bank name posrednik does't exist",
            "Не указано наименование банка посредника");
        return false;
      }
      if (leField56ABank.getEditText().length() > 60) {
        Appl
            .showErrorBox("Corr bank description must be <= 60",
                "Наименование банка посредника не должно превышать 60 символов!");
        return false;
      }
    }

    // These checks are reached only after both memos are non-empty, so rs and rr hold picked or
    // loaded requisites. Names and bank names are capped at 60 characters.
    if (rs.getName().length() > 60) {
      Appl.showErrorBox("Deponent description must be <= 60",
          "Наименование депонента не должно превышать 60 символов!");
      return false;
    }
    if (rs.getBankName().length() > 60) {
      Appl
          .showErrorBox("Deponent bank description must be <= 60",
              "Наименование банка депонента не должно превышать 60 символов!");
      return false;
    }
    if (rr.getBankName().length() > 60) {
      Appl
          .showErrorBox("Sender bank description must be <= 60",
              "Наименование банка отправителя не должно превышать 60 символов!");
      return false;
    }
    if (rr.getName().length() > 60) {
      Appl.showErrorBox("Sender description must be <= 60",
          "Наименование отправителя не должно превышать 60 символов!");
      return false;
    }

    if (rs.getBIK().length() != 8) {
      Appl.showErrorBox("Deponent BIK length must be 8 chars!",
          "BIK депонента должен быть равен 8 символам!");
      return false;
    }
    if (!Appl.matchesBIK(rs.getBIK())) {
      Appl.showErrorBox("Deponent BIK  must contain only digits and chars!",
          "BIK депонента должен содержать только символы и числа!");
      return false;
    }
    // The sender BIK may be 8 or 11 characters long, while the deponent BIK must be exactly 8.
    if (rr.getBIK().length() != 8 && rr.getBIK().length() != 11) {
      Appl
          .showErrorBox("Sender BIK length must be 8 or 11 chars!",
              "BIK отпарвителя  должен быть равен 8 или 11 символам!");
      return false;
    }
    if (!Appl.matchesBIK(rr.getBIK())) {
      Appl.showErrorBox("Sender BIK  must contain only digits and chars!",
          "BIK отправителя должен содержать только символы и числа!");
      return false;
    }
    // Each account must be 20 characters, match Appl.matchesIBAN and pass
    // Appl.controlIBANisCorrect, checked in that order.
    if (rs.getAccount().length() != 20) {
      Appl.showErrorBox("Length of deponent's account must be 20!",
          "Длина счета депонента должна быть равной 20!");
      return false;
    }
    if (!Appl.matchesIBAN(rs.getAccount())) {
      Appl.showErrorBox("Deponent's IBAN must contain only digits and chars",
          "IBAN депонента должен содеражть только числа и буквы!");
      return false;
    }
    if (!Appl.controlIBANisCorrect(rs.getAccount())) {
      Appl
          .showErrorBox("Deponent's IBAN is not correct! control range is not valid!",
              "IBAN депонента не корректен. контрольный разряд не верен!");
      return false;
    }

    if (rr.getAccount().length() != 20) {
      Appl.showErrorBox("Length of Sender account must be 20!",
          "Длина счета отправителя должна быть равной 20!");
      return false;
    }
    if (!Appl.matchesIBAN(rr.getAccount())) {
      Appl.showErrorBox("Sender IBAN must contain only digits and chars",
          "IBAN отправителя должен содеражть только числа и буквы!");
      return false;
    }
    if (!Appl.controlIBANisCorrect(rr.getAccount())) {
      Appl
          .showErrorBox("Sender IBAN is not correct! control range is not valid!",
              "IBAN отправителя не корректен. контрольный разряд не верен!");
      return false;
    }

    return true;
  }

  private void fillSwift() throws Exception {
    // A fresh SwFile is loaded from the MT210 pattern on every send and stored in Appl.swMT210,
    // which lb_DO_act reads right after this method returns.
    Appl.swMT210 = new SwFile(Appl.DIR_SWIFT_PATTERNS + "MT210.gif");
    Appl.swMT210.getB1().setUser(Appl.me.getMemberCode());
    // 2 - блок
    SwBlock2I b2i = Appl.swMT210.getB2I();

    b2i.setMT("210");
    b2i.setReceiver(Appl.getSwiftCDMemberCode());

    // 4 - блок
    SwBlock4 b4 = Appl.swMT210.getB4();
    // 20 - номер сообщения
    b4.getField("20").setNValue(Appl.getSwKZT_NextReference_OUT("210"));
    // 21 - номер связи с "материнским" сообщением
    // для нового сообщения - пусто
    if (isNew) {
      b4.getField("21").setNValue("");
    } else {
      // A reply to an existing message carries the incoming reference in field 21.
      b4.getField("21").setNValue(Appl.getSwKZT_Reference_IN());
    }

    // 25 - номер счёта депонента
    // 30 - дата валютирования
    // 52A - бик отправителя

    String f32A = lcCurrency.getSelectedString() + leSumma.getEditText();
    String dateV = ldDatePaymentOrder.getSolidDate();
    b4.getField("32A").setNValue(dateV + f32A);
    // Fields 30 and 32A share one value date, taken from getSolidDate.
    b4.getField("30").setNValue(dateV);
    b4.getField("25").setNValue(rs.getAccount());
    b4.getField("52A").setNValue(rr.getBIK());
    // When the box is unchecked, field 56A is removed from the pattern; when checked, it carries
    // only the intermediary BIK.
    if (lcField56A.getCheckBox().isSelected()) {
      SwBlock4Field f56A = b4.getField("56A");
      f56A.setNValue(leField56ABIK.getEditText());
    } else {
      b4.delField("56A");
    }
  }

  /**
   * The stored value is not used elsewhere in this form.
   */
  public void setAssign(String assign) {
    this.assign = assign;
  }

  public String getAssign() {
    return assign;
  }

}
