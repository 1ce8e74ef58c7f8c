/*
 * Shows and edits one member record from a TTable, either to create a new member or to change the
 * selected one. form_BeforeShow_act either sets defaults or loads the fields from the record's
 * transport object through fromTRecord. toObjectTransport builds a fresh Member from the fields,
 * and lb_DO_act sends it to Appl.ejbclnt to create or modify the member. isNewRecord and otr, set
 * when the form is opened through show_new or show_exist, decide which path is taken, and only
 * administrators can edit or save.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.common.EtradeException;
import com.selmetor.common.Member;
import com.selmetor.gui.lang.XYLLabelCheckBox;
import com.selmetor.gui.lang.XYLLabelComboBox;
import com.selmetor.gui.lang.XYLLabelEdit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FormTRecordMember extends FormTRecord {

	private static final long serialVersionUID = 1L;
	
	XYLLabelEdit leCode = new XYLLabelEdit("Code:", "Код:", 10, 25, 150, 300);
	XYLLabelEdit leName = new XYLLabelEdit("Name:", "Наименование:", leCode);
	XYLLabelEdit leAddress = new XYLLabelEdit("Address:", "Адрес:", leName);
	XYLLabelEdit leRNN = new XYLLabelEdit("RNN:", "РНН:", leAddress);
	XYLLabelEdit leIIK = new XYLLabelEdit("IBAN:", "IBAN:", leRNN);
	XYLLabelCheckBox lcResident = new XYLLabelCheckBox("Resident:", "Резидент:", leIIK);	
	XYLLabelEdit leSectorEc = new XYLLabelEdit("Economic sector:", "Сектор экономики:", lcResident);
	XYLLabelEdit leBIK = new XYLLabelEdit("BIK:", "БИК:", leSectorEc);
	XYLLabelComboBox lcType = new XYLLabelComboBox("Type:", "Тип:", leBIK);	
	XYLLabelEdit leChief = new XYLLabelEdit("Chief:", "Руководитель:", lcType);
	XYLLabelEdit leKeeper = new XYLLabelEdit("Keeper:", "Главный бухгалтер:", leChief);
	
	/**
	 * The two-argument base constructor makes the form modal and calls resetHideOnOkClick, and
	 * lb_DO_act hides the form itself.
	 */
	public FormTRecordMember() {
		super("Member", "Участник");
		designing();
	}
	
	/**
	 * A new Member is built every time, with id 0 for a new record and the selected record's id
	 * otherwise. The resident flag is stored as the text "Yes" or "No".
	 */
	public void toObjectTransport() {
		otr = new Member();
		Member member = (Member) otr;
		member.setId(isNewRecord ? 0 : trecord.getId());
		member.setCode(leCode.getEditText());
		member.setFullname(leName.getEditText());
		member.setAddress(leAddress.getEditText());
		member.setRnn(leRNN.getEditText());
		member.setIik(leIIK.getEditText());
		member.setResident(lcResident.getCheckBox().isSelected() ? "Yes" : "No");
		member.setEsector(leSectorEc.getEditText());
		member.setBik(leBIK.getEditText());
		member.setMembertype(lcType.getJComboBox().getSelectedItem().toString());
		member.setChief(leChief.getEditText());
		member.setBookkeeper(leKeeper.getEditText());
	}

	public void fromTRecord() {
		Member member = (Member) otr;
		leCode.setEditText(member.getCode());
		leName.setEditText(member.getFullname());
		leAddress.setEditText(member.getAddress());
		leRNN.setEditText(member.getRnn());
		leIIK.setEditText(member.getIik());
		// Only the exact text "Yes" checks the box; any other stored value leaves it cleared.
		lcResident.getCheckBox().setSelected(member.getResident().equals("Yes"));
		leSectorEc.setEditText(member.getEsector());
		leBIK.setEditText(member.getBik());
		lcType.getJComboBox().setSelectedItem(member.getMembertype());
		leChief.setEditText(member.getChief());
		leKeeper.setEditText(member.getBookkeeper());
	}
	
	protected void lcResident_act() {
		lcResident.getCheckBox().setText(lcResident.getCheckBox().isSelected() ? 
				(Appl.lang.isEng() ? "Yes" : "Да") : (Appl.lang.isEng() ? "No" : "Нет"));
	}
	
	protected void setupButtons() {
		lbDo.setISize(85, 30);
		lbCancel.setISize(85, 30);
		lcResident.getCheckBox().addActionListener(new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				lcResident_act();
			}
		});
	}

	protected void setupLabels() {
		// Clearing first keeps the five types from being added twice if this runs again. The text
		// of the selected entry becomes the member type.
		lcType.getJComboBox().removeAllItems();
		lcType.addComboBoxItem("Брокер");
		lcType.addComboBoxItem("Регистратор");
		lcType.addComboBoxItem("Депозитарий");
		lcType.addComboBoxItem("Трансфер-агент");
		lcType.addComboBoxItem("Эмитент");
	}
	
	protected void designing() {
		setupButtons();
		setupLabels();
		setSize(540, 500);
		leCode.putOn(panel_up);
		leName.putOn(panel_up);
		leAddress.putOn(panel_up);
		leRNN.putOn(panel_up);
		leIIK.putOn(panel_up);
		lcResident.putOn(panel_up);
		leSectorEc.putOn(panel_up);
		leBIK.putOn(panel_up);
		lcType.putOn(panel_up);
		leChief.putOn(panel_up);
		leKeeper.putOn(panel_up);
	}

	/**
	 * Checks run in order and stop at the first failure: code length 8, BIK length 8, BIK
	 * characters, IBAN length 20, IBAN characters, then the IBAN control digits. For example, a
	 * 19-character IBAN is rejected for its length before its characters are looked at.
	 */
	protected boolean isCorrectInput() {
		if (leCode.getEditText().length() != 8) {
			Appl.showErrorBox("Code length must be 8 chars!", "Код должен быть равен 8 символам!");
			return false;
		}
		if (leBIK.getEditText().length() != 8) {
			Appl.showErrorBox("BIK length must be 8 chars!", "BIK должен быть равен 8 символам!");
			return false;
		}
		if (!Appl.matchesBIK(leBIK.getEditText())) {
			Appl.showErrorBox("BIK  must contain only digits and chars!", "BIK должен содержать только символы и числа!");
			return false;
		}
		if (leIIK.getEditText().length() != 20) {
			Appl.showErrorBox("IBAN length must be 20 chars!", "IBAN должен быть равен 20 символам!");
			return false;
		}
		if (!Appl.matchesIBAN(leIIK.getEditText())) {
			Appl.showErrorBox("IBAN must contain only digits and chars!", "IBAN должен содержать только символы и числа!");
			return false;
		}
		if (!Appl.controlIBANisCorrect(leIIK.getEditText())) {
			Appl.showErrorBox("IBAN's control range is invalid!", "Контрольный разряд IBAN не корректен!");
			return false;
		}
		return true;
	}
	
	protected void form_BeforeShow_act() {
		setEnabledComponents(Appl.me.isAdministrator());
		if (isNewRecord) {
			leCode.requestComponentFocus();
			// New members default to resident. The label is refreshed here because setSelected
			// alone does not fire the action listener.
			lcResident.getCheckBox().setSelected(true);
			lcResident_act();
		} else {
			fromTRecord();
		}
	}
	
	protected void lb_DO_act() {
		
		// Non-administrators get no message here, since form_BeforeShow_act has already disabled
		// their fields.
		if (!Appl.me.isAdministrator()) return;
		
		try {
			
			toObjectTransport();
			// The form is hidden before the remote call, so it stays closed whether the call
			// succeeds or throws.
			setVisible(false);
			
			Member member = (Member) otr;
			if (isNewRecord)
				Appl.ejbclnt.createMember(member);
			else
				Appl.ejbclnt.modifyMember(member);
			
		} catch (EtradeException ee) {
		} catch (Exception e) {
			Appl.outEx(this, "", e );
		}		
	}

}
