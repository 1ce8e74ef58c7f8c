package com.selmetor.swift;

import com.selmetor.application.Appl;
import com.selmetor.util.ArrayHashIndex;
import com.selmetor.util.HashArrays;
import com.selmetor.util.Str;

import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Класс представления Блока 4(Текст) сообщения свифт.
 *
 *@see    com.selmetor.swift.SwFile
 *@see    com.selmetor.swift.SwBlock4Field
 */
public class SwBlock4 {
  /**
   * These are subfield codes passed to SwBlock4Field.getValue. V_NONE must match the literal
   * "NONE" used in SwBlock4Field.addLine.
   */
  public static final String V_NONE = "NONE";
  public static final String V_CHIEF = "CHIEF";
  public static final String V_MAINBK = "MAINBK";
  public static final String V_D = "D";
  public static final String V_С = "C";
  public static final String V_A = "A";
  public static final String V_S = "S";
  public static final String V_NAME = "NAME";
  public static final String V_RNN = "RNN";
  public static final String V_IRS = "IRS";
  public static final String V_SECO = "SECO";
  public static final String V_NUM = "NUM";
  
  public static final String V_DATE = "DATE";
  public static final String V_VO = "VO";
  public static final String V_KNP = "KNP";
  public static final String V_ASSIGN = "ASSIGN";
  
  public static final String V_AVAIL = "AVAIL";
  public static final String V_TRANSIT = "TRANSIT";
  public static final String V_AREST = "AREST";
  public static final String V_YEAR_D = "YEAR_D";
  public static final String V_YEAR_C = "YEAR_C";
  public static final String V_LAST_TR = "LAST_TR";

  public static final String V_BIK = "BIK";
  public static final String V_BNAME = "BNAME";
  public static final String V_IIK = "IIK";
  public static final String V_CNAME = "CNAME";
  public static final String V_SUBJ = "SUBJ";
  public static final String V_NOTE = "NOTE";
  public static final String V_TEXT = "TEXT";
  
  /**
   * Массив полей
   */
  private ArrayHashIndex fields = new ArrayHashIndex();
  /**
   * Повторные поля с уже встречавшимся кодом
   */
  private HashArrays fieldsmore1 = new HashArrays();
  /**
   * Все поля в порядке следования в файле
   */
  private ArrayList allfields = new ArrayList();


  // Used logger service
  private Logger logger = Logger.getLogger( SwBlock4.class );


  /**
   * Конструктор блока из строкового представления
   *
   *@param  swblock4  string of block4
   *@exception  Exception  if the block does not end with '-' or a field cannot be parsed
   */
  public SwBlock4( String swblock4 ) throws Exception {

    String[] lines = Str.getLinesNew( swblock4 );
    // The block text must end with a line that is exactly "-". That line is not treated as part of
    // any field.
    if ( !lines[lines.length - 1].equals( "-" ) ) {
      throw new SwiftException( "Not end with '-'" );
    }
    // process block4
    SwBlock4Field swblock4field = new SwBlock4Field();
    for ( int i = 0; i < lines.length - 1; i++ ) {
      String s = lines[i];
      // Lines must not be empty, because charAt(0) throws on an empty string. A line starting with
      // ':' opens a new field; any other line extends the current one.
      if ( s.charAt( 0 ) == ':' ) {
        // new field
        // add previous field
        String fieldcode = swblock4field.getCode();
        // The initial field has no code, so nothing is stored at the first header line. Any lines
        // before the first ':' line are dropped.
        if ( fieldcode != null ) {
          addField( swblock4field );
        }
        // and create new field
        String fcode = Str.getMiddle( s, ":", ":", 1 );
        String fvalue = Str.getRight( s, ":", 2 );
        swblock4field = new SwBlock4Field( fcode );
        swblock4field.addLine( fvalue == null ? "" : fvalue );
        
      } else {
        // add to the current field
       String ss = s;

       // join continuation lines of the ASSIGN subfield up to the next subfield or field
       if(ss.startsWith( "/" + V_ASSIGN + "/" )){
           for ( int j = i+1; j < lines.length - 1; j++ ) {
               String sss = lines[j];
               if (sss.startsWith( "/" )) break;
               if (sss.startsWith( ":" )) break;
               // Lines are joined with CRLF so the value keeps its line breaks; a joined line is
               // not read again as a line of its own.
               ss = ss + "\r\n" + sss;
               i = j;
           }
       }
       swblock4field.addLine( ss );
      }
    }//for
    // add last field (a P14 ends with a repeated one, its closing 60C)
    addField( swblock4field );
  }

