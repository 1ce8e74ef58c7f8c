/*
 * Shows received messages in a table where each row carries an EMessage. Each row's display
 * attribute is set from its record state and message status whenever the row is added, updated or
 * selected. Instances come from birth, which loads stored table settings and falls back to a
 * default structure if loading fails. The signs and print popup items run their work on a new
 * thread. Local loading and live add or update events are both limited to the table's date range.
 */
package com.selmetor.gui.table;

import com.selmetor.application.Appl;
import com.selmetor.common.EMessage;
import com.selmetor.common.EMessageObjsIn;
import com.selmetor.common.Objs;
import com.selmetor.gui.Attr;
import com.selmetor.gui.lang.LMenuItem;
import com.selmetor.gui.table.data.TRecord;
import com.selmetor.gui.table.listener.THeaderListenerIncoming;
import com.selmetor.gui.table.structure.TStructureIncoming;
import com.selmetor.report.SignsReport;
import com.selmetor.util.DateTime;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * incoming messages table
 */
public class TableIncoming extends TTable{

	/**
	 * row_mi_signs and row_mi_print are created in setupRowPopupMenu, and row_mi_print must exist
	 * before mouse_RowRightClick_act enables or disables it.
	 */
	protected LMenuItem row_mi_viewfile,row_mi_signs,row_mi_print;
	
  /** logger for this class */
  protected Logger logger=Logger.getLogger(TableIncoming.class);

  /**
   * The int argument is never read; it only separates this structure-building constructor from the
   * public no-argument one.
   */
  private TableIncoming(int tmp){
    super(new TStructureIncoming());
    sortBy("Recieve time",true);
  }

  /**
   * Builds the table from a stored settings file, and any failure goes to the caller.
   */
  private TableIncoming(String storefilename) throws Exception{
    super(storefilename);
  }

	public TableIncoming(){
	}

	public static TableIncoming newInstance(){
		return new TableIncoming(0);
	}

	public static TableIncoming loadFromSettings(String alias) throws Exception{
  	// The alias is appended directly, so "Incoming" gives getTableSettingsFilePath()+"Incoming"
  	// with no separator added here.
  	String storefilename=getTableSettingsFilePath()+alias;
    return new TableIncoming(storefilename);
  }
  
	public static TableIncoming birth(){
    TableIncoming tableincoming;
    // Any exception while loading settings, such as a missing or unreadable file, is swallowed and
    // a fresh default table is returned instead.
    try{
      tableincoming=TableIncoming.loadFromSettings("Incoming");
    }catch(Exception e){
    	tableincoming=TableIncoming.newInstance();
    }
    return(tableincoming);
	}

  protected void createHeaderListener(){
    headerlistener=new THeaderListenerIncoming(this);
  }

	/*** attribute processing **************************************************/

  private void setAttr(TRecord trecord){
    // Chooses the row attribute in a fixed order. State 2 is set only when the message has no
    // state yet, and a name containing "P04: " forces state 1 on every call. An error state picks
    // an error attribute and stops. Otherwise status 3 or 7 picks a sent or received attribute,
    // each in a new or old variant. Any other status leaves the attribute as it was.
    EMessage em=(EMessage)trecord.getObjectTransport();
    int emid=em.getId();
    
    if(!isRecordStateExist(emid)) setRecordState(emid,2);
    
    if((em.getName().indexOf("P04: ")>=0)){
    	setRecordState(emid,1);
    }
    
    boolean stateErr=isRecordStateError(emid);
    boolean stateNew=isRecordStateNew(emid);
    
    if(stateErr){
      trecord.setAttr(stateNew?Attr.ST_ERROR_NEW:Attr.ST_ERROR_OLD);
      return;
    }    
    
    switch(em.getStatus()){
			case 3 : trecord.setAttr(stateNew?Attr.ST_IS_SENT_NEW:Attr.ST_IS_SENT_OLD); break;
			case 7: trecord.setAttr(stateNew?Attr.ST_IS_RECEIVED_NEW:Attr.ST_IS_RECEIVED_OLD); break;
    }
  }

  public void addRecord(TRecord trecord){
    // The record goes into the base table first and only then gets its attribute.
    super.addRecord(trecord);
    setAttr(trecord);
  }

  public void updRecord(TRecord trecord){
  	// For a record in error state, the incoming description is replaced by the one already held.
  	// The message is re-saved under that name, so an update never changes the shown description.
  	// Save failures are logged and the table update still proceeds.
  	if(isRecordStateError(trecord.getId())){
  		// The held row is looked up by the same id as the incoming record, so it must already be
  		// in the record set.
  		TRecord otr=getTRecordSet().getRecord(trecord.getId());
  		String old_mesname=otr.getStringOf("Description");
  		trecord.setStringOf("Description",old_mesname);
  		EMessage em=(EMessage)trecord.getObjectTransport();
  		em.setName(old_mesname);
  		
      EMessageObjsIn emObjsIn=new EMessageObjsIn(em);
      try{
      	emObjsIn.save();
      	logger.info(": EMessage saved in file: "+emObjsIn.getFileName());
      }catch(Exception e){
      	logger.error(": EMessage not saved in file: "+emObjsIn.getFileName(),e);
      }
  	}
    // This runs after the description swap, so the base table stores the old name; the attribute
    // is then recomputed.
    super.updRecord(trecord);
    setAttr(trecord);
  }

