/*
 * Builds, previews and shows a KZT client payment order (message type P01) in a Swing form. Sender
 * and beneficiary details come from pick-list forms into two Rekvizits objects. fillSwift copies
 * the inputs into the shared Appl.swP01 message, starting from a pattern file. Send stores that
 * message and advances the document number. Preview first runs isCorrectInput, stores a preview
 * file, hides the form and reopens it from that file when the print window closes. show_exist and
 * show_exist_fromfile parse a stored file back into the widgets; isNew and isPre decide in
 * form_BeforeShow_act whether fields are editable and whether defaults are filled.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.application.Rekvizits;
import com.selmetor.common.EMessage;
import com.selmetor.gui.lang.XYLButton;
import com.selmetor.gui.lang.XYLLabelCheckBox;
import com.selmetor.gui.lang.XYLLabelEdit;
import com.selmetor.gui.lang.XYLLabelEditDate;
import com.selmetor.gui.lang.XYLLabelMemo;
import com.selmetor.swift.SwBlock2I;
import com.selmetor.swift.SwBlock4;
import com.selmetor.swift.SwBlock4Field;
import com.selmetor.swift.SwFile;
import com.selmetor.swift.SwiftException;
import com.selmetor.util.Format;
import com.selmetor.util.Str;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

//*************************************************  FormP01  *****************************************************

// Платежное поручение (KZT)
public class FormP01 extends Form {
	private static final long serialVersionUID = 1L;
	
	XYLLabelEdit lePaymentOrderNum= new XYLLabelEdit("Payment order №:","Платежное поручение №:",5,25,200,150);	
	XYLLabelEditDate ldDatePaymentOrder= new XYLLabelEditDate("Date:","Дата:",5,50,200,150);
	/**
	 * The calendar button takes its position from the date editor's constraints, so it stays next
	 * to the date field if that field moves.
	 */
	XYLButton lbDatePaymentOrder = new XYLButton("","",ldDatePaymentOrder.getJCompXYConstraints(),30);

	
	XYLLabelEdit leSumma= new XYLLabelEdit("Summa, KZT:","Сумма, KZT:",5,75,200,150);
	
	XYLLabelMemo lmSender= new XYLLabelMemo("Sender:","Отправитель:",5,100,200,450,100);
	XYLButton lbSender = new XYLButton("","",lmSender.getJCompXYConstraints(),50);
	
	XYLLabelMemo lmSenderBank= new XYLLabelMemo("Sender bank:","Банк отправителя:",5,205,200,450,40);
	
	XYLLabelMemo lmBeneficiary= new XYLLabelMemo("Beneficiary:","Бенефициар:",5,250,200,450,100);
	XYLButton lbBeneficiary = new XYLButton("","",lmBeneficiary.getJCompXYConstraints(),50);
	
	XYLLabelMemo lmBeneficiaryBank= new XYLLabelMemo("Beneficiary bank:","Банк бенефициара:",5,355,200,450,40);
	
	XYLLabelEdit leField54= new XYLLabelEdit("Correspondent (B/I):" ,"Корреспондент (БИК/IBAN):",5,400,200,200);
	XYLLabelCheckBox lcField54= new XYLLabelCheckBox("","",300,400,110,195);

	XYLLabelEdit leField54Bank= new XYLLabelEdit("Correspondent (Bank):" ,"Корреспондент (Банк):",5,425,200,200);
	
	XYLLabelEdit lePayCode= new XYLLabelEdit("Pay code:","Код назначения платежа:",5,475,200,150);
	XYLLabelMemo lmPayDescription= new XYLLabelMemo("Pay description:","Назначение платежа:",5,500,200,450,100);
	
	/**
	 * Sender (rs) and beneficiary (rr) details that fillSwift and isCorrectInput read; they start
	 * empty and are replaced by the pick-list buttons.
	 */
	private Rekvizits rs=new Rekvizits();
	private Rekvizits rr=new Rekvizits();
	/**
	 * True when the form was opened by show_new; form_BeforeShow_act then enables editing and
	 * shows the Send and Preview buttons.
	 */
	private boolean isNew;
	/**
	 * True when the widgets were already filled from a file, so form_BeforeShow_act must not
	 * overwrite them with defaults.
	 */
	private boolean isPre;
	
	/**
	 * Beneficiary chief and main-bk values saved by fillSwift, because field 59 does not carry
	 * them; show_exist_fromfile reads them back from these fields of this form instance.
	 */
	private String ben_chief;
	private String ben_mainbk;
	/**
	 * Payment description joined with CRLF by isCorrectInput and written to field 70 by fillSwift,
	 * so validation must run before fillSwift to refresh it.
	 */
	private String assign="";
	
	// ok inprocess protection
	public static boolean okInProcces=false;

													
