/*
 * Turns an MT599 SWIFT message file into printable strings. The SwFile constructor reads the file,
 * check_init rejects other message types, and fill reads field 12, the date in field 30, and named
 * sub-values of fields 77E and 80. Every text sub-value is passed through Str.fromDOSToWin before
 * it is stored.
 */
package com.selmetor.swift;

import com.selmetor.util.Format;
import com.selmetor.util.Str;

public class SwFile_MT599 extends SwFile{
	private String reference;
	private String linked_reference;
	private String subformat;
	private String date;
	private String NAME;
	private String SUBJ;
	private String NOTE;
	private String TEXT;
	private String CHIEF;
	private String MAINBK;
	
	public SwFile_MT599(String fullfilename)throws Exception{
		super(fullfilename);
		check_init();
		fill();
	}
	private void check_init() throws SwiftException {
		if(!isMT599())throw new SwiftException("Wrong MT(!599): "+getMT());
	}
	
	private void fill() throws SwiftException{
		clear();
		
		// 12 - subformat
		SwBlock4Field f12 = swblock4.getField("12");
		subformat = f12.getNValue();
		
		// 30 - DATE
		SwBlock4Field f30 = swblock4.getField("30");
		date = Format.getDateFromSwiftToPrint(f30.getNValue());
		
		// Field 77E carries several keyed parts, and each is fetched separately with
		// getValue(key).
		SwBlock4Field f77E = swblock4.getField("77E");
		NAME = Str.fromDOSToWin(f77E.getValue("NAME"));
		SUBJ = Str.fromDOSToWin(f77E.getValue("SUBJ"));
		NOTE = Str.fromDOSToWin(f77E.getValue("NOTE"));
		TEXT = Str.fromDOSToWin(f77E.getValue("TEXT"));
		
		SwBlock4Field f80 = swblock4.getField("80");
		CHIEF = Str.fromDOSToWin(f80.getValue("CHIEF"));
		MAINBK =Str.fromDOSToWin(f80.getValue("MAINBK"));
		
	}
	/**
	 * Only the four 77E values get empty defaults; CHIEF, MAINBK, subformat and date are not
	 * reset.
	 */
	private void clear() {
		//DEFAULTS:
		NAME = "";
		NOTE ="";		
		SUBJ ="";
		TEXT ="";
	}
	
	public String getDate(){
		return this.date;
	}
	public String getName(){
		return this.NAME;
	}
	public String getSubj(){
		return this.SUBJ;
	}
	public String getNote(){
		return this.NOTE;
	}
	public String getText(){
		return this.TEXT;
	}
	public String getChief(){
		return this.CHIEF;
	}
	public String getMainbk(){
		return this.MAINBK;
	}
}
