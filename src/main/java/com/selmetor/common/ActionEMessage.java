/*
 * Applies an incoming message. If this member's code equals the sender, the message is saved and
 * added to the outgoing table; otherwise it goes to the incoming table. For a message with a file,
 * signatures are checked first. The checked file is copied into a member subfolder of the
 * auto-send folder when auto-send is on. With SWIFT on, it is also copied into the SWIFT folder
 * and parsed; with SWIFT off, it is copied beside the original. After acknowledgement, a user who
 * is the receiver adds a signature while the status is STATUS_IS_SENT.
 */
package com.selmetor.common;

import com.selmetor.application.Appl;
import com.selmetor.util.FileIO;

import java.io.File;

public class ActionEMessage extends Action {

	private EMessage em;
	public ActionEMessage(EMessage em) {
		this.em = em;
	}
	@Override
	public void doIt() throws Exception {
		if (Appl.me.getMemberCode().equals(em.getSender())) {
			EMessageObjsOut emObjsOut = new EMessageObjsOut(em);
			Appl.toClientLog("ActionEMessage.doIt: EMessageObjsOut incoming, id="+emObjsOut.getId()
					+ ", name="+emObjsOut.getName());
			emObjsOut.save();
			Appl.getTableOutgoing().doActionAddUpd(emObjsOut);
		}
		else {
			EMessageObjsIn emObjsIn = new EMessageObjsIn(em);
			Appl.toClientLog("ActionEMessage.doIt: EMessageObjsIn incoming, id="+emObjsIn.getId()
					+ ", name="+emObjsIn.getName());
			emObjsIn.save();
			Appl.getTableIncoming().doActionAddUpd(emObjsIn);
		}
		
		if (em.getWithFile()) {
			Appl.toClientLog("ActionEMessage.doIt: id=" + em.getId() + " (WITH FILE: " + em.getFileName() +")");
			
			// A null result stops all copying. Otherwise element 0 is the full path of the file
			// and element 1 is the name of the member subfolder.
			String[] res = Appl.checkSigns(em);
			if (res == null) return;
			String fullfilename = res[0];
			String member_dir = res[1];
			Appl.toClientLog("ActionEMessage.doIt: Signs OK.");
			
			if (Appl.getAutoSendOn())
			{
				String dir_auto = Appl.getAutoSendDirIn() + member_dir + File.separatorChar;
				FileIO.mkDir(dir_auto);
				String filenamefull_auto = dir_auto + FileIO.getShortFileName(fullfilename);
				FileIO.copy(fullfilename, filenamefull_auto);
			}
			
			if (Appl.getSwiftSendOn()) {
				// With SWIFT on, only SWIFT-type messages are copied and parsed; any other type is
				// only logged.
				if (em.isTypeSwift()) {
					String dir_swift = Appl.getSwiftSendDirIn() + member_dir + File.separatorChar;
					FileIO.mkDir(dir_swift);
					String filenamefull_swift = dir_swift + FileIO.getShortFileName(fullfilename);
					FileIO.copy(fullfilename, filenamefull_swift);
					/**
					 * Разбираем входящий файл
					 */
					Appl.doIncomingSwift(filenamefull_swift, em.getId());
				}
				else {
					Appl.toClientLog("ActionEMessage.doIt: NOT-SWIFT TYPE while autosfistsend ON, DON'T processing.");
				}
			}
			else {
				// Here the member subfolder sits inside the directory of the checked file itself.
				String dir_member = FileIO.getPathName(fullfilename) + member_dir + File.separatorChar;
				FileIO.mkDir(dir_member);
				String filenamefull_simple = dir_member + FileIO.getShortFileName(fullfilename);
				FileIO.copy(fullfilename, filenamefull_simple);
			}
		}
		else {
			Appl.toClientLog("ActionEMessage.doIt: id=" + em.getId() + " (WITHOUT FILE)");
		}
	}
	
	@Override
	public void doAfterAcknowledge() throws Exception {
		if (Appl.me.isUser() && Appl.me.getMemberCode().equals(em.getReceiver())) {
			if (em.getStatus() == EMessage.STATUS_IS_SENT) {
				Appl.addSign(em);
			}
		}
	}
	
}
