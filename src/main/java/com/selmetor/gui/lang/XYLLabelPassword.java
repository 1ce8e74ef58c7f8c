/*
 * Pairs a caption label with a JPasswordField and returns the typed secret as a char array, a
 * String or a byte array. The constructors take explicit coordinates or place the field under an
 * existing labelled component, with a vertical gap that defaults to 10. Each read goes through
 * getJPasswordField, which casts the stored component back to the password field.
 */
package com.selmetor.gui.lang;

import javax.swing.JPasswordField;

// label + password field
public class XYLLabelPassword extends XYLLabelComponent
{
  private static final long serialVersionUID = 1;
  
   public XYLLabelPassword( String captioneng, String captionrus, int labelX, int labelY, int labelWidth, int labelAlignment, int editWidth )
  {
    super( captioneng, captionrus, labelX, labelY, labelWidth, labelAlignment, new JPasswordField(), editWidth );
  }
  
  public XYLLabelPassword( String captioneng, String captionrus, int labelX, int labelY, int labelWidth, int editWidth )
  {
    // Uses a fixed label alignment of 4 when the caller gives none.
    this( captioneng, captionrus, labelX, labelY, labelWidth, 4, editWidth );
  }
  
 public XYLLabelPassword( String captioneng, String captionrus, XYLLabelComponent up, int delta_vertical )
  {
    super( captioneng, captionrus, new JPasswordField(), up, delta_vertical );
  }
  
  public XYLLabelPassword( String captioneng, String captionrus, XYLLabelComponent up )
  {
    this( captioneng, captionrus, up, 10 );
  }
  
  
  public JPasswordField getJPasswordField()
  {
    return (JPasswordField)component;
  }
  
  public char [] getPasswordChars() 
  {
    return getJPasswordField().getPassword();
  }
  
  public String getPasswordString()
  {
    // Builds the String from the char array that getPasswordChars returns.
    return new String( getPasswordChars() );
  }
  
  public byte [] getPasswordBytes()
  {
    // Bytes come from the platform default charset, so the same password can give different bytes
    // where the default encoding differs.
    return getPasswordString().getBytes(); // default encoding
  }
  
  public void delPasswordChars() 
  {
    // Clears the field by setting its text to empty.
    getJPasswordField().setText( "" );
  }
  
}
