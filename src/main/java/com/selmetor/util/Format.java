/*
 * Static formatters and parsers for numbers and dates, plus positional slicing of compact date and
 * time strings. The number formats get DecimalFormatSymbols from the static block: dot decimals
 * with space grouping for f12 and f14, and a comma decimal for the money format. Each date helper
 * wraps one shared static SimpleDateFormat, and the "Now" variants pass a fresh Date. The
 * FromSwift methods only cut and rejoin substrings by fixed positions.
 */
package com.selmetor.util;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Format {
	/**
	 * No custom symbols are set on this format, so grouping follows the default locale and values
	 * are rounded to whole numbers.
	 */
	private static final DecimalFormat In3Format = new DecimalFormat("###,###");
	/**
	 * With dfs applied, 1234.5 gives "1 234.50".
	 */
	private static final DecimalFormat Fl2Format = new DecimalFormat("###,##0.00");
	/**
	 * Three decimals, no grouping and a comma separator; used only by getMoneyDoubleString.
	 */
	private static final DecimalFormat Fl2Format_SWIFT = new DecimalFormat("#.000");
	
	private static final DecimalFormat Fl4Format = new DecimalFormat("###,##0.0000");

	private static final SimpleDateFormat dformatter = new SimpleDateFormat("dd.MM.yyyy");
	
	private static final SimpleDateFormat dMT210formatter = new SimpleDateFormat("dd-MM-yy");
	
	private static final SimpleDateFormat dformatterdir = new SimpleDateFormat("dd-MM-yyyy");

	private static final SimpleDateFormat tformatter = new SimpleDateFormat("HH:mm:ss");
	private static final SimpleDateFormat dtformatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	private static final SimpleDateFormat tdformatter = new SimpleDateFormat("HH:mm:ss dd.MM.yyyy");
	
	private static final SimpleDateFormat tformattersolid = new SimpleDateFormat("HHmmss");
	private static final SimpleDateFormat dformattersolid = new SimpleDateFormat("yyyyMMdd");
	
	public static final String MONEY_SEPARATOR = ","; 

	/**
	 * Configured once in the static block, which runs when the class is initialised, before any
	 * format is used.
	 */
	private static DecimalFormatSymbols dfs = new DecimalFormatSymbols();
	private static DecimalFormatSymbols dfs_money = new DecimalFormatSymbols();
	
	static {
		dfs.setDecimalSeparator('.');
		dfs.setGroupingSeparator(' ');
		
		dfs_money.setDecimalSeparator(',');
		
		Fl2Format.setDecimalFormatSymbols(dfs);
		Fl4Format.setDecimalFormatSymbols(dfs);
		
		Fl2Format_SWIFT.setDecimalFormatSymbols(dfs_money);
	}
	
	public static final String in3(Object obj) {
		return In3Format.format(obj);
	}
	public static final String f12(Object obj)
		throws NumberFormatException {
		
		// String input is parsed with getDouble first, so "1,5" is accepted as 1.5.
		if(obj instanceof java.lang.String)
			obj = Format.getDouble((java.lang.String)obj);
		
		return Fl2Format.format(obj);
	}
	public static final String f14(Object obj)
		throws NumberFormatException {
		
		if(obj instanceof java.lang.String)
			obj = Format.getDouble((java.lang.String)obj);
		
		return Fl4Format.format(obj);
	}
	public static final String getNowDate() {
		return dformatter.format(new Date());
	}
	public static final String getNowTime() {
		return tformatter.format(new Date());
	}
	public static final String getNowDateTime() {
		return dtformatter.format(new Date());
	}
	public static final String getDateTime(Date date) {
		return dtformatter.format(date);
	}
	public static final String getTimeDate(Date date) {
		return tdformatter.format(date);
	}
	public static final String getDate(Date date) {
		return dformatter.format(date);
	}
	public static final String getDateMT210(Date date) {
		return dMT210formatter.format(date);
	}
	public static final String getTime(Date date) {
		return tformatter.format(date);
	}
	public static final Date getDateTime(String date) 
		throws ParseException { 
		return dtformatter.parse(date); 
	}
	public static final String getSolidTime(Date date) {
		return tformattersolid.format(date);
	}
	public static final String getSolidDate(Date date) {
		return dformattersolid.format(date);
	}
	public static final String getSolidDateTime(Date date) {
		return getSolidDate(date) + getSolidTime(date);
	}
	
	/* yyyyMMddHHmm */
	public static final String getSolidDateTimeSwift(Date date) {
		String s = getSolidDateTime(date);
		// getSolidDateTime yields 14 characters, yyyyMMddHHmmss; keeping 12 drops the seconds.
		return s.substring(0, 12);
	}
	
	public static final String getNowSolidTime() {
		return getSolidTime(new Date());
	}
	public static final String getNowSolidDate() {
		return getSolidDate(new Date());
	}
	public static final String getNowSolidDateTime() {
		return getSolidDateTime(new Date());
	}
	public static final Date fromString(String stringdatetime) 
		throws ParseException {
		return dtformatter.parse(stringdatetime);
	}
	
	public static String getHex(int value) {
		// Negative values keep the sign: 255 gives "ff", and -255 gives "-ff".
		BigInteger bi = new BigInteger(String.valueOf(value), 10);
		return bi.toString(16);
	}
	
	public static double getDouble(String sdouble)throws NumberFormatException {
		try {
			// The value is parsed as given first. On failure every comma becomes a dot, so "1,5"
			// parses, while "1,234,5" becomes "1.234.5" and the second parse throws
			// NumberFormatException.
			return Double.parseDouble(sdouble);
		}catch (Exception e) {
			return Double.parseDouble(sdouble.replaceAll(",","."));
		}
	}
	
	public static double getDoubleCurr(String scurrdouble)
		throws NumberFormatException {
		// Space grouping is removed first: "1 234,56" becomes "1234,56", then 1234.56.
		return getDouble(scurrdouble.replaceAll(" ",""));
	}
	
	public static boolean isCorrectDouble(String sdouble) {
		try {
			
			getDouble(sdouble);
			return true;
		}catch (Exception e) {
			return false;
		}
	}
	
	public static boolean isCorrectSumma(String summa) {
		if(!isCorrectDouble(summa))
			return false;
		
		int pos = summa.indexOf(Format.MONEY_SEPARATOR);
		
		// A comma is required with exactly two characters after it: "10,50" passes (5 - 2 = 3),
		// while "10.50" and "10,5" fail.
		if(pos < 0 || summa.length() - pos  != 3) 
			return false;
		
		return true;
	}
	public static String getMoneyDoubleString(double d) {
		String s = Fl2Format_SWIFT.format(d);
		// The third decimal is cut off, not rounded: 12.5 formats as "12,500" and returns "12,50".
		return s.substring(0, s.lastIndexOf(Format.MONEY_SEPARATOR) + 3);
	}
	/*20110621*/
	public static String getDateFromSwift(String dateswift) {
		// Input is yyyyMMdd; positions 6–8, 4–6 and 0–4 are rejoined as dd.MM.yyyy.
		return dateswift.substring(6,8) + "." + 
			   dateswift.substring(4,6) + "." +
			   dateswift.substring(0,4);
	}

	/*110621*/
	public static String getDateFromSwiftMT210(String dateswift){
		// The six-character yyMMdd form is rejoined as dd.MM.yy.
		return dateswift.substring(4,6) + "." + 
				dateswift.substring(2,4) + "." +
				dateswift.substring(0,2);
	}
	
	public static String getTimeFromSwift(String timeswift){
		//<Tag tagName="TagTime">1320</Tag>
		return timeswift.substring(0,2) + ":" + 
			   timeswift.substring(2,4);
	}
	/*201107261427000+04:00000*/
	public static String getDateTimeFromSwift(String datetimeswift){
		// The characters after the eight date digits start with HHmm, which become HH:mm.
		// Everything after those four characters is appended after a further colon unchanged.
		String t = datetimeswift.substring(8);		
		String res = getDateFromSwift(datetimeswift) + " " + getTimeFromSwift(t); 
		res += ":" + t.substring(4);
		return res;
	}
	/* 20110613 => 13 Июня 2011 г.*/
	public static String getDateFromSwiftToPrint(String dateswift){
		String res =  dateswift.substring(6,8); 
		// Months 1 to 12 pick a Russian month name in the genitive; any other number gives "N/A",
		// and non-digits make parseInt throw.
		switch (Integer.parseInt(dateswift.substring(4,6))) {
			case 1: res += (" Января "); break;
			case 2: res += (" Февраля "); break;
			case 3: res += (" Марта "); break;
			case 4: res += (" Апреля "); break;
			case 5: res += (" Мая "); break;
			case 6: res += (" Июня "); break;
			case 7: res += (" Июля "); break;
			case 8: res += (" Августа "); break;
			case 9: res += (" Сентября "); break;
			case 10: res += (" Октября "); break;
			case 11: res += (" Ноября "); break;
			case 12: res += (" Декабря "); break;
			default: res += (" " + "N/A" + " "); 
		}		
		res += (dateswift.substring(0,4) + " г." );
		return res;
	}
	public static String getNowDateDir() {
		return dformatterdir.format(new Date());
	}
	
}
