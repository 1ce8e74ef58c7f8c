/*
 * String helpers for detecting Cyrillic letters, padding or cutting text to a width, extracting
 * text after the n-th marker, splitting into non-empty lines and limiting runs of a character.
 * Another group of methods converts between Java strings and windows-1251 bytes, overriding or
 * substituting a fixed set of letters one character at a time. Two 256-entry byte tables are built
 * once when the class loads.
 */
package com.selmetor.util;

public class Str
{
	
	/**
	 * isRus reports true when any character of its argument occurs in this set.
	 */
	private static final String ALL_RUS_CHARS = "абвгдеёжзийклмнопрстуфхцчшщьыъэюя"+
							"АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЬЫЪЭЮЯ";
	/**
	 * Indexed by byte value 0..255; initDosWinTable fills both tables at class load.
	 */
	private static byte[] winToDosTable = new byte[256];
	private static byte[] dosToWinTable = new byte[256];
	
	
	static {
            initDosWinTable();
	}
	
	public Str() {
	}
	
	/**
	 * Empty input gives false, and the scan stops at the first match.
	 */
	public static boolean isRus(String string) {
		for(int i = 0; i < string.length(); i++) {
			if (ALL_RUS_CHARS.indexOf(string.charAt(i)) != -1) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Left-pads with spaces up to width and never shortens; for example, "42" with width 5 gives "
	 * 42".
	 */
	public static String getSuperString(String source, int width) {
		while (source.length() < width) {
			source = " " + source;
		}
		return source;
	}
	
	/**
	 * Returns the index just past the num-th occurrence of mark. Each search starts where the
	 * previous match ended, so matches never overlap. Returns -1 if there are fewer occurrences or
	 * a match ends at the very end of src, and 0 when num is below 1. For example, "a=1;b=2" with
	 * "=" and 2: the first match at 1 gives 2, the second at 5 gives 6.
	 */
	private static int getRightIndex(String src, String mark, int num) {
		int i = 0;
		for (int j=1; j<=num; j++) {
			i = src.indexOf(mark, i);
			if (i<0) return -1;
			i += mark.length();
			if (i >= src.length()) return -1;
		}
		return i;
	}
	
	/**
	 * Returns the text from the end of the num-th m1 up to the next m2, or null if either is
	 * missing; "a=1;b=2;" with "=", ";" and 2 gives "2".
	 */
	public static String getMiddle(String src, String m1, String m2, int num) {
		int i1 = getRightIndex(src, m1, num); 
		if (i1<0) return null;
		int i2 = src.indexOf(m2, i1);
		if (i2<0) return null;
		return src.substring(i1, i2);
	}
	
	/**
	 * Returns the rest of src after the num-th mark. The result is never empty, because a mark at
	 * the very end yields null.
	 */
	public static String getRight(String src, String mark, int num) {
		int i = getRightIndex(src, mark, num);
		if (i<0) return null;
		return src.substring(i, src.length());
	}
	
	/**
	 * Round-trips through windows-1251 bytes, so characters outside that charset come back
	 * replaced. readLine splits on \n, \r or \r\n, and empty lines are dropped. Checked failures
	 * are rethrown unchecked.
	 */
	public static String[] getLines(String src) {
		try {
			java.util.ArrayList<String> strings = new java.util.ArrayList<String>();
			java.io.BufferedReader br = new java.io.BufferedReader(
					new java.io.InputStreamReader(
					new java.io.ByteArrayInputStream(
							 	src.getBytes("windows-1251")), "windows-1251"));
			while (br.ready()) {
				String s = br.readLine();
				if (s.equals("")) {
					continue;
				}
				strings.add(s);
			}
			String[] res = new String[strings.size()];
			strings.toArray(res);
			return res;
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Splits only on \r\n, so a lone \n or \r stays inside a line; empty pieces are skipped.
	 */
	public static String[] getLinesNew(String src) {
		java.util.ArrayList<String> strings = new java.util.ArrayList<String>();
		String[] ss = src.split("\r\n");
		for (int i=0; i<ss.length; i++) {
			if (ss[i].equals("")) continue;
			strings.add(ss[i]);
		}
		String[] res = new String[strings.size()];
		strings.toArray(res);
		return res;
	}

    /**
     * Every entry first maps a byte to itself, so only the entries overwritten below differ.
     * Values above 127 are stored as negative bytes.
     */
    private static void initDosWinTable() {
        for(int i=0; i<256; i++) {
        	winToDosTable[i] = dosToWinTable[i] = (byte)i;
        }
        winToDosTable[192] = -128;
        winToDosTable[208] = -112;
        winToDosTable[224] = -96;
        winToDosTable[240] = -32;
        winToDosTable[193] = -127;
        winToDosTable[209] = -111;
        winToDosTable[225] = -95;
        winToDosTable[241] = -31;
        winToDosTable[194] = -126;
        winToDosTable[210] = -110;
        winToDosTable[226] = -94;
        winToDosTable[242] = -30;  
        winToDosTable[195] = -125;
        winToDosTable[211] = -109;
        winToDosTable[227] = -93;
        winToDosTable[243] = -29;
        winToDosTable[196] = -124;
        winToDosTable[212] = -108;
        winToDosTable[228] = -92;
        winToDosTable[244] = -28;
        winToDosTable[197] = -123;
        winToDosTable[213] = -107;
        winToDosTable[229] = -91;
        winToDosTable[245] = -27;
        winToDosTable[198] = -122;
        winToDosTable[214] = -106;
        winToDosTable[230] = -90;
        winToDosTable[246] = -26;
        winToDosTable[199] = -121;
        winToDosTable[215] = -105;
        winToDosTable[231] = -89;
        winToDosTable[247] = -25;
        winToDosTable[200] = -120;
        winToDosTable[216] = -104;
        winToDosTable[232] = -88;
        winToDosTable[248] = -24;
        winToDosTable[201] = -119;
        winToDosTable[217] = -103;
        winToDosTable[233] = -87;
        winToDosTable[249] = -23;
        winToDosTable[202] = -118;
        winToDosTable[218] = -102;
        winToDosTable[234] = -86;
        winToDosTable[250] = -22;
        winToDosTable[203] = -117;
        winToDosTable[219] = -101;
        winToDosTable[235] = -85;
        winToDosTable[251] = -21;
        winToDosTable[204] = -116;
        winToDosTable[220] = -100;
        winToDosTable[236] = -84;
        winToDosTable[252] = -20;
        winToDosTable[205] = -115;
        winToDosTable[221] = -99;
        winToDosTable[237] = -83;
        winToDosTable[253] = -19;
        winToDosTable[206] = -114;
        winToDosTable[222] = -98;
        winToDosTable[238] = -82;
        winToDosTable[254] = -18;
        winToDosTable[207] = -113;
        winToDosTable[223] = -97;
        winToDosTable[239] = -81;
        winToDosTable[255] = -17;
        winToDosTable[168] = -16;
        winToDosTable[184] = -15;     

        dosToWinTable[128] = -64;
        dosToWinTable[144] = -48;
        dosToWinTable[160] = -32;
        dosToWinTable[224] = -16;
        dosToWinTable[129] = -63;
        dosToWinTable[145] = -47;
        dosToWinTable[161] = -31;
        dosToWinTable[225] = -15;
        dosToWinTable[130] = -62;
        dosToWinTable[146] = -46;
        dosToWinTable[162] = -30;
        dosToWinTable[226] = -14;  
        dosToWinTable[131] = -61;
        dosToWinTable[147] = -45;
        dosToWinTable[163] = -29;
        dosToWinTable[227] = -13;
        dosToWinTable[132] = -60;
        dosToWinTable[148] = -44;
        dosToWinTable[164] = -28;
        dosToWinTable[228] = -12;
        dosToWinTable[133] = -59;
        dosToWinTable[149] = -43;
        dosToWinTable[165] = -27;
        dosToWinTable[229] = -11;
        dosToWinTable[134] = -58;
        dosToWinTable[150] = -42;
        dosToWinTable[166] = -26;
        dosToWinTable[230] = -10;
        dosToWinTable[135] = -57;
        dosToWinTable[151] = -41;
        dosToWinTable[167] = -25;
        dosToWinTable[231] = -9;
        dosToWinTable[136] = -56;
        dosToWinTable[152] = -40;
        dosToWinTable[168] = -24;
        dosToWinTable[232] = -8;
        dosToWinTable[137] = -55;
        dosToWinTable[153] = -39;
        dosToWinTable[169] = -23;
        dosToWinTable[233] = -7;
        dosToWinTable[138] = -54;
        dosToWinTable[154] = -38;
        dosToWinTable[170] = -22;
        dosToWinTable[234] = -6;
        dosToWinTable[139] = -53;
        dosToWinTable[155] = -37;
        dosToWinTable[171] = -21;
        dosToWinTable[235] = -5;
        dosToWinTable[140] = -52;
        dosToWinTable[156] = -36;
        dosToWinTable[172] = -20;
        dosToWinTable[236] = -4;
        dosToWinTable[141] = -51;
        dosToWinTable[157] = -35;
        dosToWinTable[173] = -19;
        dosToWinTable[237] = -3;
        dosToWinTable[142] = -50;
        dosToWinTable[158] = -34;
        dosToWinTable[174] = -18;
        dosToWinTable[238] = -2;
        dosToWinTable[143] = -49;
        dosToWinTable[159] = -33;
        dosToWinTable[175] = -17;
        dosToWinTable[239] = -1;
        dosToWinTable[240] = -88;
        dosToWinTable[241] = -72;
    }    
    public static String fromWinToDOS(String winstring) { 
        return winstring;
    }
	
    public static String fromDOSToWin(String dosstring) {
        return dosstring;
    }
	
  // Limits runs of the character c to at most count in a row
  public static String trim(String src, char c, int count) {
  	String res = ""; // result
  	// cc is the length of the current run of c and resets on any other character. For example,
  	// "a---b" with '-' and 2 keeps two dashes and gives "a--b".
  	int cc = 0;
  	for (int i=0; i<src.length(); i++) {
  	  char ci = src.charAt(i);
  	  if (ci==c) {
  	  	if (++cc > count)	continue;
  	  }
  	  else {
  	  	cc = 0;
  	  }
  	  res += ci;
  	}
  	return res;
  }	
	
	/**
	 * Encodes s as windows-1251, then overwrites the byte for each listed letter with a fixed
	 * value before writing all bytes to out. Bytes and characters are matched by index, which
	 * relies on one byte per character.
	 */
	public static void writeWinBytes(java.io.OutputStream out, String s) throws Exception {
		byte[] bytes = s.getBytes("windows-1251");
		for(int i=0;i<bytes.length;i++){
    if(s.charAt(i)=='Қ') 		  bytes[i] =-115;
    else if(s.charAt(i)=='\u04ba') bytes[i] =-114;
    else if(s.charAt(i)=='Ұ') bytes[i] =-95;
    else if(s.charAt(i)=='ұ') bytes[i] =-94;
    else if(s.charAt(i)=='Ә') bytes[i] =-93;
    else if(s.charAt(i)=='Ө') bytes[i] =-91;
    else if(s.charAt(i)=='Ғ') bytes[i] =-86;
    else if(s.charAt(i)=='Ү') bytes[i] =-81;
    else if(s.charAt(i)=='қ') bytes[i] =-99;  
    else if(s.charAt(i)=='\u04bb') bytes[i] =-98;  
    else if(s.charAt(i)=='ө') bytes[i] =-76;
    else if(s.charAt(i)=='ғ') bytes[i] =-70;
    else if(s.charAt(i)=='ә') bytes[i] =-68;
    else if(s.charAt(i)=='Ң') bytes[i] =-67;
    else if(s.charAt(i)=='ң') bytes[i] =-66;
    else if(s.charAt(i)=='ү') bytes[i] =-65;
    }	
			out.write(bytes);
	}	
	
	public static String writeWinBytes2(String s) {
	  byte[] bytes = null;
	  String result2 = "";
		if(s!=null && s.length()!=0)
		{
		try {
		bytes = s.getBytes("windows-1251");
		}
		catch(java.io.UnsupportedEncodingException e) {
		}	
		// bytes is used only for its length; the characters themselves are read from s.
		for(int i=0;i<bytes.length;i++){
    if(s.charAt(i)=='\u040c')      result2 = result2+(char)1178;
    else if(s.charAt(i)=='\u040b') result2 = result2+(char)1210;
    else if(s.charAt(i)=='\u040e') result2 = result2+(char)1200;
    else if(s.charAt(i)=='\u045e') result2 = result2+(char)1201;
    else if(s.charAt(i)=='\u0408') result2 = result2+(char)1240;
    else if(s.charAt(i)=='\u0490') result2 = result2+(char)1256;
    else if(s.charAt(i)=='\u0404') result2 = result2+(char)1170;
    else if(s.charAt(i)=='\u0407') result2 = result2+(char)1198;
    else if(s.charAt(i)=='\u045c') result2 = result2+(char)1179;
    else if(s.charAt(i)=='\u045b') result2 = result2+(char)1211;
    else if(s.charAt(i)=='\u0491') result2 = result2+(char)1257;
    else if(s.charAt(i)=='\u0454') result2 = result2+(char)1171;
    else if(s.charAt(i)=='\u0458') result2 = result2+(char)1241;
    else if(s.charAt(i)=='\u0405') result2 = result2+(char)1186;
    else if(s.charAt(i)=='\u0455') result2 = result2+(char)1187;
    else if(s.charAt(i)=='\u0457') result2 = result2+(char)1199;
    else 		                result2 = result2+s.charAt(i);
			}
		}
		return result2;
	}	
	
	/**
	 * Decodes the bytes as windows-1251.
	 */
	public static String readDosBytes(byte[] bytes) throws Exception {
		for(int i=0; i<bytes.length; i++) {
		}
		return new String(bytes, "windows-1251");
	}
	
	/**
	 * Repeats c; zero or negative repeats give an empty string. For example, '*' with 3 gives
	 * "***".
	 */
	public static String getChars(char c, int repeats) {
		String s = "";
		for(int i=0; i<repeats; i++) {
			s += c;
		}
		return s;
	}
	
	/**
	 * Cuts s to width when it is at least that long; otherwise pads with c on the left or right.
	 * For example, "ab" with '0', 4 and left gives "00ab", and "abcdef" with width 4 gives "abcd".
	 */
	public static String fill(String s, char c, int width, boolean isLeft) {
	  if (s.length() >= width) {
	  	return s.substring(0, width);
	  }
		while (s.length() < width) {
			if (isLeft) {
			  s = c + s;
			} 
			else {
			  s += c;
			}
		}
		return s;
	}
}
