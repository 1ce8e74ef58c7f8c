/*
 * Lets the user browse, edit, add and delete organization records kept in Appl.orgs_cur, and hands
 * the chosen record back to the caller. An int state switches between selecting from a sorted
 * combo box and editing in text fields. Button handlers change the state and call
 * form_BeforeShow_act, which rebuilds the panel later on the Swing event thread. In SELECT, Do
 * builds a record from the fields and hides the form. In EDIT or ADD, Do saves the record and
 * returns to SELECT with the saved name selected.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.application.Rekvizits_CUR;
import com.selmetor.gui.lang.XYLButton;
import com.selmetor.gui.lang.XYLLabel;
import com.selmetor.gui.lang.XYLLabelCheckBox;
import com.selmetor.gui.lang.XYLLabelComboBox;
import com.selmetor.gui.lang.XYLLabelEdit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class FormPayMembers_CUR extends Form {
	private static final long serialVersionUID = 1L;

	XYLButton lbNameEdit = new XYLButton(
			"", 
			"", 
			20, 
			20, 
			50, 
			30);
	XYLButton lbNameNew = new XYLButton(
			"", 
			"", 
			75, 
			20, 
			50, 
			30);
	XYLButton lbNameDelete = new XYLButton(
			"", 
			"", 
			130, 
			20, 
			50, 
			30);

	XYLLabel llState = new XYLLabel("",
				        "",
						200, 25, 300, 2);
	
	XYLLabelComboBox lcName = new XYLLabelComboBox(
			"Name:",
	    	"Наименование:",
    		5, 75, 150, 400);
	XYLLabelEdit leName = new XYLLabelEdit("Name:",
			"Наименование:",
			5, 75, 150, 400);
	
	XYLLabelEdit leAccount = new XYLLabelEdit("Account:",
			  "Счет:", 
			  5, 150, 150, 200);

	XYLLabelEdit leChief = new XYLLabelEdit("Chief:",
			  "Руководитель:", 
			  5, 175, 150, 200);

	XYLLabelEdit leMainBk = new XYLLabelEdit("MainBk:",
			  "Главбух:", 
			  5, 200, 150, 200);

	XYLLabelEdit leRNN = new XYLLabelEdit("RNN:",
			  "РНН:", 
			  5, 225, 150, 200);

	XYLLabelCheckBox lcIRS = new XYLLabelCheckBox("Rezident:",
			"Резидент:", 
			5, 250, 150, 200);
	
	XYLLabelEdit leSECO = new XYLLabelEdit("SECO:",
			  "Сектор экономики:", 
			  5, 275, 150, 200);

	XYLLabelEdit leBankName = new XYLLabelEdit("Bank name:",
			"Наименование банка:", 
			  5, 325, 150, 400);

	XYLLabelEdit leBankBIK = new XYLLabelEdit("BIK:",
			  "БИК:", 
			  5, 350, 150, 200);
	
	/**
	 * Three modes: SELECT browses stored organizations in the combo box, EDIT changes the selected
	 * one, ADD creates a new one.
	 */
	private static final int STATE_SELECT = 0,
	                         STATE_EDIT   = 1,
	                         STATE_ADD    = 2;
	private int state = STATE_SELECT;
	/**
	 * Built from the fields on Do or loaded on selection; Cancel in SELECT sets it to null, so
	 * showAndGetRekvizits then returns null.
	 */
	private Rekvizits_CUR rekvizits_cur;
	/**
	 * old_name is the record removed when an edit is saved; sel_name is the name reselected once
	 * after the list is rebuilt, then cleared by select_need.
	 */
	private String old_name, sel_name;

	public FormPayMembers_CUR() {
		super("Organization, properties (CUR)",
		      "Организации, реквизиты для операций в ВАЛЮТЕ"
		);
		resetHideOnOkClick();
		designing();
	}

	/**
	 * In SELECT the name comes from the combo box, otherwise from the name text field; the
	 * resident check box becomes the text Yes or No.
	 */
	private void toRekvizits() {
		rekvizits_cur = new Rekvizits_CUR();
		rekvizits_cur.setName(state == STATE_SELECT ? 
				lcName.getSelectedString() : leName.getEditText());
		rekvizits_cur.setAccount(leAccount.getEditText());
		rekvizits_cur.setChief(leChief.getEditText());
		rekvizits_cur.setMainBk(leMainBk.getEditText());
		rekvizits_cur.setRNN(leRNN.getEditText());
		rekvizits_cur.setIRS(lcIRS.getCheckBox().isSelected() ? "Yes" : "No");
		rekvizits_cur.setSECO(leSECO.getEditText());
		rekvizits_cur.setBankName(leBankName.getEditText());
		rekvizits_cur.setBIK(leBankBIK.getEditText());
	}
	
	private void toForm() {
		leAccount.setEditText(rekvizits_cur.getAccount());
		leChief.setEditText(rekvizits_cur.getChief());
		leMainBk.setEditText(rekvizits_cur.getMainBk());
		leRNN.setEditText(rekvizits_cur.getRNN());
		// Any IRS value other than Yes leaves the box unchecked.
		lcIRS.getCheckBox().setSelected(rekvizits_cur.getIRS().equals("Yes")? true : false);
		leSECO.setEditText(rekvizits_cur.getSECO());
		leBankName.setEditText(rekvizits_cur.getBankName());
		leBankBIK.setEditText(rekvizits_cur.getBIK());
	}

	/**
	 * Saving an edit deletes the record under old_name before adding the new one, so a rename
	 * replaces it rather than duplicating it; editing Alpha into Beta leaves only Beta. In SELECT,
	 * Do only hides the form and keeps the built record for the caller.
	 */
	public void lb_DO_act() {
		try {
			toRekvizits();
			switch(state) {
				case STATE_SELECT:
					setVisible(false);
					return;
				case STATE_EDIT:
					Appl.orgs_cur.delRekvizits(old_name);
					break;
				case STATE_ADD:
					break;  
				default:
					throw new Exception("wrong state");
			}
			sel_name = rekvizits_cur.getName();	
			Appl.orgs_cur.addRekvizits(rekvizits_cur);
			state = STATE_SELECT;
			form_BeforeShow_act();
		} catch(Exception e) {
			Appl.outEx("", e);
		}
	}
	
	/**
	 * Outside SELECT, Cancel drops the edit and goes back to the list instead of closing.
	 */
	public void lb_CANCEL_act() {
		if(state == STATE_SELECT) {
			rekvizits_cur = null;
			setVisible(false);
		}
		else {
			state = STATE_SELECT;
			form_BeforeShow_act();
		}
	}
 	
	protected void setupButtons() {
		lbDo.setISize(85, 30);
		lbCancel.setISize(85, 30);
		lbNameEdit.setIcon(
				Appl.getImageIcon("edit_file.gif"));
		lbNameEdit.setButtonToolTip("Edit",
				"Редактировать");
		lbNameEdit.addActionListener(
				new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						old_name = lcName.getSelectedString();
						state = STATE_EDIT;
						form_BeforeShow_act();
					}
				}
		);
		lbNameNew.setIcon(
				Appl.getImageIcon("new.gif"));
		lbNameNew.setButtonToolTip("New", 
				"Создать");
		lbNameNew.addActionListener(
				new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						state = STATE_ADD;
						form_BeforeShow_act();
					}
				}
		);
		lbNameDelete.setIcon(
				Appl.getImageIcon("multi.gif"));
		lbNameDelete.setButtonToolTip("Delete", 
				"Удалить");
		lbNameDelete.addActionListener(
				new AbstractAction() {
					// Deletes the selected organization; a failure is reported, but the list is
					// rebuilt either way.
					public void actionPerformed(ActionEvent e) {
						state = STATE_SELECT;
						try {
							Appl.orgs_cur.delRekvizits(lcName.getSelectedString());
						} catch(Exception ex) {
							Appl.outEx("while deleting rekvizits", ex);
						}
						form_BeforeShow_act();
					}
				}
		);
	}

	protected void setupLabels() {
		lcName.getJComboBox().addActionListener(
	 new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	    	select_act();
	    }
	  }
	);
	}

	/**
	 * A null selection, as with an empty list, clears the fields; otherwise the record is fetched
	 * by name and shown.
	 */
	private void select_act() {
		String item = lcName.getSelectedString();
		if(item == null)
			clear_();
		else {
			rekvizits_cur = Appl.orgs_cur.getRekvizits(item);
			toForm();
		}
	}

	private void select_need() {
		if(sel_name != null) {
			lcName.setSelectedString(sel_name);
			sel_name = null;
		}
	}

	protected void designing() {
		setupButtons();
		setupLabels();
		setSize(600,500);
		llState.putOn(panel_up);
		lcName.setLanguage();
		leName.setLanguage();
		lbNameEdit.putOn(panel_up);
		lbNameNew.putOn(panel_up);
		lbNameDelete.putOn(panel_up);
		leAccount.putOn(panel_up);
		leChief.putOn(panel_up);
		leMainBk.putOn(panel_up);
		leRNN.putOn(panel_up);
		lcIRS.putOn(panel_up);
		leSECO.putOn(panel_up);
		leBankName.putOn(panel_up);
		leBankBIK.putOn(panel_up);
	}
	
	private void setButtonsEnabled(boolean b) {
		lbNameEdit.setEnabled(b);
		lbNameNew.setEnabled(b);
		lbNameDelete.setEnabled(b);
	}
	
	private void setEditsEnabled(boolean b) {
		leAccount.setEnabledComponent(b);
		leChief.setEnabledComponent(b);
		leMainBk.setEnabledComponent(b);
		leRNN.setEnabledComponent(b);
		lcIRS.setEnabledComponent(b);
		leSECO.setEnabledComponent(b);
		leBankName.setEnabledComponent(b);
		leBankBIK.setEnabledComponent(b);
	}

	/**
	 * lcName and leName share one position, so each state removes one and puts the other on the
	 * panel. SELECT refills and sorts the names on every entry, then restores sel_name if it is
	 * set.
	 */
	private void beforeShow() {
		switch(state) {
		case STATE_SELECT :
			llState.setText(Appl.lang.isEng() ? 
					"Choose organization" : 
						"Выбор организации");
			setButtonsEnabled(true);
			setEditsEnabled(false);
			leName.removeFrom(panel_up);
			lcName.putOn(panel_up);
			lcName.getJComboBox().removeAllItems();
			for(int i=0; i< Appl.orgs_cur.size(); i++)
				lcName.addComboBoxItem(
						Appl.orgs_cur.getOrgName(i));
			lcName.sort(true);
			select_need();
			break;
		case STATE_EDIT:
			llState.setText(Appl.lang.isEng() ? 
					"Edit organization" : 
						"Редактирование организации");
			setButtonsEnabled(false);
			setEditsEnabled(true);
			lcName.removeFrom(panel_up);
			leName.putOn(panel_up);
			// EDIT starts from the name currently selected in the combo box.
			leName.getJTextField().setText(lcName.getSelectedString());
			leName.getJTextField().requestFocus();
			break;
		case STATE_ADD: 
			llState.setText(Appl.lang.isEng() ? 
					"Add organization" : 
						"Добавление организации");
			setButtonsEnabled(false);
			setEditsEnabled(true);
			lcName.removeFrom(panel_up);
			leName.putOn(panel_up);
			// ADD starts blank except for resident checked and sector code 7.
			clear_();
			leName.getJTextField().requestFocus();
			lcIRS.getCheckBox().setSelected(true);
			leSECO.setEditText("7");
			break;
		default:
			throw new RuntimeException("Wrong state!");
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure with a message box. The account must be
	 * exactly 20 characters and pass Appl.matchesIBAN, RNN exactly 12, SECO exactly 1 and BIK 8 or
	 * 11.
	 */
	protected boolean isCorrectInput() {
		if((leAccount.getEditText().length() != 20)) {
			Appl.showErrorBox(
					"Length of account must be = 20!",
					"Длина счета должна быть = 20!");
			return false;
		}

		if(!Appl.matchesIBAN(leAccount.getEditText())) {
			Appl.showErrorBox(
					"IBAN must contain only digits and chars",
					"IBAN должен содержать только числа и буквы!");
			return false;
		}
		
		if((leRNN.getEditText().length() != 12)) {
			Appl.showErrorBox(
					"Length of RNN must be 12!",
					"Длина РНН должна быть равной 12!");
			return false;
		}
		
		if((leSECO.getEditText().length() != 1)) {
			Appl.showErrorBox(
					"Length of SECO must be 1!",
					"Длина кода сектора экономики должна быть равной 1!");
			return false;
		}

		if((leBankBIK.getEditText().length() != 8) && (leBankBIK.getEditText().length() != 11)) {
			Appl.showErrorBox(
					"Length of BIK must be 8 or 11!",
					"Длина BIK должна быть равной 8 или 11!");
			return false;
		}
		
		// Only Latin letters, at most 60, pass, so a name with a space or digit such as ACME 2
		// fails; the text comes from whichever name component is visible.
		Pattern p = Pattern.compile("[a-zA-Z]{0,60}");
		String myText = "";
		if(leName.isVisible()) {
			myText = leName.getJTextField().getText();
			}
		else 
			myText = lcName.getSelectedString();
			
		Matcher matcher = p.matcher(myText);
		if(!matcher.matches()) {
			Appl.showErrorBox(
					"Name must contain only Latin Chars!",
					"Название должно содержать только латинские символы!");
			return false;
		}
		
		// Rejects a value that contains any Cyrillic letter, and also an empty value.
		if(leBankName.getJTextField().getText().matches("(?s)|.*\\p{IsCyrillic}.*")) {
			Appl.showErrorBox("Bank Name must contain only Latin Chars!",
					          "Название Банка должно содержать только латинские символы!");
			return false;		
		}
		
		// Chief and chief accountant names get the same check as the bank name.
		if(leChief.getJTextField().getText().matches("(?s)|.*\\p{IsCyrillic}.*")) {
			Appl.showErrorBox("Chief Name must contain only Latin Chars!",
					          "Имя Руководителя должно содержать только латинские символы!");
			return false;		
		}
		
		if(leMainBk.getJTextField().getText().matches("(?s)|.*\\p{IsCyrillic}.*")) {
			Appl.showErrorBox("MainBK Name must contain only Latin Chars!",
			          "Имя Главного Бухгалтера должно содержать только латинские символы!");
			return false;		
		}
		
		
		return true;
	}

	/**
	 * beforeShow is deferred with invokeLater, so a state set by a button handler reaches the
	 * panel after the current event ends.
	 */
	protected void form_BeforeShow_act() {
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				beforeShow();
			}
		});
	}
	
	/**
	 * Resets to SELECT so the next showing starts from the list.
	 */
	protected void form_BeforeHide_act() {
		super.form_BeforeHide_act();
		state = STATE_SELECT;
	}

	public void show_me() {
		super.show_();
	}
	
	/**
	 * Returns rekvizits_cur as it stands when show_ returns: the record built by Do in SELECT, or
	 * null after Cancel.
	 */
	public Rekvizits_CUR showAndGetRekvizits() {
		super.show_();
		return rekvizits_cur;
	}
}
