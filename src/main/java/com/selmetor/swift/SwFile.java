package com.selmetor.swift;

import com.selmetor.application.Appl;
import com.selmetor.util.FileIO;
import com.selmetor.util.Log;
import com.selmetor.util.Str;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Класс представления свифт файла
 *
 *@see    com.selmetor.swift.SwBlock1
 *@see    com.selmetor.swift.SwBlock2I
 *@see    com.selmetor.swift.SwBlock2O
 *@see    com.selmetor.swift.SwBlock4
 */
public class SwFile {
  public static final String MT_P01 = "P01";
  public static final String MT_F01 = "F01";
  public static final String MT_P02 = "P02";
  public static final String MT_P03 = "P03";
  public static final String MT_P04 = "P04";
  public static final String MT_P10 = "P10";
  public static final String MT_P11 = "P11";
  public static final String MT_P14 = "P14";
  public static final String MT_210 = "210";
  public static final String MT_599 = "599";
  
  public static final String CUR_KZT = "KZT";
  public static final String CUR_USD = "USD";
  public static final String CUR_EUR = "EUR";
  public static final String CUR_GBP = "GBP";
  public static final String CUR_JPY = "JPY";
  public static final String CUR_RUB = "RUB";
  public static final String CUR_CAD = "CAD";
  

  /**
   * Блок 1 свифт.сообщения
   * @see    com.selmetor.swift.SwBlock1
   */
  protected SwBlock1 swblock1;
  /**
   * Блок 2 для серии IN(I) свифт.сообщения
   * @see    com.selmetor.swift.SwBlock2I
   */
  protected SwBlock2I swblock2i;
  /**
   * Блок 2 для серии OUT(O) свифт.сообщения
   * @see    com.selmetor.swift.SwBlock2O
   */
  protected SwBlock2O swblock2o;
  /**
   * Блок 4 свифт.сообщения
   * @see    com.selmetor.swift.SwBlock4
   */
  protected SwBlock4 swblock4;


  /**
   *  Конструтор, при конструировании происходит проверка целостности свифт_файла
   *@param  fullfilename полное имя файла
   *@exception  Exception  if the file cannot be read or is not a valid swift file
   */
  public SwFile(String fullfilename) throws Exception {
    Appl.toSwiftLog("\n\n\nSwFile creating:");
    // The whole file is held in memory, and its length is cast to int.
    int filelen = (int) FileIO.getLength(fullfilename);
    Appl.toSwiftLog("File name is: " + fullfilename);
	Appl.toSwiftLog("File length is: " + filelen);
    byte[] buf = new byte[filelen];
    FileInputStream fis = new FileInputStream(fullfilename); //откр потока
	try {
	  fis.read(buf); //чит потоку
	} finally {
	  fis.close(); //закрыть
	}

	Appl.toSwiftLog("Checking the integrity of the swift file...");

	int blocknum = 1;
    boolean setB4 = false;
    boolean setB2 = false;
    boolean setB1 = false;

	// Text stays as decoded here. SwFile_F01 converts selected values with Str.fromDOSToWin, while
	// writing uses windows-1251.
	String filestr = Str.readDosBytes(buf);
	while (true) {
      // Takes the blocknum-th "{...}" span; null means there are no more blocks.
      String swblock = Str.getMiddle(filestr, "{", "}", blocknum++);
	  // This is the only normal exit. Blocks may come in any order, but 1, 2 and 4 must each
	  // appear. A repeated block replaces the object built earlier.
	  if (swblock == null) {
        // all blocks read: blocks 1, 2 and 4 are required
        if( !setB1 ) throw new SwiftException(fullfilename,"!setB1");
        if( !setB2 ) throw new SwiftException(fullfilename,"!setB2");
        if( !setB4 ) throw new SwiftException(fullfilename,"!setB4");
        Appl.toSwiftLog ("SwFile creating Done!---------------\n\n\n");
        return;
	  }
	  // The first character must be a digit, or parseInt throws. For example, "2:I..." gives bn 2
	  // and swbl "I...". Only 1, 2 and 4 are accepted.
	  int bn = Integer.parseInt(swblock.substring(0, 1));
	  String swbl = Str.getRight(swblock, ":", 1);
      switch(bn){
      case 1:
        Appl.toSwiftLog("Forming Block # 1...");
		swblock1 = new SwBlock1(swbl);
		setB1 = true;
		Appl.toSwiftLog("Block # 1 Formed ");
		break;
      case 2:
        // Block 2 text must start with 'I' or 'O'. If both kinds occur, both objects are kept and
        // isIncoming reports true.
        char io = swbl.charAt(0);
        if (io=='I'){
            Appl.toSwiftLog("Forming Block # 2 (IN)...");
          swblock2i = new SwBlock2I(swbl);
          setB2 = true;
          Appl.toSwiftLog("Block # 2(IN) Formed ");
        }
        else if (io=='O'){
            Appl.toSwiftLog("Forming Block # 2 (OUT)...");
            swblock2o = new SwBlock2O(swbl);
            setB2 = true;
            Appl.toSwiftLog("Block # 2 (OUT) Formed ");
        }else{
            throw new SwiftException(fullfilename, "SwBlock2: not I or O");
        }
        break;
      case 4:
        Appl.toSwiftLog("Forming Block # 4...");
        swblock4 = new SwBlock4(swbl);
        setB4 = true;
        Appl.toSwiftLog("Block # 4 Formed ");
        
        Appl.toSwiftLog ("Integrity checked");

        Appl.toSwiftLog ("--Content of FILE: \n");
        // The full file text goes to the swift log each time block 4 is parsed.
        Appl.toSwiftLog (filestr);
        break;
      default:
          throw new SwiftException(fullfilename, "Unknown block number (!1!2!4)");
      }
	}
  }


