package com.selmetor.swift;

import com.selmetor.application.Appl;
import com.selmetor.util.ArrayHashIndex;
import com.selmetor.util.Str;

import java.io.OutputStream;

/**
 * Класс представления поля из Блока 4 сообщения свифт.
 *
 *@see    com.selmetor.swift.SwBlock4
 */
public class SwBlock4Field {
  /**
   * Код поля (:25:)
   */
  private String code;
  /**
   * Значения подполей (/C/111100/)
   */
  private ArrayHashIndex values = new ArrayHashIndex();


  /**
   * конструктор
   */
  public SwBlock4Field() {}


  /**
   * конструктор
   *
   *@param  fieldcode  field code
   */
  public SwBlock4Field( String fieldcode ) throws Exception {
    setCode( fieldcode );
  }


  /**
   * добавление одной строки к данному полю
   * Строка содержит подполе (например, /C/111100/)
   * или текст без подполей, например, подполе NONE
   *
   *@param  line
   */
  public void addLine( String line ) {
    // The subfield code is the text between the first two '/'. When there is none, the whole line
    // is kept as NONE text.
    String vcode = Str.getMiddle( line, "/", "/", 1 );
    if ( vcode == null ) {
      // text without a subfield code is stored under NONE
      values.add( "NONE", line );
    }
    else {
      String vvalue = Str.getRight( line, "/", 2 );
      values.add( vcode, vvalue );
    }
  }


  /**
   * get field code
   *
   *@return    field code
   */
  public String getCode() {
    return code;
  }


  /**
   * set field code
   *
   *@param  fieldcode  field code
   */
  public void setCode( String fieldcode ) {
    code = fieldcode;
  }


  /**
   * get value of subfield
   *
   *@param  key               subfield code
   *@return                   value of subfield
   */
  public String getValue( String key ) {
    return (String) values.getObject( key );
  }


  /**
   * set value of subfield
   *
   *@param  key               subfield code
   *@param  value             value of subfield
   *@exception  SwiftException  Exception
   */
  public void setValue( String key, String value ) throws SwiftException {
    // A false result from set is raised as SwiftException carrying both the key and the value.
    if ( !values.set( key, value ) ) {
      throw new SwiftException( "key: " + key + ", value: " + value );
    }
  }


  /**
   * get value of the field text that has no subfield code
   *
   *@return                   value stored under NONE
   */
  public String getNValue() {
    return getValue( SwBlock4.V_NONE );
  }


  /**
   * set value of the field text that has no subfield code
   *
   *@param  value             value stored under NONE
   *@exception  SwiftException  Exception
   */
  public void setNValue(  String value ) throws SwiftException {
    setValue( SwBlock4.V_NONE, value );
  }
  
  
  /**
   * write the field to outputstream
   *
   *@param  out               OutputStream
   *@exception  Exception     if writing fails
   */
  public void writeTo( OutputStream out ) throws Exception {
    for ( int i = 0; i < values.size(); i++ ) {
      String key = (String) values.getKey( i );
      String value = (String) values.getObject( i );
      String line;
      // NONE text is written bare and other entries as "/key/value", in insertion order. A parsed
      // field therefore writes back in the same form.
      if ( key.equals( SwBlock4.V_NONE ) ) {
        // field NONE
        line = value + Appl.EOL;
      }
      else {
        // field key/value
        line = "/" + key + "/" + value + Appl.EOL;
      }
      Str.writeWinBytes( out,line );
    }
  }
  


  /**
   * получение массива ключей (кодов подполей) этого поля
   *
   *@return  <code>String[]</code> - массив кодов подполей
   */
  public String[] getKeys() {
      String[] ss = new String[values.size()];
      for (int i=0; i<values.size(); ++i) {
        ss[i] = (String)values.getKey(i);
      }
    return ss;
  }
  
  
  /**
   * Проверить, есть ли в этом поле данный ключ
   * (данное подполе)
   *
   *@return  <code>boolean</code>
   */
  public boolean isKeyExist(String key) {
    for (int i=0; i<values.size(); ++i) {
      // This is a linear scan over the keys in insertion order; it never reads the stored values.
      if(((String)values.getKey(i)).equals(key)) return true; // key found !!!
    }
    return false; // key NOT found
  }

}
