/*
 * Pairs a caption label with a JRadioButton whose own text is held in a second LangStore, separate
 * from the label caption. setRadioButtonText only stores the two strings. They reach the button
 * when setLanguage runs, which sets the label from the caption store and the button from the
 * button store, so setLanguage must follow setRadioButtonText for the new text to show.
 */
package com.selmetor.gui.lang;

import javax.swing.JRadioButton;

// label + radiobutton
public class XYLLabelRadioButton extends XYLLabelComponent
{
  private static final long serialVersionUID = 1;
    
  /**
   * Starts from the no-argument LangStore and holds the button text for both languages.
   */
  private LangStore ls_radiobutton_caption = new LangStore();
  
   public XYLLabelRadioButton( String captioneng, String captionrus, int labelX, int labelY, int labelWidth, int labelAlignment, int editWidth )
  {
    super( captioneng, captionrus, labelX, labelY, labelWidth, labelAlignment, new JRadioButton(), editWidth );
  }
  
  public XYLLabelRadioButton( String captioneng, String captionrus, int labelX, int labelY, int labelWidth, int editWidth )
  {
    // Uses a fixed label alignment of 4 when the caller gives none.
    this( captioneng, captionrus, labelX, labelY, labelWidth, 4, editWidth );
  }
  
 public XYLLabelRadioButton( String captioneng, String captionrus, XYLLabelComponent up, int delta_vertical )
  {
    super( captioneng, captionrus, new JRadioButton(), up, delta_vertical );
  }
  
  public XYLLabelRadioButton( String captioneng, String captionrus, XYLLabelComponent up )
  {
    this( captioneng, captionrus, up, 10 );
  }
  
  
  public JRadioButton getRadioButton()
  {
    return (JRadioButton)component;
  }
  
  public void setRadioButtonText( String stringeng, String stringrus )
  {
    // Only stores the strings; the button itself is unchanged until setLanguage is called.
    ls_radiobutton_caption.set( stringeng, stringrus );
  }
  
  public void setLanguage()
  {
    super.setText( ls_caption.get() );
    getRadioButton().setText( ls_radiobutton_caption.get() );
  }
  
}
