/*
 * Lets the user pick a currency and one of the two own KZT accounts, then asks Appl to print a
 * statement for the message passed to show_me. Currencies are listed once when the form is built,
 * and accounts are refilled on each show. The Do action works out whether the branch account is
 * chosen and passes that, with the currency, to Appl.printP14.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.common.EMessage;
import com.selmetor.gui.lang.XYLLabel;
import com.selmetor.gui.lang.XYLLabelComboBox;
import com.selmetor.swift.SwFile_F01;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FormPrintP14 extends Form {
  private static final long serialVersionUID = 1L;

  XYLLabelComboBox    lcCurrency = new XYLLabelComboBox("Currency:", "Валюта:", 5,15, 60,  60);
  XYLLabelComboBox    lcAccount = new XYLLabelComboBox("Account", "Счет",   5, 45, 60, 200);
  XYLLabel            llStatus = new XYLLabel("1234567890", "1234567890", 280,  45, 100, 2);

  /**
   * Set by show_me before the form is shown, so lb_DO_act prints for the message of the most
   * recent show.
   */
  private EMessage em;

  public FormPrintP14() {
    super("Print vipiski", "Печать выписки");
    designing();
  }

  @Override
  public void lb_DO_act() {
    try{
      // isBr is true only when the chosen account text equals the branch account number; any other
      // choice counts as the client account.
      boolean isBr = lcAccount.getSelectedString().equals(Appl.getSwKZT_Org_Account_Num_Br());
      Appl.printP14(em, lcCurrency.getSelectedString(), isBr);
    }
    catch(Exception e){Appl.outEx(e);};
  }

  /**
   * KZT always comes first, followed by every entry of SwFile_F01.CURS in array order.
   */
  private void init_lcCurrency(){
    lcCurrency.getJComboBox().removeAllItems();
    lcCurrency.addComboBoxItem("KZT");
    for(int i = 0; i < SwFile_F01.CURS.length; i++)
      lcCurrency.addComboBoxItem(SwFile_F01.CURS[i]);
  }

  @Override
  protected void setupButtons() {
    lbDo.setISize(85, 30);
    lbCancel.setVisible(false);
  }

  @Override
  protected void setupLabels() {
    init_lcCurrency();

    lcAccount.getJComboBox().addActionListener(new ActionListener(){

      @Override
      public void actionPerformed(ActionEvent e) {
        String acc = lcAccount.getSelectedString();
        if(acc == null)
          return;
        if(acc.equals(Appl.getSwKZT_Org_Account_Num_Br())){
          llStatus.setText(Appl.lang.isEng() ? "(Own)" : "(Собственный)");
        }
        else{
          llStatus.setText(Appl.lang.isEng() ? "(Client)" : "(Клиентский)");
        }
      }

    });
  }

  @Override
  protected void designing() {
    setupButtons();
    setupLabels();

    // *************** FORM *******************
    setSize(430, 150);

    lcCurrency.putOn(panel_up);
    lcAccount.putOn(panel_up);
    llStatus.putOn(panel_up);
  }

  @Override
  protected void form_BeforeShow_act() {
    // Refilled on each show, branch first and then client, so the current account numbers from
    // Appl are listed without duplicates.
    lcAccount.getJComboBox().removeAllItems();
    lcAccount.addComboBoxItem(Appl.getSwKZT_Org_Account_Num_Br());
    lcAccount.addComboBoxItem(Appl.getSwKZT_Org_Account_Num_Cl());
  }

  public void show_me(EMessage em){
    this.em = em;
    super.show_();
  }
}
