/*
 * Read-only dialog that shows the current remainders of the personal and client accounts for a
 * currency picked from a combo box. Each show refills the currency list with KZT plus
 * SwFile_F01.CURS, rebuilds the field labels with the account numbers and fills both fields
 * through outputRemains. Picking another currency reruns outputRemains through the combo listener
 * registered once in setupLabels.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.gui.lang.XYLLabelComboBox;
import com.selmetor.gui.lang.XYLLabelEdit;
import com.selmetor.swift.SwFile_F01;
import com.selmetor.util.Format;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FormAccounts extends Form {
    private static final long serialVersionUID = 1L;

    XYLLabelComboBox lcCurrency = new XYLLabelComboBox("Currency:", "Валюта:", 5, 25, 300, 60);
    XYLLabelEdit lePersonal = new XYLLabelEdit("", "", 5, 55, 300, 160);
    XYLLabelEdit leClient = new XYLLabelEdit("", "", lePersonal);

    public FormAccounts() {
        super("Accounts (current remainder)", "Счета (текущие остатки)");
        designing();
    }
    @Override
	public void lb_DO_act(){
        setVisible(false);
    }
    @Override
	protected void setupButtons(){
        lbDo.setISize(0, 0);
        lbCancel.setISize(0, 0);
    }
    private void init_lcCurrency(){
        // Cleared first so repeated shows do not duplicate entries; KZT always comes first.
        lcCurrency.getJComboBox().removeAllItems();
        lcCurrency.addComboBoxItem("KZT");
        for (int i = 0; i < SwFile_F01.CURS.length; i++) {
            lcCurrency.addComboBoxItem(SwFile_F01.CURS[i]);
        }
    }
    private void outputRemains(){
        String cur_code = lcCurrency.getSelectedString();
        // With no selected entry, both fields are left unchanged.
        if (cur_code == null) return;
        // KZT has its own pair of getters. Any other code goes to getSwCUR_Account_Value, with
        // true for the personal account and false for the client account.
        if(cur_code.equals("KZT")){
            lePersonal.setEditText(Format.f12(Appl.getSwKZT_Account_Value_Br()));
            leClient.setEditText(Format.f12(Appl.getSwKZT_Account_Value_Cl()));
        }else{
            lePersonal.setEditText(Format.f12(Appl.getSwCUR_Account_Value(cur_code, true)));
            leClient.setEditText(Format.f12(Appl.getSwCUR_Account_Value(cur_code, false)));
        }
        // Both log lines read through getSwCUR_Account_Value, even when KZT is selected.
        Appl.toClientLog(">" + Format.f12(Appl.getSwCUR_Account_Value(cur_code, true)));
        Appl.toClientLog(">" + Format.f12(Appl.getSwCUR_Account_Value(cur_code, false)));
    }
    private void init_labels(){
        String s_br = (Appl.lang.isEng() ? "Personal (" : "Собственный (");
        // Rebuilt on each show so the labels follow the current language, e.g. "Personal (" +
        // account number + "):".
        lePersonal.setText(s_br + Appl.getSwKZT_Org_Account_Num_Br() + "):");
        String s_cl = (Appl.lang.isEng() ? "Client (" : "Клиентский (");
        leClient.setText(s_cl + Appl.getSwKZT_Org_Account_Num_Cl() + "):");
        outputRemains();
    }
    @Override
	protected void setupLabels(){
        init_lcCurrency();
        lcCurrency.getJComboBox().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
                outputRemains();
			}
        });
        // Both amount fields are display only.
        lePersonal.setEnabledComponent(false);
        leClient.setEnabledComponent(false);
    }
    @Override
	protected void designing(){
        setupButtons();
        setupLabels();
        setSize(600, 180);
        lcCurrency.putOn(panel_up);
        lePersonal.putOn(panel_up);
        leClient.putOn(panel_up);
    }
    @Override
	protected void form_BeforeShow_act() {
        // Replaces Form's empty hook. Form's hide hook still clears the two amount fields, so they
        // are refilled here each time.
        init_lcCurrency();
        init_labels();
    }
    public void show_me(){
        super.show_();
    }
}