//*************************************************
	public FormP01() {
		// Passes the English and Russian window titles to the base form, then lays out the widgets
		// once.
		super ("Client order KZT (P01)","Клиентский приказ KZT (P01)");
		resetHideOnOkClick();
		designing();
	}	
//*************************************************	
//*************************************************	
	// fill swift etc
	private void fillSwift() throws Exception {
		// Each call starts from a new copy of the pattern file, so fields deleted below (54B/54C)
		// do not carry over into the next message.
		Appl.swP01 = new SwFile(Appl.DIR_SWIFT_PATTERNS + "p01.gif");
		Appl.swP01.getB1().setUser(Appl.me.getMemberCode());
		 // b2i
	    SwBlock2I b2i = Appl.swP01.getB2I();
	    b2i.setMT("P01");
	    b2i.setReceiver(Appl.getSwiftCDMemberCode());
	    
	    // b4
	    SwBlock4 b4 = Appl.swP01.getB4();
	    
	    
	    // 20 reference
	    b4.getField("20").setNValue(Appl.getSwKZT_NextReference_OUT("P01"));
	    
	    //32A
	    String docdate=ldDatePaymentOrder.getSolidDate();
	    // Field 32A is the date, then the currency code KZT, then the amount as typed.
	    // show_exist_fromfile skips the first 11 characters of this value to recover the amount.
	    String f32A = docdate+"KZT"+leSumma.getEditText();
	    b4.getField("32A").setNValue(f32A);
	    
	    // 50
	    SwBlock4Field b4f=b4.getField("50");
	    // Text values go through Str.fromWinToDOS before storage; show_exist_fromfile reverses
	    // this with Str.fromDOSToWin.
	    b4f.setValue("D",rs.getAccount());
	    b4f.setValue("NAME",Str.fromWinToDOS(rs.getName()));
	    b4f.setValue("RNN",rs.getRNN());
	    b4f.setValue("CHIEF",Str.fromWinToDOS(rs.getChief()));
	    b4f.setValue("MAINBK",Str.fromWinToDOS(rs.getMainBk()));
	    
	    b4f.setValue("IRS",rs.getIRS_num());
	    b4f.setValue("SECO",rs.getSECO());
	    
	    // 52B
	    b4.getField("52B").setNValue(rs.getBIK());
	    b4.getField("52B").setValue("NAME",Str.fromWinToDOS(rs.getBankName()));
	    
	    // 54
	    if (lcField54.getCheckBox().isSelected()) {
	    		// The first character of the correspondent text picks the variant: "B" writes
	    		// field 54B and "C" writes 54C. Anything else aborts the build with a
	    		// SwiftException, which the callers report through Appl.outEx.
	    		String BorC=leField54.getEditText().substring(0,1);
	    		if (!BorC.equals("B") && !BorC.equals("C")) throw new SwiftException("Wrong B54 field format");
	    		String f54code="54"+BorC;
	    		// The pattern may hold both variants, so the one not used is removed to leave
	    		// exactly one field 54.
	    		if (f54code.equals("54B")) b4.delField("54C"); 
	    		if (f54code.equals("54C")) b4.delField("54B");
	    		// Skips the two-character prefix ("B:" or "C:"). For example, "B:" plus nine
	    		// characters stores just those nine characters.
	    		b4.getField(f54code).setNValue(leField54.getEditText().substring(2));
	    		b4.getField(f54code).setValue("NAME",Str.fromWinToDOS(leField54Bank.getEditText()));
	    }
	    else {
	    		// With the checkbox cleared, both variants are removed and the message has no
	    		// field 54.
	    		b4.delField("54B");
	    		b4.delField("54C");
	    }
	    
	    
	    // 57B
	    b4.getField("57B").setNValue(rr.getBIK());
	    b4.getField("57B").setValue("NAME",Str.fromWinToDOS(rr.getBankName()));
	    
	    // 59
	    b4f=b4.getField("59");
	    b4f.setNValue(rr.getAccount());
	    b4f.setValue("NAME",Str.fromWinToDOS(rr.getName()));
	    b4f.setValue("RNN",rr.getRNN());
	    // Chief and main-bk are sent for the sender but only remembered for the beneficiary; see
	    // ben_chief.
	    ben_chief=rr.getChief();
	    ben_mainbk=rr.getMainBk();
	    b4f.setValue("IRS",rr.getIRS_num());
	    b4f.setValue("SECO",rr.getSECO());
	    
	   // 70
 	    b4f=b4.getField("70");
 	    b4f.setValue("NUM",lePaymentOrderNum.getEditText());
 	    b4f.setValue("DATE",docdate);
 	    // The operation type is fixed to "01" for every order built here.
 	    b4f.setValue("VO","01");
 	    b4f.setValue("KNP",lePayCode.getEditText());
 	    // Uses the joined text from isCorrectInput, not the raw memo text, so the stored
 	    // description has CRLF line breaks.
 	    b4f.setValue("ASSIGN",Str.fromWinToDOS(assign));
	}
