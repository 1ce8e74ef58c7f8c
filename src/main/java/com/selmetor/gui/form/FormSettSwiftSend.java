/*
 * Edits the SWIFT file sending settings kept in Appl and starts or stops the sending worker to
 * match them. form_BeforeShow_act loads the stored values into the controls, and lcSwiftOn_act
 * keeps the fields enabled only while the checkbox is on. isCorrectInput checks the timeout, the
 * directories and the CD code. lb_DO_act writes the values back to Appl and then calls
 * start_swiftsend or stop_swiftsend, which share Appl.thrswiftsend and the two JMS clients in Appl
 * with cleanup.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.gui.lang.XYLLabelCheckBox;
import com.selmetor.gui.lang.XYLLabelEdit;
import com.selmetor.thread.ThrSwiftSend;
import com.selmetor.util.FileIO;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FormSettSwiftSend extends Form {

	private static final long serialVersionUID = 1L;
	
	XYLLabelCheckBox lcSwiftOn = new XYLLabelCheckBox("SWIFT sending:", "SWIFT пересылка:", 10, 20, 150, 400);
	XYLLabelEdit leDirIn = new XYLLabelEdit("Incoming directory:", "Каталог входящих:", lcSwiftOn);
	XYLLabelEdit leDirOut = new XYLLabelEdit("Outgoing directory:", "Каталог исходящих:", leDirIn);
	XYLLabelEdit leTimeOut = new XYLLabelEdit("TimeOut, seconds:", "Таймаут, секунд:", leDirOut);
	XYLLabelEdit leCDCode = new XYLLabelEdit("CD code:", "Код ЦД:", leTimeOut);

	public FormSettSwiftSend() {
		super("SWIFT sending settings", "Настройки пересылки SWIFT файлов");
		designing();
	}

	public void doAfterLogin() {}
	
	/**
	 * Closing the form stops sending too: started JMS clients are paused and a live worker is
	 * stopped.
	 */
	public void cleanup() {
		stop_swiftsend();
	}
	
	/**
	 * SWIFT sending and autosend exclude each other, so turning this on while Appl reports
	 * autosend on is refused before any setting is saved. Otherwise all five values are stored
	 * even when sending is off, and then the worker is started or stopped to match the checkbox.
	 */
	public void lb_DO_act() {
		if (lcSwiftOn.getCheckBox().isSelected() && Appl.getAutoSendOn()) {
			Appl.showErrorBox("Already autosend on!", "Уже включена автопересылка");
			return;
		}
		Appl.setSwiftSendOn(lcSwiftOn.getCheckBox().isSelected());
		Appl.setSwiftSendDirIn(leDirIn.getEditText());
		Appl.setSwiftSendDirOut(leDirOut.getEditText());
		Appl.setSwiftSendTimeOut(leTimeOut.getEditText());
		Appl.setSwiftCDMemberCode(leCDCode.getEditText());
		if (lcSwiftOn.getCheckBox().isSelected()) start_swiftsend();
		else stop_swiftsend();
	}

	/**
	 * Started JMS clients are paused before the worker is stopped. If the worker is no longer
	 * alive, only the pause happens.
	 */
	public void stop_swiftsend() {
		if (Appl.jmsclntonline != null && Appl.jmsclntonline.isStarted()) Appl.jmsclntonline.pause();
		if (Appl.jmsclntoffline != null && Appl.jmsclntoffline.isStarted()) Appl.jmsclntoffline.pause();
		if (!Appl.thrswiftsend.isAlive()) return;
		Appl.thrswiftsend.stop_thr();
	}
	
	/**
	 * A worker that is still alive is kept, so pressing the button twice does not start a second
	 * one. Otherwise a new ThrSwiftSend replaces the reference in Appl, where stop_swiftsend will
	 * find it.
	 */
	public void start_swiftsend() {
		if (Appl.jmsclntonline != null && Appl.jmsclntonline.isStarted()) Appl.jmsclntonline.wake();
		if (Appl.jmsclntoffline != null && Appl.jmsclntoffline.isStarted()) Appl.jmsclntoffline.wake();
		if (Appl.thrswiftsend.isAlive()) return;
		Appl.thrswiftsend = new ThrSwiftSend();
		Appl.thrswiftsend.start();
	}
	
	protected void lcSwiftOn_act() {
		boolean on = lcSwiftOn.getCheckBox().isSelected();
		leDirIn.setEnabledComponent(on);
		leDirOut.setEnabledComponent(on);
		leTimeOut.setEnabledComponent(on);
		leCDCode.setEnabledComponent(on);
		// The checkbox shows "On", or its Russian form, when selected and no text when cleared.
		lcSwiftOn.getCheckBox().setText(on ? (Appl.lang.isEng() ? "On" : "Включена") : (""));
	}
	
	protected void setupButtons() {
		lbDo.setISize(85, 30);
		lbCancel.setISize(85, 30);
		lcSwiftOn.getCheckBox().addActionListener(new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				lcSwiftOn_act();
			}
		});
	}

	protected void setupLabels() {
	}
	
	protected void designing() {
		setupButtons();
		setupLabels();
		setSize(600, 220);
		lcSwiftOn.putOn(panel_up);
		leDirIn.putOn(panel_up);
		leDirOut.putOn(panel_up);
		leTimeOut.putOn(panel_up);
		leCDCode.putOn(panel_up);
	}
	
	public void show_me() {
		super.show_();
	}

	/**
	 * The timeout is checked only while its field is enabled. "1" is raised to "3", and "abc"
	 * fails parsing and rejects the input. Both directories must exist only when sending is on,
	 * and the outgoing one is checked first. The CD code must be exactly 8 characters in every
	 * case.
	 */
	protected boolean isCorrectInput() {
		if (leTimeOut.isEnabled()) try {
			if (Integer.parseInt(leTimeOut.getEditText()) < 3) leTimeOut.setEditText("3");
		} catch (Exception e) {
			Appl.showErrorBox("TimeOut format error");
			return false;
		}
		if (lcSwiftOn.getCheckBox().isSelected()) {
			String dn = leDirOut.getEditText();
			if (!FileIO.isExist(dn)) {
				Appl.showErrorBox(Appl.lang.isEng() ? 
						"Catalog not found: " + dn : "Каталог не найден: " + dn);
				return false;
			}
			dn = leDirIn.getEditText();
			if (!FileIO.isExist(dn)) {
				Appl.showErrorBox(Appl.lang.isEng() ? 
						"Catalog not found: " + dn : "Каталог не найден: " + dn);
				return false;
			}
		}
		if (leCDCode.getEditText().length() != 8) {
			Appl.showErrorBox(Appl.lang.isEng() ? 
					"CD code must be 8 length!" : "Код ЦД должен состоять из 8 символов!");
			return false;
		}
		return true;
	}

	protected void form_BeforeShow_act() {
		lcSwiftOn.getCheckBox().setSelected(Appl.getSwiftSendOn());
		leDirIn.setEditText(Appl.getSwiftSendDirIn());
		leDirOut.setEditText(Appl.getSwiftSendDirOut());
		leTimeOut.setEditText(Appl.getSwiftSendTimeOut());
		leCDCode.setEditText(Appl.getSwiftCDMemberCode());
		// Called last so that the enabled state of the fields and the checkbox text follow the
		// loaded on/off value.
		lcSwiftOn_act();
	}

	protected void form_BeforeHide_act() {
	}
	
}