  /**
   *  проверка: Является ли файл входящим сообщением?
   *@return true - Является ли файл входящим сообщением?
   */
  public boolean isIncoming() {
    return swblock2i!=null;
  }


  /**
   *  возврат блока 1
   *@return          com.selmetor.swift.SwBlock1
   */
  public SwBlock1 getB1() {
    return swblock1;
  }


  /**
   *  возврат блока 2(I)
   *@return          com.selmetor.swift.SwBlock2I
   */
  public SwBlock2I getB2I() {
    return swblock2i;
  }


  /**
   *  возврат блока 2(O)
   *@return          com.selmetor.swift.SwBlock2O
   */
  public SwBlock2O getB2O() {
    return swblock2o;
  }


  /**
   *  возврат блока 4
   *@return          com.selmetor.swift.SwBlock4
   */
  public SwBlock4 getB4() {
    return swblock4;
  }


  /**
   *  возврат типа сообщения свифт  МТ(P01,F01,210,599,...)
   *@return          тип сообщения в верхнем регистре
   */
  public String getMT() {
    String mt = swblock2i==null ? swblock2o.getMT() : swblock2i.getMT();
    return mt.toUpperCase();
  }


  /**
   *  Запись файла
   *@param  fos               FileOutputStream
   *@exception  Exception     if writing fails
   */
  private void writeTo(FileOutputStream fos) throws Exception {


    Appl.toSwiftLog("Writing shaped blocks in the file...");

    try {
    swblock1.writeTo(fos);
	Appl.toSwiftLog("swblock1 writed");

	if (isIncoming()){
        swblock2i.writeTo(fos);
        Appl.toSwiftLog("swblock2i writed");
    }
    else{
        swblock2o.writeTo(fos);
        Appl.toSwiftLog("swblock2o writed");
    }

	swblock4.writeTo(fos);
	Appl.toSwiftLog("swblock4 writed");
    } finally {

    // Closes the stream it is given. Blocks are written in the order 1, 2, 4, and no other blocks
    // are written.
    fos.close();
    }
	Appl.toSwiftLog("Writing in the file DONE");
  }


  /**
   *  возврат отправителя (сендер)
   *@return    отправитель
   */
  public String getSender() {
	return swblock1.getUser();
  }