//************************************************************	
	public void lb_DO_act() {   ///////////  send   DO
		// The static flag is shared by all instances and blocks a second Send while one is
		// running. Both the normal path and the exception path reset it.
		try {if (okInProcces) return;
		okInProcces=true;
		fillSwift();
		// The document number is advanced only after fillSwift succeeds, so a failed build leaves
		// the next number unchanged.
		Appl.saveSwKZT_PayDoc_Num_Next(lePaymentOrderNum.getEditText());
		Appl.storeNextSwiftFile(Appl.swP01);
		// The form is hidden only once the message has been stored, so an exception keeps the
		// order open for correction.
		setVisible(false);
		okInProcces=false;
		}
		catch (Exception e) {okInProcces=false; Appl.outEx(e);}
	}

//************************************************************
	public void lb_MIDDLE_act() {   ///////////  preview   MIDDLE
		// Validation runs first because it also rebuilds the assign text that fillSwift writes
		// into field 70.
		try {if (!isCorrectInput()) return;
		fillSwift();

		// The path of the stored preview file is captured for both the print call and the close
		// handler, so the form can be rebuilt from the same file.
		final String fullP01SwiftFilename = Appl.storeNextSwiftFile_forPreview(Appl.swP01);
		
		// reopen the order for editing once the preview window is closed
		final WindowAdapter windowadapter=new WindowAdapter() {
			// Closing the preview window reopens this form with the previewed values. The reload
			// runs on a new thread, off the window-closing callback.
			public void windowClosing(WindowEvent e) {
		        new Thread(
		                new Runnable() {
		                    public void run() {
		                            // This sets isPre, so form_BeforeShow_act keeps the loaded
		                            // values. isNew is left as show_new set it, so the order stays
		                            // editable.
		                            show_exist_fromfile(fullP01SwiftFilename);
		                    }
		                }
		            ).start();
			}
		};
		
		// The editor is hidden before the print window opens; the close handler above brings it
		// back.
		this.setVisible(false);
		
		
        // Printing is queued on the Swing event thread and runs after this handler returns. Its
        // exceptions are reported there and do not reach the catch below.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {try {
            		Appl.printP01(fullP01SwiftFilename,null,windowadapter);
            	}catch (Exception e) {Appl.outEx(e);}
            
            }
        });
		
		
		}
		catch (Exception e) {Appl.outEx(e);}
	}
