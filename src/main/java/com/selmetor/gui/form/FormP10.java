/*
 * Builds the shared P10 SWIFT message in Appl.swP10 and stores it as the next outgoing file, or
 * shows the date and time carried by an existing P10 file. process_new resets datetime to server
 * time, then fills and stores the message straight away. show_exist reads a file and shows its
 * field 30A read-only.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.common.EMessage;
import com.selmetor.gui.lang.XYLButton;
import com.selmetor.gui.lang.XYLLabelEdit;
import com.selmetor.swift.SwBlock2I;
import com.selmetor.swift.SwBlock4;
import com.selmetor.swift.SwBlock4Field;
import com.selmetor.swift.SwFile;
import com.selmetor.swift.SwiftException;
import com.selmetor.util.DateTime;
import com.selmetor.util.Format;
import com.selmetor.util.Str;

import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
public class FormP10 extends Form {
	private static final long serialVersionUID = 1L;

	XYLLabelEdit leDate = new XYLLabelEdit("Date:",
			"Дата:",
			5, 25, 80, 90);

	XYLButton lbDateTime = new XYLButton("", "", 
			leDate.getJCompXYConstraints()
			, 30);
	
	XYLLabelEdit leTime = new XYLLabelEdit("Time:",
			"Время:",
			5, 55, 80, 90);

	/**
	 * Changed in place with setTime rather than replaced, so this same Date is what fillSwift
	 * formats into field 30A.
	 */
	private Date datetime = new Date();
	/**
	 * True only after process_new; it decides whether the Do and calendar buttons are available.
	 */
	private boolean isNew = false;
	
	public FormP10() {
		super("Request accounts (P10)",
		      "Запрос на выписку (P10)"
		);
		designing();
	}

	/**
	 * Overwrites the application-wide Appl.swP10 each call: field 20 gets the next outgoing
	 * reference, field 30 the server date and field 30A the chosen date and time.
	 */
	private void fillSwift() throws Exception {
		Appl.swP10.getB1().setUser(Appl.me.getMemberCode());

		SwBlock2I b2i = Appl.swP10.getB2I();
		b2i.setMT("P10");
		b2i.setReceiver(Appl.getSwiftCDMemberCode());
		
		SwBlock4 b4 = Appl.swP10.getB4();
		b4.getField("20").setNValue(Appl.getSwKZT_NextReference_OUT("P10"));
		b4.getField("30").setNValue(Format.getSolidDate(Appl.serverTime));
		String f50 = Appl.getSwKZT_Org_Account_Num_Br() + "/"
		           + Appl.getSwKZT_Org_Account_Num_Cl();
		b4.getField("50").setNValue(f50);
		String f30A = Format.getSolidDateTimeSwift(datetime);
		b4.getField("30A").setNValue(f30A);
		SwBlock4Field b4f = b4.getField("80");
		b4f.setValue("CHIEF", Str.fromWinToDOS(Appl.getSwKZT_Org_Chief()));
		b4f.setValue("MAINBK", Str.fromWinToDOS(Appl.getSwKZT_Org_Mainbk()));
	}

	/**
	 * The file is stored only if every fill step succeeds; any exception goes to Appl.outEx and
	 * nothing is written.
	 */
	public void lb_DO_act() {
		try {
			fillSwift();
			Appl.storeNextSwiftFile(Appl.swP10);
		} catch(Exception e) {
			Appl.outEx(e);
		}
	}
	
	private void setDateTime() {
		try {
			// The calendar opens at the start of the current day, and its result replaces
			// datetime; the time text keeps the first five characters, hours and minutes.
			Appl.formcalendar.show_me(DateTime.getBeginDay(datetime), true);
			datetime.setTime(Appl.formcalendar.getDateTime().getDate().getTime());
			leDate.setEditText(Format.getDate(datetime));
			leTime.setEditText(Format.getTime(datetime).substring(0,5));
		} catch(Exception e) {
			Appl.outEx(this, "setDateTime", e);
		}
	}

	protected void setupButtons() {
		lbDo.setISize(85, 30);
		lbCancel.setISize(85, 30);
		lbDateTime.setIcon(Appl.getImageIcon("calendar.gif"));
		lbDateTime.setButtonToolTip("\u0421hoose date and time",
                                   "Выбрать дату и время");
		lbDateTime.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				setDateTime();
			}
		});
	}

	protected void setupLabels() {
		leDate.getJTextField().setEnabled(false);
		leTime.getJTextField().setEnabled(false);
	}

	protected void designing() {
		setupButtons();
		setupLabels();
		
		setSize(250,160);

		leDate.putOn(panel_up);
		lbDateTime.putOn(panel_up);
		leTime.putOn(panel_up);
	}

	protected boolean isCorrectInput() {
		return true;
	}

	protected void form_BeforeShow_act() {
		lbDateTime.setEnabled(isNew);
		lbDo.setVisible(isNew);
		if(isNew) {
			datetime.setTime(Appl.serverTime.getTime());
			leDate.setEditText(Format.getDate(datetime));
			leTime.setEditText(Format.getTime(datetime).substring(0, 5));
		}
	}

	/**
	 * Never shows the form: it takes server time and builds and stores the message at once.
	 */
	public void process_new() {
		isNew = true;
		form_BeforeShow_act();
		lb_DO_act();
	}

	public void show_exist(EMessage em, String subdir) {
		try {
			isNew = false;
			String filenamefull = Appl.getEFileDir(subdir, em.getSendTime()) 
			                    + em.getFileName();
			SwFile sw10 = new SwFile(filenamefull);
			if(!sw10.isP10())
				throw new SwiftException("Wrong MT: " + sw10.getMT());
			// Field 30A is an eight-character date followed by the time, so the value is split at
			// index 8 for the two fields.
			String field32A = sw10.getB4().getField("30A").getNValue();
			leDate.setEditText(Format.getDateFromSwift(field32A.substring(0, 8)));
			leTime.setEditText(Format.getTimeFromSwift(field32A.substring(8)));
			super.show_();
		} catch(Exception e) {
			Appl.outEx(e);
		}
	}
}
