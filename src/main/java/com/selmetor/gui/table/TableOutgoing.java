/*
 * Shows sent messages and picks each row's attribute from the message status. For users who
 * confirm messages, the tray icon blinks while a message with status 1 is present. Records arrive
 * through doActionAddUpd, which keeps only messages sent within the date range and chooses add or
 * update by id. Adding a status-1 message starts a Swing timer that blinks the tray, and an update
 * stops it once no status-1 row is left. Row menu items view the file, show signatures, print, and
 * re-send a file by copying it to the automatic outgoing directory.
 */
package com.selmetor.gui.table;

import com.selmetor.application.Appl;
import com.selmetor.common.EMessage;
import com.selmetor.common.Objs;
import com.selmetor.gui.Attr;
import com.selmetor.gui.lang.LMenuItem;
import com.selmetor.gui.table.data.TRecord;
import com.selmetor.gui.table.listener.THeaderListenerOutgoing;
import com.selmetor.gui.table.structure.TStructureOutgoing;
import com.selmetor.report.SignsReport;
import com.selmetor.util.DateTime;
import com.selmetor.util.FileIO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Timer;

public class TableOutgoing extends TTable{

	protected ActionListener systrayPerformer=new ActionListener(){
		public void actionPerformed(ActionEvent evt){
			// Each timer tick flips the tray icon once.
			changeSystray();
		}
	};

	/**
	 * Fires every 500 ms and is started and stopped only by doSystray and resetSystray.
	 */
	protected Timer systraytimer=new Timer(500,systrayPerformer);
	/**
	 * Toggled on each tick and not reset when the timer stops, so the next blink may start from
	 * either value.
	 */
	protected boolean newdoc=true;

	protected LMenuItem row_mi_confirm,row_mi_reject,row_mi_viewfile,row_mi_signs,row_mi_print,row_mi_send2;
	
	private TableOutgoing(int tmp){
		super(new TStructureOutgoing());
	}

	private TableOutgoing(String storefilename) throws Exception{
		super(storefilename);
	}

	public TableOutgoing(){
	}

	public static TableOutgoing newInstance(){
		return new TableOutgoing(0);
	}

	public static TableOutgoing loadFromSettings(String alias) throws Exception{
		String storefilename=getTableSettingsFilePath()+alias;
		return new TableOutgoing(storefilename);
	}

	public static TableOutgoing birth(){
		try{
			return loadFromSettings("Outgoing");
		}catch(Exception e){
			return newInstance();
		}
	}

	protected void createHeaderListener(){
		headerlistener=new THeaderListenerOutgoing(this);
	}

	/*** attribute processing **************************************************/

	private void setAttr(TRecord trecord){
		// Statuses 1 and 3 share the sent attribute and 7 gets the received one; any other status
		// leaves the attribute unchanged.
		EMessage em=(EMessage)trecord.getObjectTransport();
		switch(em.getStatus()){
		case 1:
		case 3: trecord.setAttr(Attr.ST_IS_SENT_NEW); break;
		case 7:trecord.setAttr(Attr.ST_IS_RECEIVED_OLD); break;
		}
	}

	/*** System tray stuff *****************************************************/

	private void changeSystray(){
		// Starting from newdoc true, ticks pass true, false, true and so on, giving a blink with a
		// one-second period.
		Appl.winmain.setSystray(newdoc,false,false,false,true);
		newdoc=!newdoc;
	}

	private void resetSystray(){
		// Clears every tray flag and then stops the timer, so no further tick sets them again.
		Appl.winmain.setSystray(false,false,false,false,false);
		systraytimer.stop();
	}

	private void doSystray(boolean isAdd,EMessage em){
		// On update, every row is scanned for status 1, and a running timer is stopped only if
		// none is found. On add, a running timer is left alone, and otherwise it starts only when
		// the new message has status 1.
		if(!isAdd){
			boolean isConfirmed=false;
			for(int i=0;i<getTRecordSet().getRecordCount();i++){
				if(((EMessage)getTRecordSet().getRecordAt(i).getObjectTransport()).getStatus()==1){
					isConfirmed=true; break;
				}
			}
			if(systraytimer.isRunning() && !isConfirmed) 	resetSystray();
			return;
		}else if(systraytimer.isRunning()) return;
		if(em.getStatus()==1) systraytimer.start();
	}

	/*** table actions *********************************************************/

	public void addRecord(TRecord trecord){
		// Here the attribute is set before the record reaches the base table.
		setAttr(trecord);
		super.addRecord(trecord);
		// The null check on Appl.me lets records added before a user is known skip the tray logic.
		if(Appl.me != null && Appl.me.isConfirmer()) doSystray(true,(EMessage)trecord.getObjectTransport());
	}

	public void updRecord(TRecord trecord){
		setAttr(trecord);
		super.updRecord(trecord);
		if(Appl.me.isConfirmer()) doSystray(false,(EMessage)trecord.getObjectTransport());
	}

	/*** popup menus ***********************************************************/

	private final EMessage getSelectedEMessage(){
		// Callers need a selected row, since the result of getSelectedRecord is used without a
		// check.
		return (EMessage)getSelectedRecord().getObjectTransport();
	}