//************************************************************	
	protected void setupButtons() {
		lbDo.setISize(150,30);
		lbDo.setButtonCaption("Send","Отправить");
		
		lbMiddle.setISize(300,30);
		lbMiddle.setButtonCaption("View/print","Предварительный просмотр/печать");
		lbMiddle.setVisible(true);
		
		lbCancel.setISize(150,30);
		
		lbDatePaymentOrder.setIcon(Appl.getImageIcon("calendar.gif"));
		lbDatePaymentOrder.setButtonToolTip("Сhoose date","Выбрать дату");
		lbDatePaymentOrder.addActionListener(new AbstractAction() {private static final long serialVersionUID = 1L;
		public void actionPerformed(ActionEvent e) {
			// Opens the shared calendar at today's date and copies the chosen date into the date
			// field, which setupLabels makes read-only for typing.
			Appl.formcalendar.show_me(new Date(),false);
			ldDatePaymentOrder.setEditText(Format.getDate(Appl.formcalendar.getDateTime().getDate()));
			}
		});
		
		lbSender.setIcon(Appl.getImageIcon("multi.gif"));
		lbSender.setButtonToolTip("Сhoose from list","Выбрать из списка");
		lbSender.addActionListener(new AbstractAction() {private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				// A null result means the list was closed without a choice, and the current sender
				// is kept.
				Rekvizits r=Appl.formpayown_kzt.showAndGetRekvizits();
				if (r==null) return;
				rs=r;
				fillMemo(lmSender,lmSenderBank,rs);
			}
		});
		

		lbBeneficiary.setIcon(Appl.getImageIcon("multi.gif"));
		lbBeneficiary.setButtonToolTip("Сhoose from list","Выбрать из списка");
		lbBeneficiary.addActionListener(new AbstractAction() {private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				// The pick-list result is stored in rr before the null check.
				rr=Appl.formpaymembers_kzt.showAndGetRekvizits();
				if (rr==null) return;
				fillMemo(lmBeneficiary,lmBeneficiaryBank,rr);
			}
		});
		
		lcField54.getCheckBox().addActionListener(new AbstractAction() {private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				set_lcField54();
			}
		});
		


	}
//************************************************************	
	private void set_lcField54() {
		// The checkbox caption is set again on each toggle to match the current interface
		// language.
		lcField54.getCheckBox().setText(Appl.lang.isRus()?"Использовать":"Use");
		
		if (lcField54.getCheckBox().isSelected()) {
			leField54.getJTextField().setEnabled(true);
			// Turning field 54 on fills the C template: "C:", eight places, "/" at index 10, then
			// twenty places, 31 characters in all, which matches the C-length check in
			// isCorrectInput.
			leField54.setEditText("C:--------/--------------------");
			leField54Bank.getJTextField().setEnabled(true);
		} else {
			leField54.getJTextField().setEnabled(false);
			// Turning it off clears both texts, so old correspondent data cannot reach fillSwift.
			leField54.delEditText();
			leField54Bank.getJTextField().setEnabled(false);
			leField54Bank.delEditText();
		}
	}
//************************************************************
	private void fillMemo(XYLLabelMemo memo, XYLLabelMemo bankMemo, Rekvizits r) {
		// Builds the tab-separated text for the party memo and the bank memo. isCorrectInput
		// treats an empty party memo as "not chosen", so a party counts as set once it is shown
		// here.
		String s1= "ACC:\t"+r.getAccount()+"\n";
		s1+= "NAME:\t"+r.getName()+"\n";
		s1+="RNN:\t"+r.getRNN()+"\n";
		s1+="CHIEF:\t"+r.getChief()+"\n";
		s1+="MAINBK:\t"+r.getMainBk()+"\n";
		// Uses getIRS, while fillSwift writes getIRS_num; show_exist_fromfile sets IRS to "Yes" or
		// "No".
		s1+="IRS:\t"+r.getIRS()+",  SECO: "+r.getSECO();
		
		String s2="NAME:\t"+r.getBankName()+"\n";
		s2+="BIK:\t"+r.getBIK();
		
		memo.setMemoText(s1);
		bankMemo.setMemoText(s2);
	}
