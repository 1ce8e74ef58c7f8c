/*
 * Shows the own organization's requisites for foreign-currency payments, all read from Appl
 * getters and all read-only except the account choice. The account combo always offers two
 * numbers, index 0 for the Br account and index 1 for the Cl account. A listener labels the
 * current choice as own or client. showAndGetRekvizits shows the form and then builds a
 * Rekvizits_CUR from the widgets. That call also remembers whether the first account was picked,
 * so the next showing preselects it again.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.application.Rekvizits_CUR;
import com.selmetor.gui.lang.XYLLabel;
import com.selmetor.gui.lang.XYLLabelCheckBox;
import com.selmetor.gui.lang.XYLLabelComboBox;
import com.selmetor.gui.lang.XYLLabelEdit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FormPayOwn_CUR extends Form
{
	private static final long serialVersionUID = 1L;

	XYLLabelEdit leName = new XYLLabelEdit(
										"Name:", "Наименование:",  
										5, 25, 160, 400);
	
	XYLLabelComboBox lcAccount = new XYLLabelComboBox(
								"Account:", "Счет:",
								5, 50, 160, 200);
	XYLLabel llStatus = new XYLLabel( 
            "1234567890", "1234567890", 
            380, 50, 200, 2);
	
	XYLLabelEdit leChief = new XYLLabelEdit(
								"Chief:", "Руководитель:",
								5, 100, 160, 250);
	
	XYLLabelEdit leMainBk = new XYLLabelEdit(
								"MainBk:", "Главбух:",
								5, 125, 160, 250);
	
	XYLLabelEdit leRNN = new XYLLabelEdit(
											"RNN:", "РНН:", 
											5, 150, 160, 200);
	
	XYLLabelCheckBox lcIRS = new XYLLabelCheckBox(
								"Rezident:", "Резидент:", 
								5, 175, 160, 200);
	
	XYLLabelEdit leSECO = new XYLLabelEdit(
								"SECO:", "Сектор экономики:",
								5, 200, 160, 200);
	
	XYLLabelEdit leBankName = new XYLLabelEdit(
										"Bank name:","Наименование банка:", 
										5, 250, 160, 400);
	
	XYLLabelEdit leBankBIK = new XYLLabelEdit("BIK:", "БИК:", 5, 275, 160, 200);

	private Rekvizits_CUR rekvizits_cur;
    /**
     * True means the first (Br) account is chosen. It is read by form_BeforeShow_act as index 0
     * versus 1 and updated only in toRekvizits.
     */
    private boolean selected_br_acc = true;

	
	public FormPayOwn_CUR()
	{
		super(
			"Rekvizits own \u043erganization (CUR)",
			"Реквизиты собственной организации для операций в ВАЛЮТЕ");
		designing();
	}
    
	private void toRekvizits()
	{
		rekvizits_cur = new Rekvizits_CUR();

		rekvizits_cur.setName(leName.getEditText());
		rekvizits_cur.setAccount(lcAccount.getSelectedString());
        // Requires a non-null selection. Choosing the Cl number makes this false, so the next
        // showing preselects index 1.
        selected_br_acc = (lcAccount.getSelectedString().equals(Appl.getSwCUR_Org_Account_Num_Br()));

        rekvizits_cur.setChief(leChief.getEditText());
		rekvizits_cur.setMainBk(leMainBk.getEditText());
		rekvizits_cur.setRNN(leRNN.getEditText());
		
		rekvizits_cur.setIRS(lcIRS.getCheckBox().isSelected() ? "Yes" : "No");
		
		rekvizits_cur.setSECO(leSECO.getEditText());
		rekvizits_cur.setBankName(leBankName.getEditText());
		rekvizits_cur.setBIK(leBankBIK.getEditText());
	}


	@Override
	public void lb_DO_act()
	{}
	
	@Override
	protected void setupButtons()
	{
		lbDo.setISize(85, 30);
		
		lbCancel.setVisible(false);
	}
	
	@Override
	protected void setupLabels()
	{
		// Every input except the account combo is locked, because its values come from Appl and
		// are not editable here.
		leName.setEnabledComponent(false);
		leChief.setEnabledComponent(false);
		leMainBk.setEnabledComponent(false);
		leRNN.setEnabledComponent(false);
		lcIRS.setEnabledComponent(false);
		
		leSECO.setEnabledComponent(false);
		leBankName.setEnabledComponent(false);
		leBankBIK.setEnabledComponent(false);
		
		lcAccount.getJComboBox().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{                
                String acc = lcAccount.getSelectedString();
                // The selection is null while the list is emptied and refilled in
                // form_BeforeShow_act, so the label is left as it was.
                if (acc == null) return;
                
                if (acc.equals(Appl.getSwCUR_Org_Account_Num_Br()))
                {
                    llStatus.setText(Appl.lang.isEng() ? "(Own)" : "(Собственный)");
                }
                else
                {
                    llStatus.setText(Appl.lang.isEng() ? "(Client)" : "(Клиентский)");
                }                
			}
		});	
	}
	
	@Override
	protected void designing()
	{
		setupButtons();
		setupLabels();
		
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
	protected void form_BeforeShow_act()
	{
		leName.setEditText(Appl.getSwCUR_Org_Name());
		
		// The item order must stay Br then Cl, because selected_br_acc is mapped to index 0 or 1.
		lcAccount.getJComboBox().removeAllItems();
		lcAccount.addComboBoxItem(Appl.getSwCUR_Org_Account_Num_Br());
		lcAccount.addComboBoxItem(Appl.getSwCUR_Org_Account_Num_Cl());
        lcAccount.getJComboBox().setSelectedIndex(selected_br_acc ? 0 : 1);
                
		leChief.setEditText(Appl.getSwCUR_Org_Chief());
		leMainBk.setEditText(Appl.getSwCUR_Org_Mainbk());
		leRNN.setEditText(Appl.getSwCUR_Org_RNN());
		
		lcIRS.getCheckBox().setSelected(Appl.getSwCUR_Org_IRS());
		
		leSECO.setEditText(Appl.getSwCUR_Org_SECO());
		leBankName.setEditText(Appl.getSwCUR_Org_Bank_Name());
		leBankBIK.setEditText(Appl.getSwCUR_Org_Bank_BIK());
	}
		
	public void show_me()
	{
		super.show_();
	}
	
	/**
	 * The object is built only after show_ returns, so it reflects the account selected while the
	 * form was visible.
	 */
	public Rekvizits_CUR showAndGetRekvizits()
	{
		super.show_();
		toRekvizits();
		return rekvizits_cur;
	}
}
