package com.selmetor.util;

import java.util.StringTokenizer;

public class IpCheker {

	private static String  IPBase = "";
	
	private static String[] sm = null;
	
	private static int count;
	
	
	public static boolean checkAddIP(String s) {

		// Both '.' and ';' delimit, so every octet of every address is checked as one flat list.
		StringTokenizer stk = new StringTokenizer(s,".;");
		String tmp = "";
		
		while(stk.hasMoreTokens()) { 
			tmp = stk.nextToken();
			if(tmp.equals("   ")){
				return false;
			}
			tmp = tmp.replaceAll(" ", "");//убираем лишние разделители
			tmp = tmp.replaceAll("  " , "");
			
			// Unlike checkIP, a non-numeric token throws NumberFormatException out of this method.
			int numb = Integer.parseInt(tmp);
			if(numb>255){
				return false;
			}
		}//while
		
		sm = null;//очищаем масив разбиений по ";"
		if(s.replaceAll(" ", "").equals("0.0.0.0")){
			IPBase="NONE";
		}
		else
			IPBase += (s.replaceAll(" ",""));
		getMasIP();
		return true;
	}
	
	
	public static void addIP(String ni){
		if(checkIP(ni)){
			IPBase += (ni.replaceAll(" ", ""));
		}
	}
		
	
	
	public static boolean checkIP(String s) {

		// 172;154;2;

		int numb;

		StringTokenizer stk = new StringTokenizer(s,".;");
		String tmp = "";
		while (stk.hasMoreTokens()) {

			tmp = stk.nextToken(); 

			if(tmp.equals("   ")){
				return false;
			}

			// Only outer spaces are trimmed; a token with inner spaces fails to parse and gives
			// false.
			tmp = tmp.trim(); //убираем лишние разделители
			
			try {
			
				numb = Integer.parseInt(tmp);

				if (numb > 255) {
					return false;
				}
				
			} catch(NumberFormatException ne) { 
				return false;
			} 
	
		}//while		
		
		return true;
	}
	

	public static String getIPBase(){
		if(IPBase.equals("")){
			return "NONE";
		}
		return IPBase;
	}
	
	private static void doMasIP(){

		StringTokenizer stk = new StringTokenizer(IPBase,";");
		// The token count is also stored in the static count field.
		if((count = (stk.countTokens()))==0){
			sm = null;
		}
	
		int index = 0;
		sm = new String[count];
		while(stk.hasMoreTokens()){
			String tok = stk.nextToken();
			sm[index++] = tok;
		}//while
	
	}//doMas
	
	/**
	 * Despite taking its own string, this overload overwrites the shared sm and count.
	 */
	public static String[] doMasIP(String s){

		StringTokenizer stk = new StringTokenizer(s,";");
		if((count = (stk.countTokens()))==0){
			sm = null;
		}
	
		int index = 0;
		sm = new String[count];
		while(stk.hasMoreTokens()){
			String tok = stk.nextToken();
			sm[index++] = tok;
		}//while
		
		return sm;
	}//doMas
	
	
	public static String[] getMasIP(){
		
		doMasIP();
		return sm;
	}
	
	public static String[] geMass(){
		
		if(sm==null)
			return null;
		return sm;
	}
	
	public static boolean hasIp(String hip){
		if(sm==null){
			return false;
		}
		int index = sm.length - 1;
		while(index>-1){
			// Exact string match, so entries compare with their spaces already stripped.
			if(sm[index].equals(hip)){
				return true;
			}
			index--;
		}
		return false;
	}
	
	public static String getIP(int i){
		
		// Null means either no split has been made yet or the index is out of range.
		try { if(sm==null){
				return null;
			}
			if(sm[i]==null){
					return "NONE";
			}
				return sm[i];
		}catch(IndexOutOfBoundsException oe){
			return null;
		}
	}
	
	
	
	public static void clearIP(){
		IPBase = "";
		sm = null;
	} 
	public static int getCount(){ 
		// -1 separates "never split" from a split that produced zero entries.
		if(sm==null)
			return -1;
		return sm.length;
	} 
	
	
  /**
   * Each octet is left-padded with spaces to three characters, tokens longer than three are
   * dropped, and addresses are rejoined with ';'. For "1.2;3.4", the first address gives "  1.
   * 2." and its last dot becomes ';'. The second gives "  3.  4.", and removing the final dot
   * yields "  1.  2;  3.  4".
   */
  public static String makeSpace(String nip){
	  
	  String all_IP = nip;
	  
	  StringTokenizer stk = null;
	  StringTokenizer stok = null;

	  String temp = "";
	  String lego = "";
	  
	  stk = new StringTokenizer(nip,";");
	  
	  do{
		  try {
			  temp = stk.nextToken();
			  stok = new StringTokenizer(temp,".");
		  }catch(Exception e){
		  	// When no ';' token can be read, nip itself is split on dots.
		  	stok = new StringTokenizer(nip,".");
		  }
		  
		  while(stok.hasMoreTokens()){
			  String to = stok.nextToken();
			 
			  if(to.length()==1){
				  lego += ("  " + to + "." );
			  }
			  else if(to.length()==2){
				  lego += (" " + to + "." ); 
			  }
			  else if(to.length()==3){
				  lego += (to + "." ); 
			  }
		  }
		  
		  if(stk.hasMoreTokens())
			  lego = lego.substring(0,lego.length()-1) + ";";

	  }while(stk.hasMoreTokens());

	  //убираем последнюю точку. 
	  lego = lego.substring(0,lego.length()-1);
	  return lego;
  }//makeSpace
	  	
}
