/*
 * Lists user records, with add, edit and delete done through forms and the server client. A popup
 * item generates keys and sets a password for the selected user. That item is enabled only while
 * online, and birth reuses stored settings but clears the rows they bring.
 */
package com.selmetor.gui.table;

import com.selmetor.application.Appl;
import com.selmetor.common.User;
import com.selmetor.gui.lang.LMenuItem;
import com.selmetor.gui.table.structure.TStructureUsers;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

public class TableUsers extends TTable{

  /**
   * Created in setupRowPopupMenu; setOnlineStatus uses it without a check, so the popup menu must
   * be set up first.
   */
  protected LMenuItem row_mi_genkeys;

  private TableUsers(int tmp){
    super(new TStructureUsers());
  }
  
  private TableUsers(String storefilename) throws Exception{
    super(storefilename);
  }

  public TableUsers(){
  }

  public static TableUsers newInstance(){
    return new TableUsers(0);
  }

  public static TableUsers loadFromSettings(String alias) throws Exception{
    String storefilename=getTableSettingsFilePath()+alias;
    return new TableUsers(storefilename);
  }

  public static TableUsers birth(){
    try{
      TableUsers table=TableUsers.loadFromSettings("Users");
      // Rows loaded with the stored settings are removed, so the table starts without them.
      table.delAllRecords();
      return table;
    }catch(Exception e){
      return TableUsers.newInstance();
    }
  }

  /*** popup menus ***********************************************************/

  public void setOnlineStatus(boolean isOnline){
  	super.setOnlineStatus(isOnline);
  	// The key item follows the online state passed to the base class.
  	row_mi_genkeys.setEnabled(isOnline);
  }

  public void setLanguage(){
    super.setLanguage();
  }
  
  protected void mi_genkeys_act(){
  	try{
      // Any error, including having no row selected, is reported through Appl.outEx with this
      // table.
      User user=(User)getSelectedRecord().getObjectTransport();
      Appl.generateKeysAndSetPassword(user);
  	}catch(Exception e){
  		Appl.outEx(this,"",e);
  	}
  }

  protected void setupRowPopupMenu(){
    super.setupRowPopupMenu();
    rowPopupMenu.addSeparator();

    row_mi_genkeys=new LMenuItem("Generate keys","Генерировать ключи");
    rowPopupMenu.add(row_mi_genkeys);
    // Ctrl+S here runs key generation on the calling thread rather than on a new one.
    row_mi_genkeys.setHotKeyAction(new AbstractAction(){
			private static final long serialVersionUID=1l;
			public void actionPerformed(ActionEvent e){
				mi_genkeys_act();
			}
    },KeyEvent.VK_S,KeyEvent.CTRL_MASK);
    
  }
  
  public void mouse_RowDoubleClick_act(){
    Appl.formtrecorduser.show_exist(this);
  }
  
  public void mi_create_act(){mi_add_act();}

  public void mi_add_act(){
    Appl.formtrecorduser.show_new(this);
  }

  public void mi_del_act(){
    try{
      // Only the server request is made; a failure is logged, and the table is not changed here.
      Appl.ejbclnt.deleteUser(getSelectedRecord().getId());
    }catch (Exception e){
      Appl.toMainLog("TableUsers.mi_del_act",e);
    }
  }

  public void mi_properties_act(){mouse_RowDoubleClick_act();}
  
  public String getKeyString(int row){
    // Returns the same fixed string for every row and ignores row.
    return "? etransfer";
  }
  
}
