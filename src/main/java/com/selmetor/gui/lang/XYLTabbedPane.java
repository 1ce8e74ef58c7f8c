/*
 * A tabbed pane placed with an XYConstraints built once from its constructor coordinates, which
 * putOn uses to add it to a container. Tabs can be added only as TTable tables, each wrapped in a
 * fresh scroll pane with its caption and tooltip taken from a LangStore when the tab is added.
 * setLanguage hands the whole pane to GUI.setContainerLanguage.
 */
package com.selmetor.gui.lang;

import com.borland.jbcl.layout.XYConstraints;
import com.selmetor.gui.GUI;
import com.selmetor.gui.table.TTable;

import java.awt.Container;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

// multi tab
public class XYLTabbedPane extends JTabbedPane implements MultiLanguage 
{
  private static final long serialVersionUID = 1;
  
  /**
   * Built in the constructor from the four fields below, so changing those fields later does not
   * update it.
   */
  protected XYConstraints paneXYConstraints; // используется в putOn
  protected int paneX;
  protected int paneY;
  protected int paneWidth;
  protected int paneHeight;
  
  public XYLTabbedPane( int paneX, int paneY, int paneWidth, int paneHeight )
  {
    this.paneX = paneX;
    this.paneY = paneY;
    this.paneWidth = paneWidth;
    this.paneHeight = paneHeight;
    paneXYConstraints = new XYConstraints( paneX, paneY, paneWidth, paneHeight );
  }
  
  // только таблицу !
  
  public void addTTableTab( String captioneng, String captionrus, String tipeng, String tiprus, TTable table )
  {
    // Both stores are local, so this pane keeps no reference to the two-language caption or tip
    // after the tab is added.
    LangStore ls_caption = new LangStore( captioneng, captionrus );
    LangStore ls_tip = new LangStore( tipeng, tiprus );
    
    JScrollPane tscroll = new JScrollPane( table );
    // Copies the first mouse listener from the table's own TScrollPane onto the new scroll pane;
    // indexing 0 throws if that scroll pane has no listeners.
    tscroll.addMouseListener( table.getTScrollPane().getMouseListeners()[0]);
    // No icon is passed for the tab.
    addTab( ls_caption.get(), null, tscroll, ls_tip.get() );
  }
  
  
  
  public void putOn( Container con )
  {
    con.add( this, paneXYConstraints );
  }
  
  public void setLanguage()
  {
    GUI.setContainerLanguage( this );
  }
  
}