	/*** popup menus ***********************************************************/

  private final EMessage getSelectedEMessage(){
	  // Callers need a selected row, since the result of getSelectedRecord is cast and used
	  // without a check.
	  return (EMessage)(getSelectedRecord().getObjectTransport());
	}

  protected void setupRowPopupMenu(){
  	// Only the properties item is taken from the base menu, followed by signs (Ctrl+S) and print
  	// (Ctrl+R).
  	super.addMenu_PROPERTIES();
 		
  	row_mi_signs=new LMenuItem("Signs","Подписи");
  	rowPopupMenu.add(row_mi_signs);
    row_mi_signs.setHotKeyAction(new AbstractAction(){
			private static final long serialVersionUID=1l;
			public void actionPerformed(ActionEvent e){
				// A new thread lets the menu or key action return at once while the report is
				// built.
				Thread t=new Thread(new Runnable(){
					public void run(){
						mi_signs_act();
					}
				}); t.start();
			}
    },KeyEvent.VK_S,KeyEvent.CTRL_MASK);

  	row_mi_print=new LMenuItem("Print","Печать");
  	rowPopupMenu.add(row_mi_print);
    row_mi_print.setHotKeyAction(new AbstractAction(){
			private static final long serialVersionUID=1l;
			public void actionPerformed(ActionEvent e){
				Thread t=new Thread(new Runnable(){
					public void run(){
						mi_print_act();
					}
				}); t.start();
			}
    },KeyEvent.VK_R,KeyEvent.CTRL_MASK);
  }

		public void mi_vievfile_act(){
			try{
				EMessage em=getSelectedEMessage();
			  String dir=Appl.createDir("in",em.getSendTime());
				String filename=dir+em.getFileName();
				Appl.exec(filename);
			}catch(Exception e){
				Appl.outEx(e);
			}
		}

		public void mi_signs_act(){
	    try{
				EMessage em=getSelectedEMessage();
				// The signature report reads the file under the "in" tree chosen by receive time.
				String fullfilename=Appl.getEFileDir("in",em.getReceiveTime())+em.getFileName();
		    SignsReport.showReport(em,fullfilename);
			}catch (Exception e){
				Appl.outEx(e);
			}
		}

		public void mi_print_act(){
			try{
				EMessage em=getSelectedEMessage();
				// The print form is chosen by the exact name first and then by message type.
				// Anything else throws, and the error is passed to Appl.outEx.
				if(em.getName().equals("Валютный перевод")){
					Appl.printF01(em,"in");
				}else if(em.isMT_01CD() || em.isMT_01CL()){
					Appl.printP01(em,"in");
				}else if(em.isMT_14()){
					Appl.formprintP14.show_me(em);
				}else throw new Exception("Print: Wrong MT!");
			}catch(Exception e){
				Appl.outEx(e);
			}
		}

  protected void setupTScrollPopupMenu(){}
  public void mouse_NotRowRightClick_act(){}

	/*** event processing ******************************************************/

 	public void changeSelection(){
    TRecord strecord=getSelectedRecord();
    if(strecord==null) return;
    // Only a row still marked new is touched: flag 2 is reset and the attribute is recomputed, so
    // selecting a row that was already seen changes nothing.
    if(isRecordStateNew(strecord.getId())){
    	resetRecordStateFlag(strecord.getId(),2);
    	setAttr(strecord);
    }
  }

	public void mouse_RowRightClick_act(){
	  EMessage em=getSelectedEMessage();
	  // Enables Print for exactly the cases mi_print_act handles, so a disabled item keeps users
	  // away from its "Wrong MT" exception.
	  row_mi_print.setEnabled(em.isMT_01CL() || em.isMT_01CD() || em.isMT_14() || em.getName().equals("Валютный перевод"));
		rowPopupMenu.show(this,mousePoint.x,mousePoint.y);
	}

	public void mouse_RowDoubleClick_act(){
		EMessage em=getSelectedEMessage();
		Appl.emTableProperties(em,"in");
	}

	/**
	 * Adding, creating and deleting do nothing here; properties opens the same view as a double
	 * click.
	 */
	public void mi_add_act(){}
	public void mi_create_act(){}
	public void mi_del_act(){}
	public void mi_properties_act(){mouse_RowDoubleClick_act();}

	public String getEMessagesDir(){
		// With nick u1 and "/" as separator this gives Appl.DIR_MESS+"u1/in/"; the trailing
		// separator lets file names be appended directly.
		return Appl.DIR_MESS+Appl.getUserNick()+File.separator+"in"+File.separator;
	}
	
	public void loadLocalEMessages(){
    // Reloads only the records in the current date range, then refreshes the range display.
    super.loadLocalRecordsByDateRange(getEMessagesDir());
    showDateRange();
  }
  
  public void doActionAddUpd(Objs objs){
  	// The check uses Appl.serverTime, not any time of the message, so every live event is dropped
  	// while the server time lies outside datetimebegin..datetimeend.
  	if(!DateTime.isDayInRange(Appl.serverTime,datetimebegin,datetimeend)) return;
  	super.doActionAddUpd(objs);
    showDateRange();
  }
	
  public void mi_refresh_act(){
  	loadLocalEMessages();
  }

}