//************************************************************
	protected void setupLabels() {
		// The date text box and the four memos are read-only; their values can only change through
		// the calendar and pick-list buttons.
		ldDatePaymentOrder.getJTextField().setEnabled(false);	
		lmSender.setEnabledComponent(false);
		lmSenderBank.setEnabledComponent(false);
		lmBeneficiary.setEnabledComponent(false);
		lmBeneficiaryBank.setEnabledComponent(false);
	}	
//************************************************************		
	protected void designing() {
		// Buttons and labels are set up before the widgets are added to panel_up.
		setupButtons ();
		setupLabels();
		setSize (750,700);
		lePaymentOrderNum.putOn(panel_up);
		ldDatePaymentOrder.putOn(panel_up);
		lbDatePaymentOrder.putOn(panel_up);
		
		leSumma.putOn(panel_up);
		lmSender.putOn(panel_up);
		lbSender.putOn(panel_up);
		
		lmSenderBank.putOn(panel_up);
		
		lmBeneficiary.putOn(panel_up);
		lbBeneficiary.putOn(panel_up);
		
		lmBeneficiaryBank.putOn(panel_up);
		
		leField54.putOn(panel_up);
		lcField54.putOn(panel_up);
		
		leField54Bank.putOn(panel_up);
		
		lePayCode.putOn(panel_up);
		lmPayDescription.putOn(panel_up);
	}
//************************************************************		
	protected void form_BeforeShow_act() {
		// isNew switches editing on or off for every input, and shows Send and Preview only for
		// new orders.
		lbDo.setVisible(isNew);
		lbMiddle.setVisible(isNew);
		
		lePaymentOrderNum.setEnabledComponent(isNew);
		lbDatePaymentOrder.setEnabled(isNew);
		
		leSumma.setEnabledComponent(isNew);
		
		lbSender.setEnabled(isNew);
		
		
		lbBeneficiary.setEnabled(isNew);
		
		leField54.setEnabledComponent(isNew);
		lcField54.setEnabledComponent(isNew);
		leField54Bank.setEnabledComponent(isNew);
		
		lePayCode.setEnabledComponent(isNew);
		lmPayDescription.setEnabledComponent(isNew);
		
		// Defaults apply only to a fresh new order. A return from preview (isPre) keeps the loaded
		// values, and a stored order (isNew false) is only displayed.
		if (isNew && !isPre) {
			lePaymentOrderNum.setEditText(Appl.getSwKZT_PayDoc_Num());
			ldDatePaymentOrder.setEditText(Format.getDate(new Date()));
			lcField54.getCheckBox().setSelected(false);
			set_lcField54();
			// Pay code 690 is filled in as a default unless Appl.isMeCD() is true.
			if (!Appl.isMeCD()) lePayCode.setEditText("690");
		}
	}
