/*
 * Shows the own organization's KZT requisites, read from Appl, as read-only fields and lets the
 * user pick only the account, choosing between two stored account numbers. It then hands the
 * values back as a Rekvizits object. Each show refills the fields from Appl in
 * form_BeforeShow_act, and the combo listener labels the chosen account as own or client.
 * showAndGetRekvizits shows the form and then copies the fields into a new Rekvizits, remembering
 * which account was chosen so that the next show preselects it.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.application.Rekvizits;
import com.selmetor.gui.lang.XYLLabel;
import com.selmetor.gui.lang.XYLLabelCheckBox;
import com.selmetor.gui.lang.XYLLabelComboBox;
import com.selmetor.gui.lang.XYLLabelEdit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FormPayOwn_KZT extends Form {
  private static final long serialVersionUID = 1L;

  XYLLabelEdit        leName     = new XYLLabelEdit("Name:",        "Наименование:",   5, 25, 160, 400);
  XYLLabelComboBox    lcAccount  = new XYLLabelComboBox("Account:", "Счет:",           5, 50, 160, 200);
  /**
   * Status text beside the account combo; the combo's listener replaces it with (Own) or (Client)
   * in the current language.
   */
  XYLLabel            llStatus   = new XYLLabel("1234567890", "1234567890", 380,  50, 200, 2);
  XYLLabelEdit        leChief    = new XYLLabelEdit("Chief:",       "Руководитель:",   5, 100, 160, 250);
  XYLLabelEdit        leMainBk   = new XYLLabelEdit("MainBk:",      "Главбух:",        5, 125, 160, 250);
  XYLLabelEdit        leRNN      = new XYLLabelEdit("RNN:",         "РНН:",            5, 150, 160, 200);
  XYLLabelCheckBox    lcIRS      = new XYLLabelCheckBox("Rezident:", "Резидент:",      5, 175, 160, 200);
  XYLLabelEdit        leSECO     = new XYLLabelEdit("SECO:",        "Сектор экономики:",5, 200, 160, 200);

                             // Реквизиты банка
  XYLLabelEdit        leBankName = new XYLLabelEdit("Bank name:",          "Наименование банка:",   5,  250, 160, 400);
  XYLLabelEdit        leBankBIK  = new XYLLabelEdit("BIK:",                "БИК:",       5, 275, 160, 200);

  /**
   * Built anew by each toRekvizits call, so an object returned earlier is not changed by later
   * calls.
   */
  private Rekvizits rekvizits;

  /**
   * True when the branch account was last chosen. form_BeforeShow_act maps it to combo index 0
   * (branch) or 1 (client), and it starts true so the first show selects the branch account.
   */
  private boolean selected_br_acc = true;

  public FormPayOwn_KZT() {
    super("Rekvizits own \u043erganization (KZT)", "Реквизиты собственной организации для операций в KZT");
    designing();
  }

  /**
   * Copies the current field contents into a fresh Rekvizits; it relies on the account combo
   * having a selection, which form_BeforeShow_act sets by filling the combo and selecting index 0
   * or 1.
   */
  private void toRekvizits(){
    rekvizits = new Rekvizits();
    rekvizits.setName(leName.getEditText());
    rekvizits.setAccount(lcAccount.getSelectedString());
    selected_br_acc = lcAccount.getSelectedString().equals(Appl.getSwKZT_Org_Account_Num_Br());

    rekvizits.setChief(leChief.getEditText());
    rekvizits.setMainBk(leMainBk.getEditText());
    rekvizits.setRNN(leRNN.getEditText());
    // The resident flag is stored as the text Yes or No, not as a boolean.
    rekvizits.setIRS(lcIRS.getCheckBox().isSelected() ? "Yes" : "No");
    rekvizits.setSECO(leSECO.getEditText());
    rekvizits.setBankName(leBankName.getEditText());
    rekvizits.setBIK(leBankBIK.getEditText());
  }

  @Override
  public void lb_DO_act(){
  }

  @Override
  protected void setupButtons(){
    lbDo.setISize(85, 30);
    // Only the Do button is shown, and lb_DO_act does nothing here, so the form serves as a
    // display and account picker.
    lbCancel.setVisible(false);
  }

  @Override
protected void setupLabels(){
    // All fields except the account combo are read-only, since their values come from Appl on each
    // show.
    leName.setEnabledComponent(false);
    leChief.setEnabledComponent(false);
    leMainBk.setEnabledComponent(false);
    leRNN.setEnabledComponent(false);
    lcIRS.setEnabledComponent(false);
    leSECO.setEnabledComponent(false);
    leBankName.setEnabledComponent(false);
    leBankBIK.setEnabledComponent(false);


    lcAccount.getJComboBox().addActionListener(new ActionListener(){

      @Override
      public void actionPerformed(ActionEvent e) {
        String acc = lcAccount.getSelectedString();
        // The combo can have no selection, for example while form_BeforeShow_act empties it before
        // refilling.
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
protected void designing(){
    setupButtons();
    setupLabels();

    // *************** FORM *******************
    setSize(600, 400);
    leName.putOn(panel_up);
    lcAccount.putOn(panel_up);
    llStatus.putOn(panel_up);
    leChief.putOn(panel_up);
    leMainBk.putOn(panel_up);
    leRNN.putOn(panel_up);
    lcIRS.putOn(panel_up);
    leSECO.putOn(panel_up);
    leBankName.putOn(panel_up);
    leBankBIK.putOn(panel_up);
  }

  @Override
protected void form_BeforeShow_act(){
    leName.setEditText(Appl.getSwKZT_Org_Name());
    // Items are cleared first so repeated shows don't pile up duplicate entries; the branch
    // account must be added first and the client account second, to match the indexes chosen from
    // selected_br_acc below.
    lcAccount.getJComboBox().removeAllItems();
    lcAccount.addComboBoxItem(Appl.getSwKZT_Org_Account_Num_Br());
    lcAccount.addComboBoxItem(Appl.getSwKZT_Org_Account_Num_Cl());
    lcAccount.getJComboBox().setSelectedIndex(selected_br_acc ? 0 : 1);

    leChief.setEditText(Appl.getSwKZT_Org_Chief());
    leMainBk.setEditText(Appl.getSwKZT_Org_Mainbk());
    leRNN.setEditText(Appl.getSwKZT_Org_RNN());
    lcIRS.getCheckBox().setSelected(Appl.getSwKZT_Org_IRS());
    leSECO.setEditText(Appl.getSwKZT_Org_SECO());
    leBankName.setEditText(Appl.getSwKZT_Org_Bank_Name());
    leBankBIK.setEditText(Appl.getSwKZT_Org_Bank_BIK());

  }

  public void show_me(){
    super.show_();
  }

  /**
   * Fields are read only after show_ returns, so the result reflects whatever account is selected
   * at that point.
   */
  public Rekvizits showAndGetRekvizits(){
    super.show_();
    toRekvizits();
    return rekvizits;
  }

}