  /**
   * The first occurrence of a code stays in fields. Later ones go to fieldsmore1 in file order,
   * and getFieldByNum relies on that order.
   */
  private void addField( SwBlock4Field swblock4field ) {
    allfields.add( swblock4field );
    if ( !fields.add( swblock4field.getCode(), swblock4field ) ) {
      // repeated field code is kept separately
      fieldsmore1.add( swblock4field.getCode(), swblock4field );
    }
  }


  /**
   * get field by field code, if Not Found then throws SwiftException
   *
   *@param  fcode  field code
   *@return        SwBlock4Field
   *@exception  SwiftException  Exception
   */
  public SwBlock4Field getField( String fcode ) throws SwiftException {
    // Any exception from the lookup is reported as SwiftException naming the code. isFieldExists
    // depends on this.
    try {
      return (SwBlock4Field) fields.getObject( fcode );
    }
    catch ( Exception e ) {
      throw new SwiftException( "Field don't found: " + fcode );
    }
  }


  /**
   * check if field exists in block4 of swift file
   *
   *@param  fcode  field code
   *@return        true if the field exists
   */
  public boolean isFieldExists( String fcode ) {
    try {
      getField( fcode );
      return true;//field exist
    }
    catch ( SwiftException swe ) {}
    return false;
  }
  

  /**
   * remove field by field code, if Not Found then throws SwiftException
   *
   *@param  fcode  field code
   *@exception  SwiftException  Exception
   */
  public void delField( String fcode ) throws SwiftException {
    // Only the first occurrence is removed. After that, getFieldsCount reports 0 for the code even
    // if repeats remain in fieldsmore1.
    if ( !fields.del( fcode ) ) {
      throw new SwiftException( "Field don't found: " + fcode );
    }
  }


  /**
   * Получить значение реквизита 20
   *
   *@return    String
   *@exception  SwiftException  Exception
   */
  public String getReference() throws SwiftException {
    // Field 20 holds its text without a subfield code, so it is read under NONE.
    return getField( "20" ).getNValue();
  }


  /**
   * Write block4 to the outputstream
   *
   *@param  out               outputstream
   *@exception  Exception     if writing fails
   */
  public void writeTo( OutputStream out ) throws Exception {
    String s;
    //write start of block4
    s = "{4:" + Appl.EOL;
    // Output is windows-1251: "{4:", then each field as ":code:" followed by its lines, then "-}".
    // Fields are written in file order, repeats included; codes removed by delField are skipped.
    out.write( s.getBytes( "windows-1251" ) );
    for (int i=0;i<allfields.size();i++){
      SwBlock4Field swblock4field = (SwBlock4Field) allfields.get( i );
      if ( !isFieldExists( swblock4field.getCode() ) ) continue;
      String fcode = ":" + swblock4field.getCode() + ":";
      out.write( fcode.getBytes( "windows-1251" ) );
      swblock4field.writeTo( out );
    }
    //write end of block4
    s = "-}" + Appl.EOL;
    out.write( s.getBytes( "windows-1251" ) );
  }

  
  /**
   * получить количество полей с данным кодом
   *
   * @param fcode код поля
   * @return количество полей (в том числе и дополнительных)
   */
  public int getFieldsCount(String fcode)
  {
    if (!isFieldExists(fcode)) return 0;
    // For example, three fields with code 61 give 1 + 2 = 3.
    return 1 + fieldsmore1.getSize(fcode);
  }
  
  /**
   * получить поле по коду fcode с порядковым номером num 
   * в режиме нумераци с 1
   *
   * @return найденное поле
   * @exception SwiftException если не найдено поле
   */
  public SwBlock4Field getFieldByNum(String fcode, int num) throws SwiftException
  {
      // Numbering starts at 1. num 1 is the first occurrence, num 2 is index 0 of fieldsmore1, and
      // num 3 is index 1.
      if (num < 1 || num > getFieldsCount(fcode))
          throw new SwiftException( "Field don't found: " + fcode+", num = "+num );
      if (num==1) return getField(fcode);
      return (SwBlock4Field)fieldsmore1.getObject(fcode, num-2);
  }


}
