/*
 * Turns a P01 payment message file into printable strings. After the SwFile constructor reads the
 * file and check_init confirms the type, fill reads the sender (50, 52B), the beneficiary (59,
 * 57B), an optional intermediary (54B or 54C), the amount (32A) and the payment details (70).
 * Values that fill does not reach keep the NA placeholder, and the getters return fields exactly
 * as fill leaves them.
 */
package com.selmetor.swift;

import com.selmetor.application.Appl;
import com.selmetor.util.Cur;
import com.selmetor.util.Format;
import com.selmetor.util.Str;

public class SwFile_P01 extends SwFile {
	/**
	 * Placeholder kept by fields that fill may skip. date_poltovara, date_valut and bposr_rnn are
	 * never assigned by fill, so they always return it.
	 */
	private final String NA=" - ";
	private String ben_bank_bik;
	private String ben_bank_name;
	private String ben_iik;
	private String ben_kbe;
	private String ben_name;
	private String ben_rnn;
	private String bposr_bik=NA;
	private String bposr_iik=NA;
	private String bposr_name=NA;
	private String bposr_rnn=NA;
	private String chief_name=NA;
	private String date_platejki;
	private String date_poltovara=NA;
	private String date_valut=NA;
	private String knp;
	private String mainbk_name=NA;
	/**
	 * Holds up to seven lines of the ASSIGN text, so getNp expects an index from 0 to 6.
	 */
	private String[] np=new String[7];
	private String number;
	private String sender_bank_bik;
	private String sender_bank_name;
	private String sender_iik;
	private String sender_kod;
	private String sender_name;
	private String sender_rnn;
	private String summa_cifroy;
	private String summa_propisu;
	
	
	private void check_init()throws SwiftException{
		if(!isP01())throw new SwiftException("Wrong MT(!P01): "+getMT());
	}
	
	private void fill()throws SwiftException{
		SwBlock4Field f70=swblock4.getField("70"); //Payment details
		SwBlock4Field f50=swblock4.getField("50");
		SwBlock4Field f52B=swblock4.getField("52B"); //Sender's bank
		SwBlock4Field f59=swblock4.getField("59");
		SwBlock4Field f57B=swblock4.getField("57B");
		
		number=f70.getValue("NUM"); 
		date_platejki=Format.getDateFromSwiftToPrint(f70.getValue("DATE"));
		// Unlike MT210, the raw text from index 11 onward is kept without Format.f12.
		summa_cifroy=swblock4.getField("32A").getNValue().substring(11); // amount starts at position 11
		
		sender_iik=f50.getValue("D");
		sender_name=Str.writeWinBytes2(Str.fromDOSToWin(f50.getValue("NAME")));
		sender_rnn=f50.getValue("RNN");
		// The code is the two parts joined as text, e.g. IRS "1" and SECO "7" give "17".
		sender_kod=f50.getValue("IRS")+f50.getValue("SECO");
		
		sender_bank_bik=f52B.getNValue();
		sender_bank_name=Str.fromDOSToWin(f52B.getValue("NAME"));
		
		// CHIEF and MAINBK are optional. If reading either one throws, that value keeps NA, and a
		// CHIEF value already set stays.
		try{
			chief_name=Str.writeWinBytes2(Str.fromDOSToWin(f50.getValue("CHIEF")));
			mainbk_name=Str.writeWinBytes2(Str.fromDOSToWin(f50.getValue("MAINBK")));
		}catch(Exception ex){}
		
		ben_iik=f59.getNValue();
		ben_name=Str.writeWinBytes2(Str.fromDOSToWin(f59.getValue("NAME")));
		ben_rnn=f59.getValue("RNN");
		ben_kbe=f59.getValue("IRS")+f59.getValue("SECO");
		
		ben_bank_bik=f57B.getNValue();
		ben_bank_name=Str.fromDOSToWin(f57B.getValue("NAME"));
		
		//Intermediary bank
		if(swblock4.isFieldExists("54B")){
			bposr_iik=swblock4.getField("54B").getNValue();
			bposr_name=swblock4.getField("54B").getValue("NAME");
		}else if(swblock4.isFieldExists("54C")){
			// The 54C value holds the BIK in its first 8 characters and the account from index 9,
			// so the character at index 8 is dropped. Example: a value of length 20 gives a BIK
			// from indices 0–7 and an account from indices 9–19.
			bposr_iik=swblock4.getField("54C").getNValue().substring(9);
			bposr_bik=swblock4.getField("54C").getNValue().substring(0,8);
			bposr_name=Str.writeWinBytes2(swblock4.getField("54C").getValue("NAME"));
		}
		
		// Indices 8 to 10 of 32A hold the currency code, the same layout that MT210 reads.
		String currency=swblock4.getField("32A").getNValue().substring(8,11); //8-11 код валюты 
		Cur cur=new Cur(Appl.DIR_XMLS+"curr.gif",currency);
		summa_propisu=cur.toStr(summa_cifroy);
		
		knp=f70.getValue("KNP");
		String[] nps=Str.getLines(Str.fromDOSToWin(f70.getValue("ASSIGN")));
		// Every slot is blanked first, so unused lines return "" rather than null; if getLines
		// returns null, all seven stay empty.
		for(int i=0;i<7;i++)np[i]="";
		if(nps!=null)
		for(int i=0;i<nps.length;i++)np[i]=nps[i];
	}
	
	/**
	 * super must load swblock4 before check_init, and the type check must pass before fill reads
	 * fields.
	 */
	public SwFile_P01(String fullfilename) throws Exception{
		super(fullfilename);
		check_init();
		fill();
	}
	
	public String getBen_bank_bik() {
		return ben_bank_bik;
	}
	public String getBen_bank_name() {
		return ben_bank_name;
	}
	public String getBen_iik() {
		return ben_iik;
	}
	public String getBen_kbe() {
		return ben_kbe;
	}
	public String getBen_name() {
		return ben_name;
	}
	public String getBen_rnn() {
		return ben_rnn;
	}
	public String getBposr_bik() {
		return bposr_bik;
	}
	public String getBposr_iik() {
		return bposr_iik;
	}
	public String getBposr_name() {
		return bposr_name;
	}
	public String getBposr_rnn() {
		return bposr_rnn;
	}
	public String getChief_name() {
		return chief_name;
	}
	public String getDate_platejki() {
		return date_platejki;
	}
	public String getDate_poltovara() {
		return date_poltovara;
	}
	public String getDate_valut() {
		return date_valut;
	}
	public String getKnp() {
		return knp;
	}
	public String getMainbk_name() {
		return mainbk_name;
	}
	public String getNp(int i) {
		return np[i];
	}
	public String getNumber() {
		return number;
	}
	public String getSender_bank_bik() {
		return sender_bank_bik;
	}
	public String getSender_bank_name() {
		return sender_bank_name;
	}
	public String getSender_iik() {
		return sender_iik;
	}
	public String getSender_kod() {
		return sender_kod;
	}
	public String getSender_name() {
		return sender_name;
	}
	public String getSender_rnn() {
		return sender_rnn;
	}
	public String getSumma_cifroy() {
		return summa_cifroy;
	}
	public String getSumma_propisu() {
		return summa_propisu;
	}
	
}
