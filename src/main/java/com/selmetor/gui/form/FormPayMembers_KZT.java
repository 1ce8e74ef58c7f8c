/*
 * Lets the user browse, add, edit and delete organization requisites kept in Appl.orgs_kzt, and
 * hands the chosen one back to a caller. The state field decides which name widget is on the
 * panel: a combo box in select mode, or a free-text edit in edit and add mode. Buttons and Cancel
 * only change state and call form_BeforeShow_act, which queues beforeShow on the Swing event
 * thread to rebuild the panel. OK copies the fields into a fresh Rekvizits. In edit or add mode it
 * saves that object and returns to select mode, reselecting the saved name. In select mode it
 * hides the form, and showAndGetRekvizits then returns that object.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.application.Rekvizits;
import com.selmetor.gui.lang.XYLButton;
import com.selmetor.gui.lang.XYLLabel;
import com.selmetor.gui.lang.XYLLabelCheckBox;
import com.selmetor.gui.lang.XYLLabelComboBox;
import com.selmetor.gui.lang.XYLLabelEdit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class FormPayMembers_KZT extends Form
{
	private static final long serialVersionUID = 1L;
	
	XYLButton lbNameEdit = new XYLButton("", "", 20, 20, 50, 30);
	XYLButton lbNameNew = new XYLButton("", "", 75, 20, 50, 30);
	XYLButton lbNameDelete = new XYLButton("", "", 130, 20, 50, 30);
	XYLLabel llState = new XYLLabel("", "", 200, 25, 300, 2);
	
	XYLLabelComboBox lcName = new XYLLabelComboBox(
										"Name:", "Наименование:", 
										5, 75, 150, 400);
	
	XYLLabelEdit leName = new XYLLabelEdit(
										"Name:", "Наименование:",  
										5, 75, 150, 400);
	
	XYLLabelEdit leAccount = new XYLLabelEdit(
								"Account:", "Счет:", 
								5, 150, 150, 200);
	
	XYLLabelEdit leChief = new XYLLabelEdit(
								"Chief:", "Руководитель:",
								5, 175, 150, 200);
	
	XYLLabelEdit leMainBk = new XYLLabelEdit(
								"MainBk:", "Главбух:", 
								5, 200, 150, 200);
	
	XYLLabelEdit leRNN = new XYLLabelEdit(
									"RNN:", "РНН:", 
									5, 225, 150, 200);
	
	XYLLabelCheckBox lcIRS = new XYLLabelCheckBox(
						"Rezident:", "Резидент:", 
						5, 250, 150, 200);
	
	XYLLabelEdit leSECO = new XYLLabelEdit(
								"SECO:", "Сектор экономики:", 
								5, 275, 150, 200);
	
	XYLLabelEdit leBankName = new XYLLabelEdit(
									"Bank name:", "Наименование банка:", 
									5, 325, 150, 400);
	
	XYLLabelEdit leBankBIK = new XYLLabelEdit(
									"BIK:","БИК:", 
									5, 350, 150, 200);
	
	XYLButton lbChooseBank = new XYLButton(
									"", "", 
									400, 350, 
									100, 20);
	
	private static final int STATE_SELECT = 0;
	private static final int STATE_EDIT = 1;
	private static final int STATE_ADD = 2;
	/**
	 * Mode of the form; it starts and, after any hide, restarts in STATE_SELECT.
	 */
	private int state = STATE_SELECT;
	
	private Rekvizits rekvizits;
	/**
	 * Name the entry had when editing began, so OK can delete it before the edited copy is added
	 * under a possibly new name.
	 */
	private String old_name;
	/**
	 * Name to reselect once the combo is rebuilt; it is used once by select_need and then cleared.
	 */
	private String sel_name;
	
	public FormPayMembers_KZT()
	{
		super(
			"Organization, properties (KZT)",
			"Организации, реквизиты для операций в KZT"				);
		resetHideOnOkClick();
		designing();
	}

	private void toRekvizits()
	{
		rekvizits = new Rekvizits();
		
		// In select mode the edit field is not on the panel, so the name comes from the combo
		// selection instead.
		rekvizits.setName(state == STATE_SELECT ? 
						lcName.getSelectedString() : 
						leName.getEditText());
		
		rekvizits.setAccount(leAccount.getEditText());
		rekvizits.setChief(leChief.getEditText());
		rekvizits.setMainBk(leMainBk.getEditText());
		rekvizits.setRNN(leRNN.getEditText());		
		// The checkbox is stored as the strings "Yes" or "No", matching how toForm reads it back.
		rekvizits.setIRS(lcIRS.getCheckBox().isSelected() ? "Yes" : "No");
		rekvizits.setSECO(leSECO.getEditText());
		rekvizits.setBankName(leBankName.getEditText());
		rekvizits.setBIK(leBankBIK.getEditText());
	}

	/**
	 * Copies every field except the name into the widgets, since the name is shown by the combo or
	 * edit already on the panel.
	 */
	private void toForm()
	{
		leAccount.setEditText(rekvizits.getAccount());
		leChief.setEditText(rekvizits.getChief());
		leMainBk.setEditText(rekvizits.getMainBk());
		leRNN.setEditText(rekvizits.getRNN());
		// getIRS must not be null here, and only the exact string "Yes" checks the box, so "yes"
		// or "" show as non-resident.
		lcIRS.getCheckBox().setSelected(rekvizits.getIRS().equals("Yes"));
		leSECO.setEditText(rekvizits.getSECO());
		leBankName.setEditText(rekvizits.getBankName());
		leBankBIK.setEditText(rekvizits.getBIK());
	}

	@Override
	public void lb_DO_act()
	{
		try {
	
		// Built before the switch so that in select mode rekvizits holds the shown organization
		// when the form hides, which is what showAndGetRekvizits returns.
		toRekvizits();
		
		switch (state)
		{
		case STATE_SELECT:
			setVisible(false);
			return;
	
			
		// No break: edit removes the entry under old_name and then falls into the add path, so
		// renaming from "A" to "B" leaves only "B" instead of both.
		case STATE_EDIT:
			Appl.orgs_kzt.delRekvizits(old_name);
		case STATE_ADD:
			break;
			
		default:
			throw new Exception("wrong state");
		}
		
		
		// Recorded before saving so the rebuilt list in beforeShow lands on the entry just
		// written.
		sel_name = rekvizits.getName();
		Appl.orgs_kzt.addRekvizits(rekvizits);
		
		
		state = STATE_SELECT; 
		form_BeforeShow_act();
		
		} catch (Exception e) {
			// If a store call throws, state is not reset and the form stays in edit or add mode
			// with the user's input intact.
			Appl.outEx("", e);
		}
	}
	
	@Override
	public void lb_CANCEL_act()
	{
		// In select mode Cancel nulls rekvizits so a caller of showAndGetRekvizits gets null. In
		// other modes it drops the unsaved input and returns to the list.
		if (state == STATE_SELECT)
		{
			rekvizits = null;
			setVisible(false);
			return;
		}
		
		state = STATE_SELECT; 
		form_BeforeShow_act();		
	}

	@Override
	protected void setupButtons()
	{
		lbDo.setISize(85, 30);
		lbCancel.setISize(85, 30);		

		//name_edit
		lbNameEdit.setIcon(Appl.getImageIcon("edit_file.gif"));
		lbNameEdit.setButtonToolTip("Edit", "Редактировать");
		lbNameEdit.addActionListener(new AbstractAction()
		{
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e)
			{
				// Captured from the combo before the mode switch, because beforeShow then replaces
				// the combo with the edit field.
				old_name = lcName.getSelectedString();
				state = STATE_EDIT; 
				form_BeforeShow_act();
			}
		});
		
		//name_new
		lbNameNew.setIcon(Appl.getImageIcon("new.gif"));
		lbNameNew.setButtonToolTip("New", "Создать");
		lbNameNew.addActionListener(new AbstractAction()
		{
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e)
			{
				state = STATE_ADD; 
				form_BeforeShow_act();
			}
		});
		
		//name_delete
		lbNameDelete.setIcon(Appl.getImageIcon("multi.gif"));
		lbNameDelete.setButtonToolTip("Delete", "Удалить");
		lbNameDelete.addActionListener(new AbstractAction()
		{
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e)
			{
				// The list is rebuilt whether or not the delete succeeded, so it always reflects
				// what the store now holds.
				state = STATE_SELECT;
				
				try {
				Appl.orgs_kzt.delRekvizits(lcName.getSelectedString());
				} catch(Exception ex) {
					Appl.outEx("while deleting rekvizits", ex);
				}
				form_BeforeShow_act();
			}
		});
		
		lbChooseBank.setIcon(Appl.getImageIcon("multi.gif"));
		lbChooseBank.addActionListener(new AbstractAction()
		{
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e)
			{
				// Opens the bank chooser with the "PAYMEMBERS" key.
				Appl.formbank.show_for_choose("PAYMEMBERS");
			}
		});
		
		lbChooseBank.setButtonToolTip("Choose Bank", "Выбрать Банк");
	}
	
	
	@Override
	protected void setupLabels()
	{
		// Fires on combo selection changes, including while beforeShow empties and refills the
		// list, so select_act must handle a null selection.
		lcName.getJComboBox().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				select_act();
			}
		});
	}
	
	/*
	 * заполнить по наименованию
	 */
	private void select_act()
	{
		String item = lcName.getSelectedString();
		if (null == item)
		{
			// With nothing selected, such as an empty list, the detail fields are cleared rather
			// than left showing the previous organization.
			clear_();
			return;
		}
		
		rekvizits = Appl.orgs_kzt.getRekvizits(item);
		toForm();
	}
	
	
	/**
	 * Reselects sel_name after the list is refilled and sorted. Its selection listener then loads
	 * that organization's fields.
	 */
	private void select_need()
	{
		if (null != sel_name)
		{
			lcName.setSelectedString(sel_name);
			sel_name = null;
		}
	}
	
	
	@Override
	protected void designing()
	{
		setupButtons();
		setupLabels();
				
		setSize(600, 500);
		
		llState.putOn(panel_up);
		
		// lcName and leName share the same position, so only their language is set here;
		// beforeShow puts exactly one of them on the panel.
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
		
		lbChooseBank.putOn(panel_up);
	}
	
	private void setButtonsEnabled(boolean value)
	{
		lbNameEdit.setEnabled(value);
		lbNameNew.setEnabled(value);
		lbNameDelete.setEnabled(value);
	}
	
	/**
	 * The name widgets are not included; the bank chooser button follows the edit fields.
	 */
	private void setEditsEnabled(boolean value)
	{
		leAccount.setEnabledComponent(value);
		leChief.setEnabledComponent(value);
		leMainBk.setEnabledComponent(value);
		leRNN.setEnabledComponent(value);
		lcIRS.setEnabledComponent(value);
		leSECO.setEnabledComponent(value);
		leBankName.setEnabledComponent(value);
		leBankBIK.setEnabledComponent(value);
		
		lbChooseBank.setEnabled(value);
	}
	
	
	private void beforeShow()
	{
		switch (state)
		{
		case STATE_SELECT:
			llState.setText(Appl.lang.isEng() ? "Choose organization" : "Выбор организации");
			setButtonsEnabled(true);
			setEditsEnabled(false);
			
			leName.removeFrom(panel_up);
			lcName.putOn(panel_up);

            // Refilled from the store on every return to select mode, so additions, renames and
            // deletions show up.
            lcName.getJComboBox().removeAllItems();
			for (int i = 0; i < Appl.orgs_kzt.size(); ++i)
            {
				lcName.addComboBoxItem(Appl.orgs_kzt.getOrgName(i));
            }
			
			// Sorted before select_need runs, so the saved name is chosen in the final order.
			lcName.sort(true);
			
			select_need();
			break;
			
		case STATE_EDIT:
			llState.setText(Appl.lang.isEng() ? "Edit organization" : "Редактирование организации");
			setButtonsEnabled(false);
			setEditsEnabled(true);
			
			lcName.removeFrom(panel_up);
			leName.putOn(panel_up);			
			
			// The combo is off the panel but still holds its selection, which seeds the editable
			// name.
			leName.getJTextField().setText(lcName.getSelectedString());
			leName.getJTextField().requestFocus();			
			break;
			
		case STATE_ADD:
			llState.setText(Appl.lang.isEng() ? "Add organization" : "Добавление организации");
			setButtonsEnabled(false);
			setEditsEnabled(true);
			
			lcName.removeFrom(panel_up);
			leName.putOn(panel_up);
			
			// Defaults for a new organization are applied after clearing: resident checked and
			// sector code "7".
			clear_();
			leName.getJTextField().requestFocus();
			
			lcIRS.getCheckBox().setSelected(true);
			leSECO.setEditText("7");
			break;
			
		default:
			// Unchecked, so it can be thrown from the invokeLater runnable.
			throw new RuntimeException("Wrong state!");
		}
	}
	
	@Override
	protected boolean isCorrectInput()
	{
		// Checks run in order and stop at the first failure with a message. For example, a
		// 19-character account is rejected before the IBAN tests run.
		if (leAccount.getEditText().length() != 20)
		{
			Appl.showErrorBox(
					"Length of account must be 20!", 
					"Длина счета должна быть равной 20!");
			return false;
		}
		
		// The character pattern is tested before the check digits, so a malformed string never
		// reaches controlIBANisCorrect.
		if (!Appl.matchesIBAN(leAccount.getEditText()))
		{
			Appl.showErrorBox(
				"IBAN must contain only digits and chars",
				"IBAN должен содеражть только числа и буквы!");
			
			return false;
		}
		else if (!Appl.controlIBANisCorrect(leAccount.getEditText()))
		{
			Appl.showErrorBox(
								"IBAN is not correct! control range is not valid!",
								"IBAN не корректен. контрольный разряд не верен!");
			return false;
		}
		
		
		if (leRNN.getEditText().length() != 12)
		{
			Appl.showErrorBox(
				"Length of RNN must be 12!", 
                "Длина РНН должна быть равной 12!");
			
			return false;
		}
		
		if (leSECO.getEditText().length() != 1)
		{
			Appl.showErrorBox(
					"Length of SECO must be 1!",
					"Длина кода сектора экономики должна быть равной 1!");

			return false;
		}
		
		
		if (leBankBIK.getEditText().length() != 8)
		{
			Appl.showErrorBox(
					"Length of BIK must be 8!", 
					"Длина BIK должна быть равной 8!");
			
			return false;
		}
		else if (!Appl.matchesBIK(leBankBIK.getEditText()))
		{
			Appl.showErrorBox(
					"BIK must contain only digits and chars",
					"BIK должен содержать только буквы и числа");
			return false;
		}
		
		return true;
	}
	
	@Override
	protected void form_BeforeShow_act()
	{
		// Deferred to the event thread, so the panel is rebuilt after the current listener or show
		// call has finished.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				beforeShow();
			}
		});	
	}
	
	@Override
	protected void form_BeforeHide_act()
	{
		super.form_BeforeHide_act();
		state = STATE_SELECT;
	}
	
	public void show_me()
	{
		super.show_();
	}
	
	/**
	 * Returns whatever rekvizits holds after show_ returns: the object from the last OK, or null
	 * after Cancel in select mode.
	 */
	public Rekvizits showAndGetRekvizits()
	{
		super.show_();
		return rekvizits;
	}


    /**
     * Fill the bank fields from outside the form without touching the rest of the input.
     */
    public void setBankName(String bankname) {
        leBankName.setEditText(bankname);
    }

    public void setBankBik(String bankBik) {
        leBankBIK.setEditText(bankBik);
    }
}
