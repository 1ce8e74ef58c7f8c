/*
 * Pairs a caption label with a scrollable multi-line text area. The constructors hand a new
 * MemoScroll to XYLLabelComponent as its component, and the private accessors cast it back to
 * reach the JTextArea inside. Font, enabled state and text all go to that inner text area, not to
 * the scroll wrapper.
 */
package com.selmetor.gui.lang;

import java.awt.Font;

import javax.swing.JTextArea;

// label + memo
public class XYLLabelMemo extends XYLLabelComponent
{
  private static final long serialVersionUID = 1;
  
  // ничего особенно
  protected void setupComponentXYConstraints()
  {
  }
  
  public XYLLabelMemo( String captioneng, String captionrus, int labelX, int labelY, int labelWidth, int labelAlignment, int memoWidth, int memoHeight )
  {
    super( captioneng, captionrus, labelX, labelY, labelWidth, labelAlignment, new MemoScroll(), memoWidth, memoHeight );
  }
  
  public XYLLabelMemo( String captioneng, String captionrus, int labelX, int labelY, int labelWidth, int memoWidth, int memoHeight )
  {
    // Uses a fixed label alignment of 4 when the caller gives none.
    this( captioneng, captionrus, labelX, labelY, labelWidth, 4, memoWidth, memoHeight );
  }
  
  public XYLLabelMemo( String captioneng, String captionrus, XYLLabelComponent up, int memoHeight )
  {
    // Stacks the memo under up with the same x, label width and component width, and y moved down
    // by up's label height plus a 10-pixel gap; e.g. up at y 20 with label height 25 puts this
    // label at y 55.
    this( captioneng, captionrus, up.labelX, up.labelY + up.labelHeight + 10, up.labelWidth, up.componentWidth, memoHeight );
  }
  
  
  // прочие методы
  
  private MemoScroll getMemoScroll()
  {
    // The cast holds because each constructor here ends in the superclass call that receives a
    // MemoScroll.
    return (MemoScroll) component;
  }
  
  private JTextArea getJTextArea()
  {
    return getMemoScroll().getJTextArea();
  }
  
  
  public void setComponentFont( Font font )
  {
    getJTextArea().setFont( font );
  }
  
  public void setEnabledComponent( boolean enable )
  {
    getJTextArea().setEnabled( enable );
  }
  
  public void setFontAll( Font font )
  {
    // The label font goes through the superclass and the memo font through setComponentFont, so
    // both parts change together.
    super.setLabelFont( font );
    setComponentFont( font );
  }
  
  public String getMemoText()
  {
    return getJTextArea().getText();
  }
  
  public void setMemoText( String text )
  {
    getJTextArea().setText( text );
  }

}