//************************************************************	
	protected boolean isCorrectInput() {
		
		
		try {
		// The description lines are joined with CRLF into assign. An exception in this block is
		// reported, and the remaining checks still run.
		String[] assigns =Str.getLines(lmPayDescription.getMemoText());
		assign="";
		for (int i=0;i<assigns.length;i++) {
			assign+=assigns[i];
			if (i!=assigns.length-1) assign+="\r\n";
		}
		
		// No lines means no description; more than six lines is refused.
		if (assigns.length==0) { 
			Appl.showErrorBox("Pay description do not defined!","Назначение платежа не задано!"); 
			return false;
			}
		
		if (assigns.length>6) { 
			Appl.showErrorBox("Pay description more than 6 lines!","Назначение платежа не должно превышать 6 строк!"); 
			return false;
			}
		
		// the first line is shorter than the rest
		for (int i=0;i<assigns.length;i++) {
			// The first line may hold up to 62 characters and later lines up to 70. A 65-character
			// first line fails, but the same line in second place passes.
			int len=i==0?62:70;
			if (assigns[i].length()>len) {
				Appl.showErrorBox("Pay description more than "+len+" chars!",String.valueOf(i+1)+" cтрока назначения платежа не должна превышать "+len+" символов!");
				return false;
			}
		}
		
		for (int i=0;i<assigns.length;i++) {
		}
		}
		catch (Exception e) {Appl.outEx(e);}
		
		// Checks run in order and stop at the first failure, showing a bilingual error box and
		// returning false.
		if (!Format.isCorrectSumma(leSumma.getEditText())) {
			Appl.showErrorBox("Wrong summa format","Неверный формат суммы!");
			return false;
		}
		
		// An empty memo means fillMemo never ran for that party.
		if (lmSender.getMemoText().length()==0) {
			Appl.showErrorBox("Sender rekvizits don't setup!","Реквизиты отправителя не заданы!");
			return false;
		}
		
		if (lmBeneficiary.getMemoText().length()==0) {
			Appl.showErrorBox("Beneficiary rekvizits don't setup!","Реквизиты бенифициара не заданы!");
			return false;
		}
		
		// The pay code must be exactly three characters; the default "690" passes.
		if (lePayCode.getEditText().length()!=3) {
			Appl.showErrorBox("Wrong pay code format","Неверный формат кода назначения платежа!");
			return false;
		}
		
		if (lmPayDescription.getMemoText().length()<1) {
			Appl.showErrorBox("Wrong pay description format","Неверный формат назначения платежа!");
			return false;
		}
		
		
		// check optional-calculated fields (54, 54B, 54C)
		if (lcField54.getCheckBox().isSelected()) {
			
			// check leField54Bank
			if (leField54Bank.getEditText().length()<1) {
				Appl.showErrorBox("Bank name correspondent does't exist","Не указано наименование банка корреспондетна");
				return false;
			}
			
			// Field 54 text must start with "B:" or "C:". "B:" needs exactly 11 characters. "C:"
			// needs exactly 31, with "/" at index 10, as in the template from set_lcField54.
			boolean wrong=false;
			String s=leField54.getEditText();
			// Anything shorter than 11 characters fails before the substring calls, so they cannot
			// go out of range.
			if (s.length()<11) wrong=true; 
				else {
					String s1=s.substring(0,1);
					if (!s.substring(1,2).equals(":")) wrong=true; 
					// Lengths are checked against the whole string, prefix included. For example,
					// "B:" plus nine characters gives 11.
					if (s1.equals("B")) {
						if (s.length()!=11) wrong=true;
					} else if (s1.equals("C")) {
							// If the "/" check found a mismatch, the message only says the format
							// is wrong; it does not name the missing "/".
							if (s.length()!=31) wrong=true;
							if (!s.substring(10,11).equals("/")) wrong=true;
						} else wrong=true;
				}
			if (wrong) {
				Appl.showErrorBox("Field 54 format wrong","Неверный формат поля 54");
				return false;
			}
		}
		
		
		// checking names
		if (rs.getName().length()>60) {
			// Each party name and bank name is limited to 60 characters.
			Appl.showErrorBox("Sender description must be <= 60","Наименование отправителя не должно превышать 60 символов!");
			return false;
		}
		
		if (rs.getBankName().length()>60) {
			Appl.showErrorBox("Sender bank description must be <= 60","Наименование банка отправителя не должно превышать 60 символов!");
			return false;
		}
		
		if (rr.getBankName().length()>60) {
			Appl.showErrorBox("Beneficiary bank description must be <= 60","Наименование банка бенефициара не должно превышать 60 символов!");
			return false;
		}
		
		if (rr.getName().length()>60) {
			Appl.showErrorBox("Beneficiary description must be <= 60","Наименование бенефициара не должно превышать 60 символов!");
			return false;
		}

		// checking BIK's
		if (rs.getBIK().length()!=8) {
			// Both BIKs must be exactly 8 characters and must pass Appl.matchesBIK.
			Appl.showErrorBox("Sender BIK length must be 8 chars!","BIK отправителя должен быть равен 8 символам!");
			return false;
		}
		if (!Appl.matchesBIK(rs.getBIK())) {
			Appl.showErrorBox("Sender BIK  must contain only digits and chars!","BIK отправителя должен содержать только символы и числа!");
			return false;
		}
		if (rr.getBIK().length()!=8) {
			Appl.showErrorBox("Beneficiary BIK length must be 8 chars!","BIK бенефициара должен быть равен 8 символам!");
			return false;
		}
		if (!Appl.matchesBIK(rr.getBIK())) {
			Appl.showErrorBox("Beneficiary BIK  must contain only digits and chars!","BIK бенефициара должен содержать только символы и числа!");
			return false;
		}	 
		
		// checking IBANs
		if (rs.getAccount().length()!=20) {
			// Each account must be 20 characters, pass Appl.matchesIBAN and pass the check-digit
			// test in Appl.controlIBANisCorrect, first the sender and then the beneficiary.
			Appl.showErrorBox("Length of sender's account must be 20!","Длина счета отправителя должна быть равной 20!");
			return false;
		}
		if (!Appl.matchesIBAN(rs.getAccount())) {
			Appl.showErrorBox("Sender's IBAN must contain only digits and chars","IBAN отправителя должен содеражть только числа и буквы!");
			return false;
		}
		if (!Appl.controlIBANisCorrect(rs.getAccount())) {
			Appl.showErrorBox("Sender's IBAN is not correct! control range is not valid!","IBAN отправителя не корректен. контрольный разряд не верен!");
			return false;
		}
		if (rr.getAccount().length()!=20) {
			Appl.showErrorBox("Length of Beneficiary account must be 20!","Длина счета бенефициара должна быть равной 20!");
			return false;
		}
		if (!Appl.matchesIBAN(rr.getAccount())) {
			Appl.showErrorBox("Beneficiary IBAN must contain only digits and chars","IBAN бенефициара должен содеражть только числа и буквы!");
			return false;
		}
		if (!Appl.controlIBANisCorrect(rr.getAccount())) {
			Appl.showErrorBox("Beneficiary IBAN is not correct! control range is not valid!","IBAN бенефициара не корректен. контрольный разряд не верен!");
			return false;
		}
		
		// Reaching this point means every check passed and fillSwift can run.
		return true;
		
	}
