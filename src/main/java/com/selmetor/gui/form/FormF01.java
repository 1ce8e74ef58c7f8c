/*
 * Lets a user enter a currency payment order, check it and turn it into a message file built on a
 * SwFile template, then send it or preview and print it. designing lays out the widgets and wires
 * the picker buttons, and form_BeforeShow_act enables or resets them according to isNew and isPre.
 * Both action buttons run isCorrectInput before fillSwift, because validation builds the joined
 * description that fillSwift copies into field 70. Preview stores the message, prints it and, when
 * the print window closes, reloads the stored file into this form through show_exist_fromfile,
 * which reverses the field mapping of fillSwift.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.application.Rekvizits_CUR;
import com.selmetor.common.EMessage;
import com.selmetor.gui.lang.XYLButton;
import com.selmetor.gui.lang.XYLLabelComboBox;
import com.selmetor.gui.lang.XYLLabelEdit;
import com.selmetor.gui.lang.XYLLabelEditDate;
import com.selmetor.gui.lang.XYLLabelMemo;
import com.selmetor.swift.SwBlock2I;
import com.selmetor.swift.SwBlock4;
import com.selmetor.swift.SwBlock4Field;
import com.selmetor.swift.SwFile;
import com.selmetor.swift.SwFile_F01;
import com.selmetor.swift.SwiftException;
import com.selmetor.util.Format;
import com.selmetor.util.Str;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class FormF01 extends Form {

	private static final long serialVersionUID = 1L;



	XYLLabelEdit lePaymentOrderNum = new XYLLabelEdit("Payment order №:", "Валютные перевод №:", 5, 25, 200, 150);
	XYLLabelEditDate ldDatePaymentOrder = new XYLLabelEditDate("Date:", "Дата:",5, 50,200,150);
	/**
	 * Placed from the date editor's constraints, so ldDatePaymentOrder must be initialised first;
	 * field initialisers run in declaration order.
	 */
	XYLButton lbDatePaymentOrder = new XYLButton("", "",this.ldDatePaymentOrder.getJCompXYConstraints(), 30);
	XYLLabelEdit leSumma = new XYLLabelEdit("Summa, currency:", "Сумма, валюта:", 5, 75, 200, 150);
	XYLLabelComboBox lcCurrency = new XYLLabelComboBox("", "", 350,71,10,60);
	XYLLabelMemo lmSender = new XYLLabelMemo("Sender:", "Отправитель:", 5, 100, 200, 450, 100);
	XYLButton lbSender = new XYLButton("", "",this.lmSender.getJCompXYConstraints(), 50);
	XYLLabelMemo lmSenderBank = new XYLLabelMemo("Sender bank:", "Банк отправителя:", 5, 205, 200, 450, 40);

	XYLLabelMemo lmBeneficiary = new XYLLabelMemo("Beneficiary:", "Бенефициар:", 5, 250, 200, 450, 100);
	XYLButton lbBeneficiary = new XYLButton("", "",this.lmBeneficiary.getJCompXYConstraints(), 50);
	XYLLabelMemo lmBeneficiaryBank = new XYLLabelMemo("Beneficiary bank:", "Банк бенефициара:", 5, 355, 200, 450, 40);
	
	XYLLabelEdit leField56ABIK = new XYLLabelEdit("BIK Of Intermediary bank:", "БИК банка посредника:", 5, 400, 200, 200);
	XYLLabelEdit leField56ABank = new XYLLabelEdit("Intermediary bank:", "Банк посредник:", 5, 425, 200, 450);
	
	XYLLabelComboBox lcDRashodov = new XYLLabelComboBox("Detali rashodov:", "Детали расходов:", 5,450,200,450);
	XYLLabelEdit lePayCode = new XYLLabelEdit("Pay code:", "Код назначения платежа:", 5, 490, 200, 150);
	XYLLabelMemo lmPayDescription = new XYLLabelMemo("Pay description:", "Назначение платежа:", 5,515, 200, 450, 100);

	/**
	 * Sender details picked from a list; an empty Rekvizits_CUR until a choice is made, and read
	 * by both validation and fillSwift.
	 */
	private Rekvizits_CUR rs = new Rekvizits_CUR();
	/**
	 * Beneficiary details, used the same way as rs.
	 */
	private Rekvizits_CUR rr = new Rekvizits_CUR();


	/**
	 * isNew is true after show_new and false after show_exist; isPre becomes true once a stored
	 * file has been loaded into the fields, so the next showing keeps those values instead of
	 * resetting them.
	 */
	private boolean isNew, isPre;

	/**
	 * Set from the beneficiary in fillSwift and read back by show_exist_fromfile, because it does
	 * not restore these two values from field 59 of the file.
	 */
	private String ben_chief, ben_mainbk;
	
	/**
	 * Payment description lines joined with "\r\n"; rebuilt by isCorrectInput and read by
	 * fillSwift.
	 */
	private String assign = "";

	public FormF01() {
		super("Client order CURRENCY (F01)", "Клиентский перевод ВАЛЮТА (F01)");
		resetHideOnOkClick();
		designing();
	}

	
	/**
	 * Maps the displayed text of the charges combo (element 1 of each pair) to its code (element
	 * 0). Text that matches no pair yields "---".
	 */
	private String get71A() {
		String dr = this.lcDRashodov.getSelectedString();
		if (dr.equals(SwFile_F01.F71A_OUR[1])) return SwFile_F01.F71A_OUR[0];
		if (dr.equals(SwFile_F01.F71A_BEN[1])) return SwFile_F01.F71A_BEN[0];
		if (dr.equals(SwFile_F01.F71A_SHA[1])) return SwFile_F01.F71A_SHA[0];
		return ("---");
	}
	
	/**
	 * Loads the template from the patterns directory into the shared Appl.swF01 and fills its
	 * blocks from the widgets and from rs and rr. Names and other free text go through
	 * Str.fromWinToDOS, and show_exist_fromfile applies fromDOSToWin when it reads them back.
	 */
	private void fillSwift() throws Exception {
		Appl.swF01 = new SwFile(Appl.DIR_SWIFT_PATTERNS + "f01.gif");
		Appl.swF01.getB1().setUser(Appl.me.getMemberCode());
		
		SwBlock2I b2i = Appl.swF01.getB2I();
		b2i.setMT("F01");
		b2i.setReceiver(Appl.getSwiftCDMemberCode());
		
		SwBlock4 b4 = Appl.swF01.getB4();
		// The reference comes from Appl each time this method runs, so a preview followed by a
		// send requests it twice.
		b4.getField("20").setNValue(Appl.getSwKZT_NextReference_OUT("F01"));
		String docdate = this.ldDatePaymentOrder.getSolidDate();
		// Date, currency code and amount are concatenated with no separator. show_exist_fromfile
		// relies on the date taking 8 characters and the code 3, reading positions 8 to 10 as the
		// currency and everything from 11 on as the amount.
		String f32A = docdate + this.lcCurrency.getSelectedString() + this.leSumma.getEditText();
		b4.getField("32A").setNValue(f32A);
		SwBlock4Field b4f;
		b4f = b4.getField("50");
		b4f.setValue("D", this.rs.getAccount());
		b4f.setValue("NAME", Str.fromWinToDOS(this.rs.getName()));
		b4f.setValue("RNN", this.rs.getRNN());
		b4f.setValue("CHIEF", Str.fromWinToDOS(this.rs.getChief()));
		b4f.setValue("MAINBK", Str.fromWinToDOS(this.rs.getMainBk()));
		b4f.setValue("IRS", this.rs.getIRS_num());
		b4f.setValue("SECO", this.rs.getSECO());
		
		SwBlock4Field f52B = b4.getField("52B");
		f52B.setValue("BIK", this.rs.getBIK());
		f52B.setValue("NAME", Str.fromWinToDOS(this.rs.getBankName()));
		
		SwBlock4Field f56A = b4.getField("56A");
		f56A.setValue("BIK", this.leField56ABIK.getEditText());
		f56A.setValue("NAME", this.leField56ABank.getEditText());
		
		SwBlock4Field f57A = b4.getField("57A");
		f57A.setValue("BIK", this.rr.getBIK());
		f57A.setValue("NAME", Str.fromWinToDOS(this.rr.getBankName()));
		
		b4f = b4.getField("59");
		b4f.setValue("IIK", this.rr.getAccount());
		b4f.setValue("NAME", Str.fromWinToDOS(this.rr.getName()));
		b4f.setValue("RNN", this.rr.getRNN());
		// These two values are kept on the form instead of written to field 59.
		this.ben_chief = this.rr.getChief();
		this.ben_mainbk = this.rr.getMainBk();
		b4f.setValue("IRS", this.rr.getIRS_num());
		b4f.setValue("SECO", this.rr.getSECO());

		b4f = b4.getField("70");
		b4f.setValue("NUM", this.lePaymentOrderNum.getEditText());
		b4f.setValue("DATE", docdate);
		b4f.setValue("KNP", this.lePayCode.getEditText());
		// Uses the text joined by isCorrectInput, so validation must run first or a stale or empty
		// description is sent.
		b4f.setValue("ASSIGN", Str.fromWinToDOS(this.assign));
				
		b4f = b4.getField("71A");
		b4f.setNValue(this.get71A());
	}


	@Override
	public void lb_DO_act() {
		// Any exception from validation, filling or storing goes to Appl.outEx and skips
		// setVisible(false), so the form stays open.
		try{
		if (!isCorrectInput()) return;
		this.fillSwift();
		// Both payment-number counters are advanced from the same entered number before the file
		// is stored.
		Appl.saveSwKZT_PayDoc_Num_Next(lePaymentOrderNum.getEditText());
		Appl.saveSwCUR_PayDoc_Num_Next(lePaymentOrderNum.getEditText());
		Appl.storeNextSwiftFile(Appl.swF01);
		this.setVisible(false);
		}catch(Exception ex){Appl.outEx(ex);}
	}
	

	@Override
	public void lb_MIDDLE_act() {
		// The preview path stores the message separately from the send path and does not advance
		// the payment-number counters.
		try{
		if (!isCorrectInput()) return;
		
		this.fillSwift();
		// Declared final so the anonymous listener and Runnable below can capture it.
		final String fullF01SwiftFilename = Appl.storeNextSwiftFile_forPreview(Appl.swF01);
		// reopen the form with the previewed document once the print preview window is closed
		WindowAdapter windowadapter = new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				new Thread(
					new Runnable() {
						@Override
						public void run(){
							// Runs on a new thread; show_exist_fromfile re-reads the stored file
							// and shows the form again with isPre set, so entered values survive
							// the preview.
							show_exist_fromfile(fullF01SwiftFilename);
						}
					}
				).start();
			}
		};
		
		// The form is hidden before the print window is opened on the event thread, and the
		// adapter above brings it back on close.
		this.setVisible(false);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					Appl.printF01(fullF01SwiftFilename, null, windowadapter);
				}catch(Exception e){Appl.outEx(e);}
			}
		});
		
		}catch(Exception ex){Appl.outEx(ex);}
	}
		

	@Override
	protected void setupButtons() {
		lbDo.setISize(150, 30);
		lbDo.setButtonCaption("Send", "Отправить");
		lbMiddle.setISize(300, 30);
		lbMiddle.setButtonCaption("View/print", "Предварительный просмотр/печать");
		lbMiddle.setVisible(true);
		lbCancel.setISize(150, 30);
		
		lbDatePaymentOrder.setIcon(Appl.getImageIcon("calendar.gif"));
		lbDatePaymentOrder.setButtonToolTip("\u0421hoose date", "Выбрать дату");
		lbDatePaymentOrder.addActionListener(new AbstractAction(){
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e){
				// The calendar opens on today's date, and its chosen date is written back in
				// display format. This button is the only way to set the date, since setupLabels
				// disables the text field.
				Appl.formcalendar.show_me(new Date(), false);
				ldDatePaymentOrder.setEditText(Format.getDate(Appl.formcalendar.getDateTime().getDate()));
			}
		});
		
		
		this.lbSender.setIcon(Appl.getImageIcon("multi.gif"));
		this.lbSender.setButtonToolTip("\u0421hoose from list", "Выбрать из списка");
		this.lbSender.addActionListener(new AbstractAction(){
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e){
				// A null result leaves the previously chosen sender in rs and the memos unchanged.
				Rekvizits_CUR r = Appl.formpayown_cur.showAndGetRekvizits();
				if (r == null) return;
				rs = r;
				fillMemo(lmSender, lmSenderBank, rs);
			}
		});

		this.lbBeneficiary.setIcon(Appl.getImageIcon("multi.gif"));
		this.lbBeneficiary.setButtonToolTip("\u0421hoose from list", "Выбрать из списка");
		this.lbBeneficiary.addActionListener(new AbstractAction(){
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e){
				// The chosen details replace rr before the memos are refreshed.
				rr = Appl.formpaymembers_cur.showAndGetRekvizits();
				if (rr == null) return;
				fillMemo(lmBeneficiary, lmBeneficiaryBank, rr);
			}
		});
}
	
	
	/**
	 * Enables and clears both intermediary-bank fields, so a new order starts with them empty and
	 * isCorrectInput refuses it until they are filled.
	 */
	private void set_lcField56A() {
		this.leField56ABIK.getJTextField().setEnabled(true);
		this.leField56ABank.getJTextField().setEnabled(true);
		this.leField56ABIK.delEditText();
		this.leField56ABank.delEditText();
	}
	
	

	/**
	 * Writes the account-holder lines into ta1 and the bank lines into ta2. isCorrectInput treats
	 * a non-empty sender or beneficiary memo as proof that details were chosen.
	 */
	private void fillMemo(XYLLabelMemo ta1, XYLLabelMemo ta2, Rekvizits_CUR r_cur) {
		String s1 = "ACC:\t" + r_cur.getAccount() + "\n";
		s1 += "NAME:\t" + r_cur.getName() + "\n";
		s1 += "RNN:\t" + r_cur.getRNN() + "\n";
		s1 += "CHIEF:\t" + r_cur.getChief() + "\n";
		s1 += "MAINBK:\t" + r_cur.getMainBk() + "\n";
		// Shows getIRS here, while fillSwift sends getIRS_num. show_exist_fromfile turns a stored
		// "1" into "Yes" and any other value into "No".
		s1 += "IRS:\t" + r_cur.getIRS() + ",  SECO: " + r_cur.getSECO();
		
		String s2 = "NAME:\t" + r_cur.getBankName() + "\n";
		s2 += "BIK:\t" + r_cur.getBIK();
		
		ta1.setMemoText(s1);
		ta2.setMemoText(s2);
	}
	


	@Override
	protected void setupLabels() {
		// Read-only parts: the date comes from the calendar button and the four memos come from
		// fillMemo.
		this.ldDatePaymentOrder.getJTextField().setEnabled(false);
		this.lmSender.setEnabledComponent(false);
		this.lmSenderBank.setEnabledComponent(false);
		this.lmBeneficiary.setEnabledComponent(false);
		this.lmBeneficiaryBank.setEnabledComponent(false);
	}

	
	@Override
	protected void designing() {
		// Buttons and labels are configured before placement so their icons, sizes and enabled
		// states are set when they go onto panel_up.
		setupButtons();
		setupLabels();

		this.setSize(780, 700);
		
		this.lePaymentOrderNum.putOn(panel_up);
		this.ldDatePaymentOrder.putOn(panel_up);
		this.lbDatePaymentOrder.putOn(panel_up);	
		this.leSumma.putOn(panel_up);
		this.lcCurrency.putOn(panel_up);
		this.lmSender.putOn(panel_up);
		this.lbSender.putOn(panel_up);
		this.lmSenderBank.putOn(panel_up);
		this.lmBeneficiary.putOn(panel_up);
		this.lbBeneficiary.putOn(panel_up);
		this.lmBeneficiaryBank.putOn(panel_up);
		this.leField56ABIK.putOn(panel_up);
		this.leField56ABank.putOn(panel_up);
		this.lcDRashodov.putOn(panel_up);
		this.lePayCode.putOn(panel_up);
		this.lmPayDescription.putOn(panel_up);

	}

	
	private void init_lcCurrency(){
		// Emptied first so repeated calls on each new order or reload do not duplicate items. The
		// "---" placeholder goes first and is rejected by isCorrectInput.
		this.lcCurrency.getJComboBox().removeAllItems();
		this.lcCurrency.addComboBoxItem("---");
		for(int i=0; i<SwFile_F01.CURS.length; i++){
			this.lcCurrency.addComboBoxItem(SwFile_F01.CURS[i]);
		}
	}

	
	private void init_lcDRashodov(){
		this.lcDRashodov.getJComboBox().removeAllItems();
		// Only the pair F71A_OUR is offered, so get71A normally returns its code.
		this.lcDRashodov.getJComboBox().addItem(SwFile_F01.F71A_OUR[1]);
	}

	@Override
	protected void form_BeforeShow_act() {
		// A reopened existing message (isNew false) hides both action buttons and disables every
		// input.
		lbDo.setVisible(isNew);
		lbMiddle.setVisible(isNew);

		lePaymentOrderNum.setEnabledComponent(isNew);
		lbDatePaymentOrder.setEnabled(isNew);
		leSumma.setEnabledComponent(isNew);
		lcCurrency.setEnabledComponent(isNew); 
		lbSender.setEnabled(isNew); 
		lbBeneficiary.setEnabled(isNew); 
		this.leField56ABIK.setEnabledComponent(isNew); 
		this.leField56ABank.setEnabledComponent(isNew);
		this.lcDRashodov.setEnabledComponent(isNew);
		this.lePayCode.setEnabledComponent(isNew); 
		this.lmPayDescription.setEnabledComponent(isNew); 

		// Defaults are applied only to a fresh order. A preview reload has isPre true and keeps
		// the restored values.
		if (isNew && !isPre){
			init_lcCurrency();
			init_lcDRashodov();
			lePaymentOrderNum.setEditText(Appl.getSwCUR_PayDoc_Num());
			ldDatePaymentOrder.setEditText(Format.getDate(new Date()));
			set_lcField56A();
			
			// Pay code defaults only when Appl.isMeCD is false; otherwise the user must enter
			// three characters.
			if (!Appl.isMeCD()) lePayCode.setEditText("690");
		}
	}

	@Override
	protected boolean isCorrectInput() {
		// Trims the text in place so the later checks count only significant characters, for
		// example " ABCD1234 " becomes 8 characters.
		this.leField56ABIK.getJTextField().setText(this.leField56ABIK.getJTextField().getText().trim());
		
		try{
			String assigns[] = Str.getLines(this.lmPayDescription.getMemoText());
			assign = "";
			for(int i=0; i<assigns.length; i++) {
				assign += assigns[i];
				if (i != assigns.length-1) 
					assign += "\r\n";
			}
			if (assigns.length == 0) {
				Appl.showErrorBox(
					"Pay description do not defined!", 
					"Назначение платежа не задано!" );
				return false;
			}
			if (assigns.length > 2) {
				Appl.showErrorBox(
					"Pay description more than 2 lines!", 
					"Назначение платежа не должно превышать 2 строк!" );
				return false;
			}
			for(int i=0; i<assigns.length; i++) {
				int len = (i==0 ? 62 : 70);
				if (assigns[i].length() > len) {
					Appl.showErrorBox(
							"Pay description more than " + len + " chars!", 
							(i+1) + " cтрока назначения платежа не должна превышать " + len + " символов!" );
					return false;
				}
			}
			for(int i=0; i<assigns.length; i++) {
				if (assigns[i].matches("[а-яА-Я]{1,60}")) {
					Appl.showErrorBox(
							"Pay description must have only Latin chars!", 
							(i+1) + " cтрока назначения платежа должна содержать только латинские символы!" );
					return false;
					
				}
			}
		}catch(Exception ex){
			Appl.outEx(ex);
		}
		
		// Checks stop at the first failure and show one bilingual error box, so the order below
		// decides which message the user sees.
		if (!Format.isCorrectSumma(leSumma.getEditText())) {
			Appl.showErrorBox("Wrong summa format", "Неверный формат суммы!");
			return false;
		}

		if (lcCurrency.getSelectedString().equals("---")) {
			Appl.showErrorBox("Kod valuti!", "Необходимо выбрать код валюты!");
			return false;
		}
		
		if (lmSender.getMemoText().length() == 0) {
			Appl.showErrorBox("Sender rekvizits don't setup!", "Реквизиты отправителя не заданы!");
			return false;
		}

		if (lmBeneficiary.getMemoText().length() == 0) {
			Appl.showErrorBox("Beneficiary rekvizits don't setup!", "Реквизиты бенефициара не заданы!");
			return false;
		}

		if (this.lePayCode.getEditText().length() != 3) {
			Appl.showErrorBox("Wrong pay code format", "Неверный формат кода назначения платежа!");
			return false;
		}
		
		if (this.lcDRashodov.getSelectedString().equals("---")) {
			Appl.showErrorBox("DRashodov!", "Необходимо выбрать детали расходов!");
			return false;
		}

		if (this.lmPayDescription.getMemoText().length() <1) {
			Appl.showErrorBox("Wrong pay description format", "Неверный формат назначения платежа!");
			return false;
		}
		
		if (this.leField56ABIK.getEditText().length() <1) {
			Appl.showErrorBox("BIK bank intermediary does't exit", "Не указан BIK банка посредника");
			return false;
		}
		// Compares the text trimmed at the top of this method, so the intermediary BIK must be
		// exactly 8 characters, like the sender's.
		if (this.leField56ABIK.getJTextField().getText().length() != 8) {
			Appl.showErrorBox("BIK of intermediary bank must have length 8", "BIK банка должен иметь длинну 8 символов");
			return false;
		}
		if (!Appl.matchesBIK(this.leField56ABIK.getJTextField().getText())) {
			Appl.showErrorBox("BIK of intermediary bank must contain only digits and chars", "BIK банка должен состоять из чисел и букв");
			return false;
		}

		if (this.leField56ABank.getEditText().length() <1) {
			Appl.showErrorBox("Name of intermediary bank does't exist", "Не указано наименование банка посредника");
			return false;
		}
		// The pattern matches an empty string or any text that contains a Cyrillic letter; an
		// empty name has already been refused above.
		if (this.leField56ABank.getEditText().matches("(?s)|.*\\p{IsCyrillic}.*")) {
			Appl.showErrorBox("Name of intermediary bank must contain only latin chars!", 
					"Наименование банка посредника должно содержать только латинские символы!" );
			return false;
			
		}

		// Sender name, bank name, chief and main accountant come from rs, which the user cannot
		// edit in this form, so these errors mean the chosen list entry has to change.
		if (this.rs.getName().length() > 60) {
			Appl.showErrorBox("Sender description must be <= 60", 
					"Наименование отправителя не должно превышать 60 символов!" );
			return false;
		}
		// The pattern also matches an empty string, so an empty sender name fails here with the
		// Latin-letters message.
		if (this.rs.getName().matches("(?s)|.*\\p{IsCyrillic}.*")) {
			Appl.showErrorBox("Sender description must have only Latin chars", 
					"Наименование отправителя " +
					"  должно  состоять только из латинских символов!" );
			return false;
			
		}
		
		
		if (this.rs.getBankName().length() > 60) {
			Appl.showErrorBox("Sender bank description must be <= 60", 
					"Наименование банка отправителя не должно превышать 60 символов!" );
			return false;
		}
		if (this.rs.getBankName().matches("(?s)|.*\\p{IsCyrillic}.*")) {
			Appl.showErrorBox("Sender bank description must have only Latin chars", 
					"Наименование банка отправителя " +
					"  должно  состоять только из латинских символов!" );
			return false;
			
		}
		
		
		if (this.rs.getChief().matches("(?s)|.*\\p{IsCyrillic}.*")) {
			Appl.showErrorBox("Sender Chief name must have only Latin chars", 
					"Имя руководителя  отправителя " +
					"  должно  состоять только из латинских символов!" );
			return false;
			
		}
		
		if (this.rs.getMainBk().matches("(?s)|.*\\p{IsCyrillic}.*")) {
			Appl.showErrorBox("Sender MainBK name must have only Latin chars", 
					"Имя Главного бухгалтера " +
					" отправителя " +
					"  должно  состоять только из латинских символов!" );
			return false;
			
		}		

		
		
		
		if (this.leField56ABank.getEditText().length() > 60) {
			Appl.showErrorBox("Corr bank description must be <= 60", 
					"Наименование банка посредника не должно превышать 60 символов!" );
			return false;
		}


		// Beneficiary values are checked in the same way as the sender's, with a 60-character
		// limit on the name and the bank name.
		if (this.rr.getBankName().length() > 60) {
			Appl.showErrorBox("Beneficiary bank description must be <= 60", 
					"Наименование банка бенефициара не должно превышать 60 символов!" );
			return false;
		}
		if (this.rr.getBankName().matches("(?s)|.*\\p{IsCyrillic}.*")) {
			Appl.showErrorBox("Beneficiary bank description must have only Latin chars", 
					"Наименование банка бенефициара " +
					"  должно  состоять только из латинских символов!" );
			return false;
			
		}

		if (this.rr.getName().length() > 60) {
			Appl.showErrorBox("Beneficiary description must be <= 60", 
					"Наименование бенефициара не должно превышать 60 символов!" );
			return false;
		}
		if (this.rr.getName().matches("(?s)|.*\\p{IsCyrillic}.*")) {
			Appl.showErrorBox("Beneficiary description must have only Latin chars", 
					"Наименование бенефициара " +
					" должно  состоять только из латинских символов!");
			return false;
			
		}		
		
		
		if (this.rr.getChief().matches("(?s)|.*\\p{IsCyrillic}.*")) {
			Appl.showErrorBox("Beneficiary Chief name must have only Latin chars", 
					"Имя руководителя " +
					" бенефициара " +
					"  должно  состоять только из латинских символов!" );
			return false;
			
		}
		if (this.rr.getMainBk().matches("(?s)|.*\\p{IsCyrillic}.*")) {
			Appl.showErrorBox("Beneficiary MainBK name must have only Latin chars", 
					"Имя Главного бухгалтера " +
					" бенефициара " +
					"  должно  состоять только из латинских символов!" );
			return false;
			
		}
				
				
		if (this.rs.getBIK().length() != 8) {
			Appl.showErrorBox("Sender BIK length must be 8 chars!",
					"BIK отправителя должен быть равен 8 символам!");
			return false;
		}
		if (!Appl.matchesBIK(this.rs.getBIK())) {
			Appl.showErrorBox("Sender BIK  must contain only digits and chars!",
					"BIK отправителя должен содержать только символы и числа!");
			return false;
		}
		
		
		// The beneficiary BIK may have 8 or 11 characters, while the sender BIK must have exactly
		// 8.
		if ((this.rr.getBIK().length() != 8)&&(this.rr.getBIK().length() != 11)) {
			Appl.showErrorBox("Beneficiary BIK length must be 8 or 11 chars!",
					"BIK  бенефициара должен быть равен 8 или 11 символам!");
			return false;
		}
		if (!Appl.matchesBIK(this.rr.getBIK())) {
			Appl.showErrorBox("Beneficiary BIK  must contain only digits and chars!",
					"BIK бенефициара должен содержать только символы и числа!");
			return false;
		}

		// The sender account must pass three checks in order: length 20, allowed characters
		// through matchesIBAN, then the control digits through controlIBANisCorrect.
		if (this.rs.getAccount().length() != 20) {
			Appl.showErrorBox("Length of sender's account must be 20!",
					"Длина счета отправителя должна быть равной 20!");
			return false;
		}
		if (!Appl.matchesIBAN(this.rs.getAccount())) {
			Appl.showErrorBox("Sender's IBAN must contain only digits and chars",
					"IBAN отправителя должен содеражть только числа и буквы!");
			return false;
		}
		if (!Appl.controlIBANisCorrect(this.rs.getAccount())) {
			Appl.showErrorBox("Sender's IBAN is not correct! control range is not valid!",
					"IBAN отправителя не корректен. контрольный разряд не верен!");
			return false;
		}


		if (this.rr.getAccount().length() != 20) {
			Appl.showErrorBox("Length of Beneficiary account must be 20!",
					"Длина счета бенефициара должна быть равной 20!");
			return false;
		}
		if (!Appl.matchesIBAN(this.rr.getAccount())) {
			Appl.showErrorBox("Beneficiary IBAN must contain only digits and chars",
					"IBAN бенефициара должен содеражть только числа и буквы!");
			return false;
		}

		return true;

	}
	
	
	/**
	 * Starts a new order; clearing isPre makes form_BeforeShow_act apply the defaults.
	 */
	public void show_new(){
		isNew = true;
		isPre = false;
		super.show_();
	}

	
	/**
	 * Loads a stored message into the widgets and shows the form. A file whose isF01 check fails
	 * throws SwiftException, which is only logged, so the form stays hidden.
	 */
	private void show_exist_fromfile(String filenamefull){
		try{
			SwFile swF01 = new SwFile(filenamefull);
			if (!swF01.isF01()) throw new SwiftException("Wrong MT: " + swF01.getMT()); 
			
			SwBlock4 b4 = swF01.getB4();
			
			SwBlock4Field f70 = b4.getField("70");
			lePaymentOrderNum.setEditText(f70.getValue("NUM"));
			ldDatePaymentOrder.setEditText(Format.getDateFromSwift(f70.getValue("DATE")));
			
			SwBlock4Field f32A = b4.getField("32A");
			// The amount starts at position 11 and the currency takes positions 8 to 10, the
			// reverse of the layout fillSwift builds.
			this.leSumma.setEditText(f32A.getNValue().substring(11));
			this.init_lcCurrency();
			String cur = f32A.getNValue().substring(8, 11);
			this.lcCurrency.setSelectedString(cur);

			// Sender details are rebuilt only to fill the memos; rs itself is not replaced.
			Rekvizits_CUR r_cur = new Rekvizits_CUR();
			SwBlock4Field f50 = b4.getField("50");
			r_cur.setAccount(f50.getValue("D"));
			r_cur.setName(Str.fromDOSToWin(f50.getValue("NAME")));
			r_cur.setRNN(f50.getValue("RNN"));
			r_cur.setChief(Str.fromDOSToWin(f50.getValue("CHIEF")));
			r_cur.setMainBk(Str.fromDOSToWin(f50.getValue("MAINBK")));
			r_cur.setIRS(f50.getValue("IRS").equals("1") ? "Yes" : "No");
			r_cur.setSECO(f50.getValue("SECO"));
			
			SwBlock4Field f52B = b4.getField("52B");
			r_cur.setBIK(f52B.getValue("BIK"));
			// A bank name that cannot be read or converted becomes an empty string instead of
			// stopping the load.
			try{
				r_cur.setBankName(Str.fromDOSToWin(f52B.getValue("NAME")));
			}catch(Exception e){
				r_cur.setBankName("");
			}
			fillMemo(lmSender, lmSenderBank, r_cur);

			Rekvizits_CUR r_cur1 = new Rekvizits_CUR();
			SwBlock4Field f59 = b4.getField("59");
			r_cur1.setAccount(f59.getValue("IIK"));
			r_cur1.setName(Str.fromDOSToWin(f59.getValue("NAME")));
			r_cur1.setRNN(f59.getValue("RNN"));
			// Chief and main accountant come from the values saved by the last fillSwift call on
			// this form and are null if it never ran.
			r_cur1.setChief(this.ben_chief);
			r_cur1.setMainBk(this.ben_mainbk);
			r_cur1.setIRS(f59.getValue("IRS").equals("1") ? "Yes" : "No");
			r_cur1.setSECO(f59.getValue("SECO"));
			
			SwBlock4Field f57A = b4.getField("57A");
			r_cur1.setBIK(f57A.getValue("BIK"));
			try{
				r_cur1.setBankName(Str.fromDOSToWin(f57A.getValue("NAME")));
			}catch(Exception e){
				r_cur1.setBankName("");
			}
			fillMemo(this.lmBeneficiary, this.lmBeneficiaryBank, r_cur1);
			
			SwBlock4Field f56A = null;
			// Field 56A is optional in a stored file; when it is missing, both intermediary fields
			// are cleared.
			if (b4.isFieldExists("56A")) f56A = b4.getField("56A");
			if (f56A == null){
				leField56ABIK.delEditText();
				leField56ABank.delEditText();
			}else{
				leField56ABIK.setEditText(f56A.getValue("BIK"));
				leField56ABank.setEditText(Str.fromDOSToWin(f56A.getValue("NAME")));
			}
			
			lePayCode.setEditText(f70.getValue("KNP"));
			String naznachenie_plateja = Str.fromDOSToWin(f70.getValue("ASSIGN"));
			// Cuts the description before ":71A:" when it appears after the first character, for
			// example "TEXT:71A:OUR" becomes "TEXT".
			int idx = naznachenie_plateja.indexOf(":71A:");
			if (idx > 0) naznachenie_plateja = naznachenie_plateja.substring(0, idx);
			lmPayDescription.setMemoText(naznachenie_plateja);
			
			// Marks the fields as restored so form_BeforeShow_act keeps them; isNew stays as the
			// caller set it.
			this.isPre = true;
			super.show_();
		}catch(Exception e){Appl.outEx(e);}
	}
	
	
	
	public void show_exist(EMessage em, String subdir) {
		try{
			// Opens a stored message read-only: the path is built from the subdirectory and send
			// time plus the message's file name.
			isNew = false;
			String filenamefull = Appl.getEFileDir(subdir, em.getSendTime()) + em.getFileName();
			this.show_exist_fromfile(filenamefull);
		}catch(Exception e){Appl.outEx(e);}
	}
	
	
	
}