  /**
   *  возврат получателя ( ресивер )
   *@return    получателя
   */
  public String getReceiver() {
	// For outgoing files the receiver is the block 1 user, the same value getSender returns.
	return isIncoming() ? swblock2i.getReceiver() : swblock1.getUser();
  }

  
  /**
   *  Write swift file to the specified file
   *@param  fullfilename  full name of the file
   *@exception  Exception     if writing fails
   */
  public void writeTo(String fullfilename) throws Exception {
      writeTo(new FileOutputStream(fullfilename));
  }

  /**
   * Write to the new line of log file
   *
   *@param  log  log
   */
  public void writeTo(Log log) {
    try {
      log.newLine();
      // The file is appended to the log file between two newLine calls. Any failure is logged and
      // rethrown unchecked.
      writeTo(new FileOutputStream( log.getFullfilename(), true ));
      log.newLine();
    }
    catch(Exception e) {
      Appl.toSwiftLog("RuntimeException: " + e.getMessage(), e);
      throw new RuntimeException("SwFile.writeToLog: " + e.getMessage());
    }
  }

  
  /**
   * Check type of MT swift file( is P01 )?
   *
   *@return true or false
   */
  public boolean isP01(){
    return getMT().equals( MT_P01 );
  }


  /**
   * Check type of MT swift file( is F01 )?
   *
   *@return true or false
   */
  public boolean isF01(){
    return getMT().equals( MT_F01 );
  }
  
  
  /**
   * Check type of MT swift file( is P02 )?
   *
   *@return true or false
   */
  public boolean isP02(){
    return getMT().equals( MT_P02 );
  }


  /**
   * Check type of MT swift file( is P03 )?
   *
   *@return true or false
   */
  public boolean isP03(){
    return getMT().equals( MT_P03 );
  }
  
  
  public boolean isP04(){
    return getMT().equals( MT_P04 );
  }
  
  public boolean isP10(){
      return getMT().equals( MT_P10 );
  }
  
  public boolean isP11(){
      return getMT().equals( MT_P11 );
  }

  public boolean isP14(){
      return getMT().equals( MT_P14 );
  }
  
  /**
   *  Check type of MT swift file( is 210 )?
   *@return    true or false
   */
  public boolean isMT210() {
    return getMT().equals(MT_210);
  }


  /**
   *  Check type of MT swift file( is 599 )?
   *@return    true or false
   */
  public boolean isMT599() {
    return getMT().equals(MT_599);
  }


/**
   * verify that the file is a swift file
   *@param  filename  name of the file
   *@return           true if the file starts with "{1:F01"
   */
  public static boolean isSwift( String filename ) {
    Appl.toSwiftLog( "Verifying swift file... " + filename );

    FileInputStream fis = null;
    File file = new File( filename );
    try {

      fis = new FileInputStream( file );
      BufferedReader buf = new BufferedReader( new InputStreamReader( fis ) );
      String myfile = "";
      String line = "";
      
      // i runs from -1 to 4, so six lines are read and joined without separators. Past end of file
      // readLine returns null, which concatenates as "null". Only the "{1:F01" prefix of the
      // joined text is tested.
      for (int i = -1; i != 5; i++) {
        line = buf.readLine();
        myfile += line;
      }

    buf.close();
    if ( myfile.startsWith( "{1:F01" ) ){
        Appl.toSwiftLog("isSwift:File: " + filename + " Verify is SUCCESSFUL");
        return true;
    }                       
	Appl.toSwiftLog("Verifying swift file " + file + " is WRONG!!!");
    return false;
  }
  catch( FileNotFoundException e ) {
	  Appl.toSwiftLog( "isSwift:FileNotFoundException " + e.getMessage(), e );
  }
  catch( IOException e ) {
	  Appl.toSwiftLog( "isSwift:IOException " + e.getMessage(), e );
  }
  finally {
    if ( fis != null ) {
      try { fis.close(); } catch( IOException ex ) { }
    }
  }
  Appl.toSwiftLog( "isSwift:File: " + filename + " Verify is WRONG!!!" );
  return false;
  }

}
