/*
 * Turns an MT210 SWIFT message file into printable strings. The SwFile constructor reads the file,
 * check_init rejects any other message type, and fill then copies block 4 fields into private
 * fields read through the getters. fill relies on swblock4 already being loaded, so the
 * constructor's order must stay as it is. The 32A value is split into a currency code and an
 * amount, and the amount is passed through Cur.toStr to get summa_propisu.
 */
package com.selmetor.swift;

import com.selmetor.application.Appl;
import com.selmetor.util.Cur;
import com.selmetor.util.Format;

public class SwFile_MT210 extends SwFile {
	private String nomer;
	private String linked_reference;
	private String account_IBAN;
	private String date_valut;
	private String link_reference;
	private String currency;
	private String summa;
	private String summa_propisu;
	private String bik;
	private String bik_posrednik;
	private final String opA="A";
	private final String opD="D";
	
	public static final String[] CURS=new String[]{"USD","EUR","GBP","JPY","KZT"};
	
	
	
	public SwFile_MT210(String fullfilename) throws Exception{
		super(fullfilename);
		check_init();
		fill();
	}
	
	private void fill()throws SwiftException{
		clear();
		
		SwBlock4Field f25=swblock4.getField("25"); // 25 - Account number IBAN
		SwBlock4Field f30=swblock4.getField("30"); // 30 - Value date
		SwBlock4Field f32A=swblock4.getField("32A"); // 32A - Currency and amount
		SwBlock4Field f52A=swblock4.getField("52A"); // 52A - BIK
		SwBlock4Field f56A=swblock4.getField("56A"); // 56A - BIK posrednik
		
		
		date_valut=Format.getDateFromSwiftToPrint(f30.getNValue());
		account_IBAN=f25.getNValue();
		
		String F32A=swblock4.getField("32A").getNValue();
		// The amount starts at index 11 of the 32A value. After Format.f12 its dot becomes a
		// comma, matching the "0,00" default set in clear.
		summa=Format.f12(F32A.substring(11)).replace('.',','); // 32A
		// Indices 8 to 10 hold the currency code. A 32A value shorter than 11 characters makes
		// these substring calls throw.
		currency=F32A.substring(8,11);
		// Cur reads curr.gif from Appl.DIR_XMLS for the parsed currency. toStr gets the
		// comma-formatted amount, not the raw 32A text.
		Cur cur =new Cur(Appl.DIR_XMLS+"curr.gif",currency);
		summa_propisu = cur.toStr(summa);
		bik=f52A.getNValue();
		bik_posrednik=f56A.getNValue();
		nomer=swblock4.getField("20").getNValue();
		linked_reference=swblock4.getField("21").getNValue();
	}
	
	

	private void check_init()throws SwiftException{
		if(!isMT210())throw new SwiftException("Wrong MT(!210): "+getMT());
	}

	/**
	 * Sets defaults before fill overwrites them; date_valut, nomer and linked_reference are not
	 * reset here.
	 */
	private void clear() {
		account_IBAN = "";
		currency = "";
		bik="";
		bik_posrednik="";
		summa = "0,00";
		  summa_propisu = "";
	}
	
	public String getCurrency(){
		return this.currency;
	}
	public String getSumma(){
		return this.summa;
	}
	public String getDate_valut(){
		return this.date_valut;
	}
	public String getSumma_propisu(){
		return this.summa_propisu;
	}
	public String getBik(){
		return this.bik;
	}
	public String getBik_posrednik(){
		return this.bik_posrednik;
	}
}