	public void setupRowPopupMenu(){
		// The base menu is kept and followed by a separator and three items: view file (Ctrl+V),
		// signs (Ctrl+S) and print (Alt+P), each run on a new thread.
		super.setupRowPopupMenu();
		rowPopupMenu.addSeparator();
	
		row_mi_viewfile=new LMenuItem("View file","Просмотр файла");
		rowPopupMenu.add(row_mi_viewfile);
		row_mi_viewfile.setHotKeyAction(new AbstractAction(){
			private static final long serialVersionUID=1l;
			public void actionPerformed(ActionEvent e){
				Thread t=new Thread(new Runnable(){
					public void run(){
						mi_vievfile_act();
					}
				}); t.start();
			}
		},KeyEvent.VK_V,KeyEvent.CTRL_MASK);
	
		row_mi_signs=new LMenuItem("Signs","Подписи");
		rowPopupMenu.add(row_mi_signs);
		row_mi_signs.setHotKeyAction(new AbstractAction(){
			private static final long serialVersionUID=1l;
			public void actionPerformed(ActionEvent e){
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
		},KeyEvent.VK_P,KeyEvent.ALT_MASK);
	}
	
	public void mi_confirm_act(){
		try{
			// Errors are logged, shown in a message box in both languages and printed to standard
			// error.
			Appl.addSign(getSelectedEMessage());
		}catch (Exception e){
			Appl.toMainLog("Confirm EMessage",e);
			Appl.showErrorBox("Error while confirming","Не удалось подтвердить");
			e.printStackTrace();
		}
	}

	public void mi_reject_act(){
		try{
			Appl.ejbclnt.reject(getSelectedEMessage().getId());
	  }catch(Exception e){
			Appl.toMainLog("Reject EMessage",e);
			Appl.showErrorBox("Error while rejecting","Не удалось отклонить");
	  }
	}

	public void mi_vievfile_act(){
		try{
			EMessage em=getSelectedEMessage();
			// Confirmers read the file from the "in" tree and other users from "out", both located
			// by send time.
			String fdir=Appl.me.isConfirmer()?"in":"out";
			String dir=Appl.createDir(fdir,em.getSendTime());
			String filename=dir+em.getFileName();
			Appl.exec(filename);
		}catch(Exception e){
			Appl.outEx(e);
		}
	}

	public void mi_signs_act(){
    try{
			EMessage em=getSelectedEMessage();
			String subdir=Appl.me.isConfirmer()?"in":"out";
			String fullfilename=Appl.getEFileDir(subdir,em.getSendTime())+em.getFileName();
			SignsReport.showReport(em,fullfilename);
		}catch(Exception e){
			Appl.outEx(e);
		}
	}

	public void mi_print_act(){
  	try{
      EMessage em=getSelectedEMessage();
      String subdir="out";
			if(em.getName().equals("Валютный перевод")){
  			Appl.printF01(em, subdir);
      }else if(em.isMT_01CD() || em.isMT_01CL()){
  			Appl.printP01(em, subdir);
      }else throw new Exception("Print: Wrong MT!");
  	}catch(Exception e){
  		Appl.outEx(e);
  	}
	}

	public void mi_send2_act(){
    try{
 			// A reply of 2 cancels the re-send. The source path joins DIR_FILES, nick, "out" and
 			// FileIO.getDate of the send time. The copy keeps the short name, so m1.txt lands at
 			// DIR_SWIFT_AUTO_OUT+"m1.txt".
 			if(Appl.showQuestionBox("Send repeatedly? ","Отправить документ повторно с тем-же референсом?")==2) return;
			EMessage em=getSelectedEMessage();
			String shortfilename=em.getFileName();

			String oldfullfilename=Appl.DIR_FILES+Appl.getUserNick()+File.separator+"out"+File.separator+FileIO.getDate(em.getSendTime())+File.separator+shortfilename;
			String swiftfullfilename=Appl.DIR_SWIFT_AUTO_OUT+shortfilename;

			FileIO.copy(oldfullfilename,swiftfullfilename);

		}catch(Exception e){
	    Appl.outEx(e);
	  }
	}

	protected void setupTScrollPopupMenu(){}

	public void mouse_NotRowRightClick_act(){}

	public void mouse_RowRightClick_act(){

    // Add and delete are always disabled here, and Print is enabled only for 01CL messages or the
    // exact name checked.
    row_mi_add.setEnabled(false);
    row_mi_del.setEnabled(false);
    EMessage em=getSelectedEMessage();
    row_mi_print.setEnabled(em.isMT_01CL() || em.getName().equals("Валютный перевод"));

		rowPopupMenu.show(this,mousePoint.x,mousePoint.y);
	}

	public void mouse_RowDoubleClick_act(){
		EMessage em=getSelectedEMessage();
		Appl.emTableProperties(em,"out");
	}

	public void mi_create_act(){
		Appl.formemessagefile.show_new(this);
	}

  public void mi_add_act(){
  	mi_create_act();
  }
  
	/**
	 * Deletion is a no-op for this table.
	 */
	public void mi_del_act(){
	}
  
	public void mi_properties_act(){mouse_RowDoubleClick_act();}
  
  public String getEMessagesDir(){
  	// Same layout as the incoming table but under "out", with a trailing separator.
  	return Appl.DIR_MESS+Appl.getUserNick()+File.separator+"out"+File.separator;
  }
	
	public void loadLocalEMessages(){

    super.loadLocalRecordsByDateRange(getEMessagesDir());
    showDateRange();
	}
	
  public void doActionAddUpd(Objs objs){
  	// A record is built first only to read the send time, and messages sent outside the range are
  	// ignored. An existing id means update and otherwise add, so a repeated event for the same id
  	// replaces its row instead of adding a second one.
  	TRecord trecord=new TRecord(this,objs);
  	EMessage em=(EMessage)trecord.getObjectTransport();
  	if(!DateTime.isDayInRange(em.getSendTime(),datetimebegin,datetimeend)) return;
  	if(getTRecordSet().isExist(objs.getId())) updRecord(trecord); else addRecord(trecord);
    showDateRange();
  }
  
  public void mi_refresh_act(){
  	loadLocalEMessages();
  }  

}
