/*
 * Swing form for writing a free-format message of type 599 and for showing a stored one read-only.
 * The constructor lays out the widgets once. show_new clears the fields and marks the form as new;
 * show_exist loads a file and marks it as existing. form_BeforeShow_act uses that flag to switch
 * editing and the Send button on or off. On Send, lb_DO_act validates the input, fillSwift
 * rebuilds the shared Appl.swMT599 from a pattern file, and Appl.storeNextSwiftFile stores it.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.application.Rekvizits_CUR;
import com.selmetor.common.EMessage;
import com.selmetor.gui.lang.XYLButton;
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

import javax.swing.AbstractAction;

public class FormMT599 extends Form{
	
	private static final long serialVersionUID =1L;

	/**
	 * The date always shows the current day and is not editable; fillSwift takes the date from
	 * Format.getNowDate-style helpers, not from this field.
	 */
	XYLLabelEditDate	ldDate=	new XYLLabelEditDate	("Date:", "Дата:",5, 50,400, 150);
	
	XYLLabelEdit	leName=	new XYLLabelEdit	("To (Position, Organization)", 
			"Кому (должность, организация)",5, 75,400, 150);
	XYLLabelEdit	leSubj=	new XYLLabelEdit	("Subject:", "Тема:",5, 95,400, 150);
	XYLLabelEdit	leNote=	new XYLLabelEdit	("Note:", "Примечание:",5, 115,400, 150);
	XYLLabelMemo	lmText=	new XYLLabelMemo	("Text:", "Текст:",5, 135,200, 450,100);
	
	/**
	 * Chief and accountant names cannot be typed in; they are filled only from a record picked
	 * with lbRec or loaded from a file.
	 */
	XYLLabelEdit	leCief=	new XYLLabelEdit	("Name of chief", "Ф.И.О. первого руководителя",5, 250,400, 150);
	XYLLabelEdit	leMainBK=	new XYLLabelEdit	("Name of accountant general", "Ф.И.О. главного бухгалтера",5, 270,400, 150);
	
	XYLButton	lbRec= new XYLButton	("","",605, 265,100,20);	

	
	/**
	 * True after show_new and false after show_exist; form_BeforeShow_act reads it to decide
	 * whether input and sending are allowed.
	 */
	private boolean isNew;	
	private boolean isPre;
	private String assign = "";
	/**
	 * Starts as a fresh record, which setupLabels reads for the chief name; replaced by whatever
	 * the pick-list returns.
	 */
	private Rekvizits_CUR rs = new Rekvizits_CUR();
	
	public FormMT599(){
		super("Letters and other messages (MT599-800)", "Письма и другие сообщения (MT599-800)");
		resetHideOnOkClick();	
		designing();
		
	}
	protected void setupButtons(){
		lbDo.setISize(150,30);
		lbDo.setButtonCaption ("Send", "Отправить");
		lbCancel.setISize(150,30);		
		
		lbRec.setIcon(Appl.getImageIcon("multi.gif"));
		lbRec.setButtonToolTip("\u0421hoose from list", "Выбрать из списка");
		
		
		// If the pick-list returns null, the handler returns early and the name fields keep their
		// previous text.
		lbRec.addActionListener(new AbstractAction() {
			private static final long serialVersionUID =1L;
			public void actionPerformed(ActionEvent e){
				rs = Appl.formpayown_cur.showAndGetRekvizits();
				if(rs==null){return;}
				fill(rs);
			}});
		
	}
	
	/**
	 * Runs once at construction; only the date and the two name fields are locked here, the rest
	 * are later toggled per show.
	 */
	protected void setupLabels(){
		
		leName.setEnabled(true);
		leSubj.setEnabled(true);
		leNote.setEnabled(true);
		lmText.setEnabled(true);
		
		ldDate.getJTextField().setEnabled(false);
		ldDate.setEditText(Format.getNowDate());
		
		leCief.getJTextField().setText(rs.getChief());
		leCief.getJTextField().setEnabled(false);
		leMainBK.getJTextField().setEnabled(false);
		
	}	
	
	/**
	 * Buttons and labels are configured before they are placed on panel_up.
	 */
	protected void designing(){
		setupButtons();
		setupLabels();
		setSize(780,700);
		leName.putOn(panel_up);
		leSubj.putOn(panel_up);
		leNote.putOn(panel_up);
		lmText.putOn(panel_up);
		leCief.putOn(panel_up);
		leMainBK.putOn(panel_up);
		lbRec.putOn(panel_up);
		ldDate.putOn(panel_up);
	}
	
	
	/**
	 * Steps run in order: validate, build the message, store it, then hide. A failure at any step
	 * is reported by Appl.outEx and the form stays open.
	 */
	protected void lb_DO_act(){// отправить		
		try{
			if(!isCorrectInput()){return;}

			fillSwift();
			
			Appl.storeNextSwiftFile (Appl.swMT599);

			setVisible(false);			
		}catch(Exception e){
			Appl.outEx(e);
		};
	}
	
	/**
	 * Also clears the chief and accountant fields, so validation fails until the user picks a
	 * record with lbRec.
	 */
	public void show_new() {
		isNew = true;
		setPre(false);
		ldDate.setEditText(Format.getNowDate());
		leName.setEditText("");
		leSubj.setEditText("");
		leNote.setEditText("");
		lmText.setMemoText("");
		leCief.setEditText("");
		leMainBK.setEditText("");
		super.show_();
	}
	
	private void fill(Rekvizits_CUR rec){
		leMainBK.getJTextField().setText(rec.getMainBk());
		leCief.getJTextField().setText(rec.getChief());
		
	}
	
	/**
	 * For an existing message the four text inputs are disabled and both the Send and pick buttons
	 * are hidden.
	 */
	protected void form_BeforeShow_act() {
		lbDo.setVisible(isNew);
		
		leName.setEnabledComponent(isNew); 
		leSubj.setEnabledComponent(isNew); 
		leNote.setEnabledComponent(isNew); 
		lmText.setEnabledComponent(isNew); 
		
		lbRec.setVisible(isNew);
	}
	
	
	/**
	 * Checks run in order, and the first failure shows a bilingual error and returns false. Name,
	 * Subject, Note and Text must each be 1 to 60 characters long and contain no ':', '/' or '\'.
	 * For example, a Subject of "Re: invoice" passes the length check but fails isCorrect. Chief
	 * and accountant are only checked for being non-empty and at most 60 characters.
	 */
	protected boolean isCorrectInput(){
		if(leName.getEditText().length()>60){Appl.showErrorBox(
				"Length of field \"To\" must be less than 60 chars!",
				"Длинна текста в поле \"Кому\" должна быть меньше 60 символов!");return false;	}
		if(leName.getEditText().length()<1){Appl.showErrorBox(
				"Length of field \"To\" must be more than 1 char!",
				"Длинна текста в поле \"Кому\" должна быть больше 1 символа!");return false;	}
		if(!isCorrect(leName.getEditText())){Appl.showErrorBox(
				"Text in field \"To\" should't contain  special chars (\\/:)!",
				"T\u0435\u043a\u0441\u0442 в поле \"Кому\" не должно содержать  спец. символов (\\/:)!");return false;	}
		
		
		if(leSubj.getEditText().length()>60){Appl.showErrorBox(
				"Length of field \"Subject\" must be less than 60 chars!",
				"Длинна текста в поле \"Тема\" должна быть меньше 60 символов!");return false;}
		if(leSubj.getEditText().length()<1){Appl.showErrorBox(
				"Length of field \"Subject\" must be more than 1 char!",
				"Длинна текста в поле \"Тема\" должна быть больше 1 символа!");return false;}
		if(!isCorrect(leSubj.getEditText())){Appl.showErrorBox(
				"Text in field \"Subject\" should't contain  special chars (\\/:)!",
				"T\u0435\u043a\u0441\u0442 в поле \"Тема\" не должно содержать  спец. символов (\\/:)!");return false;	}
		
		
		if(leNote.getEditText().length()>60){Appl.showErrorBox(
				"Length of field \"Note\" must be less than 60 chars!",
				"Длинна текста в поле \"Примечание\" должна быть меньше 60 символов!");return false;	}
		if(leNote.getEditText().length()<1){Appl.showErrorBox(
				"Length of field \"Note\" must be more than 1 char!",
				"Длинна текста в поле \"Примечание\" должна быть больше 1 символа!");return false;	}
		if(!isCorrect(leNote.getEditText())){Appl.showErrorBox(
				"Text in field \"Note\" should't contain  special chars (\\/:)!",
				"T\u0435\u043a\u0441\u0442 в поле \"Примечание\" не должно содержать  спец. символов (\\/:)!");return false;	}
		
		
		if(lmText.getMemoText().length()>60){Appl.showErrorBox(
				"Length of field \"Text\" must be less than 60 chars!",
				"Длинна текста в поле \"Текст\" должна быть меньше 60 символов!");return false;	}
		if(lmText.getMemoText().length()<1){Appl.showErrorBox(
				"Length of field \"Text\" must be more than 1 char!",
				"Длинна текста в поле \"Текст\" должна быть больше 1 символа!");return false;	}
		if(!isCorrect(lmText.getMemoText())){Appl.showErrorBox(
				"Text in field \"Text\" should't contain  special chars (\\/:)!",
				"T\u0435\u043a\u0441\u0442 в поле \"Текст\" не должно содержать  спец. символов (\\/:)!");return false;	}
		
		
		if(leCief.getEditText().length()==0){Appl.showErrorBox(
				"Name of chief don't setup!", 
				"Инициалы первого руководителя не заданы!");return false;	}
		
		if(leCief.getEditText().length()>60){Appl.showErrorBox(
				"Name of chief must be less than 60 chars!", 
				"Инициалы первого руководителя должны быть менее 60 символов!");return false;	}
		if(leMainBK.getEditText().length()==0){Appl.showErrorBox(
				"Name of accountant general don't setup!", 
				"Инициалы главного бухгалтера не заданы!");return false;	}
				
		if(leMainBK.getEditText().length()>60){Appl.showErrorBox(
				"Name of accountant general must be less than 60 chars!", 
				"Инициалы лавного бухгалтера должны быть менее 60 символов!");return false;	}		
		
		
		return true;
	}
	
	
	/**
	 * Returns false if the string contains any of the three characters ':', '/' or '\'.
	 */
	private boolean isCorrect(String str){

		if (str.contains(":")) return false;
		if (str.contains("/")) return false;
		if (str.contains("\\")) return false;
		return true;
		}
	
	
	/**
	 * Discards any previous Appl.swMT599 and loads the pattern again, so each send starts from a
	 * clean template. Block 1 gets the user's member code; block 2 gets type 599 and the receiver
	 * code. Every text value is converted with Str.fromWinToDOS before it is stored.
	 */
	private void fillSwift() throws Exception{
		Appl.swMT599 = new SwFile(Appl.DIR_SWIFT_PATTERNS+"MT599.gif");
		
		Appl.swMT599.getB1().setUser(Appl.me.getMemberCode());
		SwBlock2I b2i =Appl.swMT599.getB2I();		
		b2i.setMT("599");
		b2i.setReceiver(Appl.getSwiftCDMemberCode());
		
		SwBlock4 b4= Appl.swMT599.getB4();

		// Each call asks Appl for the next outgoing reference for type 599, so two sends never
		// reuse a value from this form.
		b4.getField("20").setNValue(Appl.getSwKZT_NextReference_OUT("599"));

		
		// Field 12 is always the fixed literal "800"; field 30 gets the current date in its solid
		// form.
		b4.getField("12").setNValue("800");
		b4.getField("30").setNValue(Format.getNowSolidDate());
		
		SwBlock4Field b4f=b4.getField("77E");
		b4f.setValue("NAME", 	Str.fromWinToDOS(leName.getEditText()));
		b4f.setValue("SUBJ", 	Str.fromWinToDOS(leSubj.getEditText()));
		b4f.setValue("NOTE", 	Str.fromWinToDOS(leNote.getEditText()));
		b4f.setValue("TEXT", 	Str.fromWinToDOS(lmText.getMemoText()));		

		SwBlock4Field f80 =b4.getField("80");
		f80.setValue("CHIEF", 	Str.fromWinToDOS(leCief.getEditText()));
		f80.setValue("MAINBK", 	Str.fromWinToDOS(leMainBK.getEditText()));
		 
	}
	
	/**
	 * A file whose type is not 599 raises SwiftException before any field is touched; the
	 * exception is caught and reported, and the form is not shown. Values are converted back with
	 * Str.fromDOSToWin, mirroring fillSwift.
	 */
	private void show_exist_fromfile(String filenamefull){
		try{
		SwFile swMT599 = new SwFile(filenamefull);
		if(!swMT599.isMT599()){throw new SwiftException("Wrong MT: "+swMT599.getMT());}
		
			SwBlock4 b4 = swMT599.getB4();
			SwBlock4Field f30 = b4.getField("30");
			ldDate.setEditText(Format.getDateFromSwift(f30.getNValue()));
			
			SwBlock4Field f77Ext = b4.getField("77E");
			leName.setEditText(Str.fromDOSToWin(f77Ext.getValue("NAME")));
			leSubj.setEditText(Str.fromDOSToWin(f77Ext.getValue("SUBJ")));
			leNote.setEditText(Str.fromDOSToWin(f77Ext.getValue("NOTE")));
			lmText.setMemoText(Str.fromDOSToWin(f77Ext.getValue("TEXT")));
			
			SwBlock4Field f80 = b4.getField("80");
			leCief.setEditText(Str.fromDOSToWin(f80.getValue("CHIEF")));
			leMainBK.setEditText(Str.fromDOSToWin(f80.getValue("MAINBK")));
			
			
			setPre(true);
			super.show_();
	
		
		}catch(Exception e){
			Appl.outEx(e);
		}
	}

	/**
	 * isNew is cleared before the load, so form_BeforeShow_act disables editing. The path is the
	 * directory chosen by subdir and the message's send time, followed by its file name.
	 */
	public void show_exist(EMessage em, String subdir) {
		try{
			isNew = false;
			String filenamefull = Appl.getEFileDir(subdir, em.getSendTime()) + em.getFileName();
	 		
			show_exist_fromfile(filenamefull);
		}catch(Exception e){	
			Appl.outEx(e);
		}
	}
	
	/**
	 * Set to true when a stored message is displayed and to false by show_new.
	 */
	public void setPre(boolean isPre) {
		this.isPre = isPre;
	}
	
	public boolean isPre() {
		return isPre;
	}
	
	
	public void setAssign(String assign) {
		this.assign = assign;
	}
	
	public String getAssign() {
		return assign;
	}
	
	
}
