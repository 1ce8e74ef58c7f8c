/*
 * Lists member records keyed by their "Code" column. The add and delete items and the empty-area
 * menu are open only to administrators, and deletion is sent to the server through Appl.ejbclnt.
 * birth reuses stored table settings but empties any rows that come with them.
 */
package com.selmetor.gui.table;

import com.selmetor.application.Appl;
import com.selmetor.gui.table.data.TRecord;
import com.selmetor.gui.table.structure.TStructureMembers;

public class TableMembers extends TTable{

  private TableMembers(int tmp){
    super(new TStructureMembers());
  }
  
  private TableMembers(String storefilename) throws Exception{
    super(storefilename);
  }

  public TableMembers(){
  }

  public static TableMembers newInstance(){
    return new TableMembers(0);
  }

  public static TableMembers loadFromSettings(String alias) throws Exception{
    String storefilename=getTableSettingsFilePath()+alias;
    return new TableMembers(storefilename);
  }

  public static TableMembers birth(){
  	try{
      TableMembers table=TableMembers.loadFromSettings("Members");
      // Rows loaded with the stored settings are removed, so the table starts without them.
      table.delAllRecords();
      return table;
    }catch(Exception e){
    	return TableMembers.newInstance();
    }
  }	

	public boolean isMemberExist(String member){
		// Linear scan of the "Code" column using an exact, case-sensitive comparison. An empty
		// table gives false, and a null member throws NullPointerException as soon as one row
		// exists.
		for(int i=0;i<getTRecordSet().getRecordCount();i++){
			TRecord tr=getTRecordSet().getRecordAt(i);
			String curmember=tr.getStringOf("Code");
			if(member.equals(curmember)) return true;
		}
		return false;
	}

	/*** popup menus ***********************************************************/

  public void setLanguage(){
  	super.setLanguage();
  }

  protected void setupRowPopupMenu(){
    super.setupRowPopupMenu();
  }

  public void mouse_RowRightClick_act(){
  	// The menu is shown to everyone, but add and delete are enabled only for administrators.
  	row_mi_add.setEnabled(Appl.me.isAdministrator());
  	row_mi_del.setEnabled(Appl.me.isAdministrator());
    rowPopupMenu.show(this,mousePoint.x,mousePoint.y);
  }

	public void mouse_RowDoubleClick_act(){
		Appl.formtrecordmember.show_exist(this);
	}

	public void mouse_NotRowRightClick_act(){
    if(!Appl.me.isAdministrator()) return;
    super.mouse_NotRowRightClick_act();
  }

  public void mi_create_act(){mi_add_act();}

	public void mi_add_act(){
		Appl.formtrecordmember.show_new(this);
	}

	public void mi_del_act(){
    try{
      // Only the server request is made here; a failure is logged, and this method does not change
      // the table.
      Appl.ejbclnt.deleteMember(getSelectedRecord().getId());
    }catch (Exception e){
      Appl.toMainLog("TableMembers.mi_del_act",e);
    }
	}
	
	public void mi_properties_act(){mouse_RowDoubleClick_act();}
  
  public String getKeyString(int row){
    // Returns the same fixed string for every row and ignores row.
    return "? etransfer";
  }
  
}
