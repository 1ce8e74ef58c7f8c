/*
 * Abstract base for forms that show or create an EMessage. Its two panels are stacked in panel_up,
 * with panel_2 taking the extra height. The show_ methods pick a new message, the message behind
 * the table's selected record, or a message passed in. Subclasses then copy the message into the
 * fields with fromEMessage and build one from the fields with toEMessage.
 */
package com.selmetor.gui.form;

import com.borland.jbcl.layout.XYLayout;
import com.selmetor.common.EMessage;
import com.selmetor.gui.Attr;
import com.selmetor.gui.table.TTable;
import com.selmetor.gui.table.data.TRecord;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

public abstract class FormEMessage extends Form
  {
	private static final long serialVersionUID = 1L;
protected JPanel panel_1          = new JPanel(new XYLayout(), true);
  protected JPanel panel_2          = new JPanel(new XYLayout(), true);
  protected TTable table;
  protected boolean isNewRecord;
  protected TRecord trecord;  
  protected EMessage em;
  public FormEMessage(String titleeng, String titlerus)
    {
    this(titleeng, titlerus, true);
    designing__();
    }
  public FormEMessage(String titleeng, String titlerus, boolean isModal)
    {
    super(titleeng, titlerus, isModal);
    designing__();
    }
  private void designing__()
    {
    panel_up.setLayout(new GridBagLayout());
    panel_up.add(panel_1,       new GridBagConstraints(0, 0, 0, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Attr.INSETS2222, 0, 20));
    // A y weight of 1 gives panel_2 all the leftover vertical space; panel_1 keeps its preferred
    // height plus 20 pixels of internal padding.
    panel_up.add(panel_2,       new GridBagConstraints(0, 1, 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Attr.INSETS2222, 0, 0));    
    }
  private final void init(TTable table, boolean isNewRecord)
    {
    this.table       = table;
    this.isNewRecord = isNewRecord;
    // For a new record em stays null until toEMessage builds one, which is why show_new does not
    // call fromEMessage.
    if(isNewRecord) { trecord = null; em = null; }
    else            { trecord = table.getSelectedRecord(); em = (EMessage)trecord.getObjectTransport(); }    
    }
  public void show_new(TTable table)
    {
    init(table, true);
    show_();    
    }
  public void show_selected(TTable table)
    {
    init(table, false);
    fromEMessage();
    show_();    
    }
  public void show_exist(EMessage pem)
    {
    // table and trecord keep whatever values an earlier show left in them.
    isNewRecord = false;
    em = pem;
    fromEMessage();
    show_();    
    }
  public abstract void toEMessage();
  public abstract void fromEMessage();  
  }