//************************************************************	
		public void show_new() {
			// A new order is editable and not prefilled, so form_BeforeShow_act fills in the
			// defaults.
			isNew=true;
			isPre=false;
			super.show_();
		}
//************************************************************
		private void show_exist_fromfile(String filenamefull) {
			try {
				
				
				// Fills every widget from a stored P01 file, using the same field layout that
				// fillSwift writes.
				SwFile swP01 = new SwFile(filenamefull);
				// Any other message type stops the load before a widget changes, and the error
				// goes to Appl.outEx.
				if (!swP01.isP01()) throw new SwiftException("Wrong MT: "+swP01.getMT());
				
				SwBlock4 b4=swP01.getB4();
				
				// 70
				SwBlock4Field f70=b4.getField("70");
				lePaymentOrderNum.setEditText(f70.getValue("NUM"));
				// The date is converted from the message format back to the display format with
				// Format.getDateFromSwift.
				ldDatePaymentOrder.setEditText(Format.getDateFromSwift(f70.getValue("DATE")));
				
				
				//32
				leSumma.setEditText(b4.getField("32A").getNValue().substring(11));
				
				// 50
				Rekvizits r=new Rekvizits();
				SwBlock4Field f50=b4.getField("50");
				r.setAccount(f50.getValue("D"));
				// Names are converted back with Str.fromDOSToWin and passed through
				// Str.writeWinBytes2 before display.
				r.setName(Str.writeWinBytes2(Str.fromDOSToWin(f50.getValue("NAME"))));
				r.setRNN(f50.getValue("RNN"));
				r.setChief(Str.writeWinBytes2(Str.fromDOSToWin(f50.getValue("CHIEF"))));
				r.setMainBk(Str.writeWinBytes2(Str.fromDOSToWin(f50.getValue("MAINBK"))));
				
				// The stored IRS code "1" is shown as "Yes"; any other value is shown as "No".
				r.setIRS(f50.getValue("IRS").equals("1")?"Yes":"No");
				r.setSECO(f50.getValue("SECO"));
				
				// 52B
				r.setBIK(b4.getField("52B").getNValue());
				r.setBankName(Str.fromDOSToWin(b4.getField("52B").getValue("NAME")));
				
				// fill sender
				fillMemo(lmSender,lmSenderBank,r);
				
				// 59
				Rekvizits rBen=new Rekvizits();
				SwBlock4Field f59=b4.getField("59");
				rBen.setAccount(f59.getNValue());
				rBen.setName(Str.writeWinBytes2(Str.fromDOSToWin(f59.getValue("NAME"))));
				rBen.setRNN(f59.getValue("RNN"));
				
				// Field 59 has no chief or main-bk, so these come from the last fillSwift call on
				// this instance.
				rBen.setChief(ben_chief);
				rBen.setMainBk(ben_mainbk);
				
				rBen.setIRS(f59.getValue("IRS").equals("1")?"Yes":"No");
				rBen.setSECO(f59.getValue("SECO"));
				
				// 57B
				rBen.setBIK(b4.getField("57B").getNValue());
				rBen.setBankName(Str.fromDOSToWin(b4.getField("57B").getValue("NAME")));
				
				// fill Beneficiary
				fillMemo(lmBeneficiary,lmBeneficiaryBank,rBen);
				
				// 54
				SwBlock4Field f54=null;
				// 54B is checked first; the message holds one variant at most, because fillSwift
				// deletes the other.
				if (b4.isFieldExists("54B")) f54=b4.getField("54B"); else 
					if (b4.isFieldExists("54C")) f54=b4.getField("54C")   ;
				
				if (f54==null) {
					leField54.delEditText();
					lcField54.getCheckBox().setSelected(false);
				} else
				{
					lcField54.getCheckBox().setText(Appl.lang.isRus()?"Использовать":"Use");
					lcField54.getCheckBox().setSelected(true);
					// The prefix is rebuilt from whichever variant exists, giving the same "B:" or
					// "C:" text that fillSwift removed.
					leField54.setEditText((b4.isFieldExists("54B")?"B:":"C:")+f54.getNValue());
					leField54Bank.setEditText(Str.fromDOSToWin(f54.getValue("NAME")));
				}
				
				
				// 70 Code of payment
				lePayCode.setEditText(f70.getValue("KNP"));
				
				// 70 ASSIGN
				String assi=f70.getValue("ASSIGN");
				
				// The stored CRLF-joined description is decoded and shown as memo lines again.
				lmPayDescription.setMemoText(Str.writeWinBytes2(Str.fromDOSToWin(assi)));
				
				// Marks the widgets as loaded before showing, so form_BeforeShow_act does not
				// overwrite them with defaults.
				isPre=true;
				super.show_();
			}
			catch (Exception e) {Appl.outEx(e);}
		}
//************************************************************	
	public void show_exist(EMessage em, String subdir) {
		try {
			// A stored order opens read-only: isNew false hides Send and Preview and disables
			// every input.
			isNew=false;
			// The full path is built from the subdirectory, the message send time and the file
			// name, all through Appl.getEFileDir and the EMessage.
			String filenamefull=Appl.getEFileDir(subdir,em.getSendTime())+em.getFileName();
			show_exist_fromfile(filenamefull);
				
		}
		catch (Exception e) {Appl.outEx(e);}
	}
//************************************************************	

}
