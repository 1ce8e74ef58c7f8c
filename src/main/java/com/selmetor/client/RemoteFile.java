/*
 * Sends a local file and its message to the server: send builds an instance and runs signing, then
 * the section upload, then the confirmation. Sign.create gets the user's nick, the full local
 * path, the message data stream and the server time, with either a new key store behind an added
 * security provider or the older stored key, as Appl.isUseOldKey decides. The file is then read
 * and sent in sections. Finally the file size, the message and the signature are confirmed
 * together.
 */
package com.selmetor.client;

import com.selmetor.application.Appl;
import com.selmetor.common.DocFile;
import com.selmetor.common.EMessage;
import com.selmetor.crypto.sign.Sign;
import com.selmetor.util.FileIO;

import java.io.RandomAccessFile;
import java.security.Security;

import kz.prilano.jce.provider.GammaTechProvider;
import kz.peldarix.crypto.lib.SignHelper;

import java.util.Base64;

public class RemoteFile {

	private static final int DEFAULT_SECTION_SIZE = 1000;
	private EMessage em;
	/**
	 * Stays -1 until sendFile reads the file length; confirmFileAndSaveMessage receives whatever
	 * value it holds.
	 */
	private long filesize = -1;
	private RandomAccessFile ofile;

	private RemoteFile(EMessage em) {
		this.em = em;
	}

	private void sendFile() throws Exception {
		try {
			Appl.toClientLog("RemoteFile.sendFile()");
			String filenamefull = em.getFileName();
			String filenameshort = FileIO.getShortFileName(filenamefull);
			Appl.toClientLog("RemoteFile.sendFile(). short filename:" + filenameshort);
			// From here on em carries only the short name, and that is the name the server is
			// confirmed with.
			em.setFileName(filenameshort);
			ofile = new RandomAccessFile(filenamefull, "r");
			filesize = ofile.length();
			Appl.toClientLog("RemoteFile.sendFile().filesize=" + filesize);
			// Whole sections of 1000 bytes, with the remainder added to the last one. For a
			// 2500-byte file: cnt is 2, section 0 is 1000 bytes at offset 0, and section 1 is 2500
			// - 1000 = 1500 bytes at offset 1000. A file under 1000 bytes gives cnt 0, which is
			// forced to 1 so that one section holds the whole file.
			int cnt = (int) (filesize / DEFAULT_SECTION_SIZE);
			if (cnt == 0) cnt = 1;
			for (int i=0; i<cnt; i++) {
				long offset = DEFAULT_SECTION_SIZE * i;
				int secsize = (i == cnt-1)? (int) (filesize-i*DEFAULT_SECTION_SIZE):DEFAULT_SECTION_SIZE;
				DocFile odocfile = new DocFile(em.getId(), i, cnt, secsize);
				ofile.seek(offset);
				ofile.read(odocfile.getMassiv(), 0, secsize);
				Appl.ejbclnt.sentMessageToServer("Trying sent file from:"+Appl.IPADRESS_CLIENT+":EXTERNAL IP:"+Appl.EXTERNAL_IPADRESS);
				Appl.toClientLog("RemoteFile.sendFile().sendFileSection=" + (i+1) + " of " + cnt);
				Appl.ejbclnt.sendFileSection(odocfile);
			}
		}
		catch(Exception e) {
			Appl.outEx(e);
			throw e;
		}
		finally {
			// Closes the file after success and after a logged and rethrown failure alike.
			if (ofile != null) ofile.close();
		}
	}
	
	private void sendEmessageAndFile() throws Exception {
		// Read the full local path now, because sendFile later replaces em's file name with the
		// short name.
		String localfilename = em.getFileName();
		Appl.toCryptotLog("RemoteFile.sendNew: Create  SignHelper started");
		Sign sign = null;
		if (!Appl.isUseOldKey){
			Appl.toCryptotLog("RemoteFile:Creating Sign (KISC)");
                	Security.addProvider(new GammaTechProvider());
			SignHelper sign_new=null;
                	// One particular keystore setting is mapped to a fixed store name; every other
                	// setting is passed through as it is.
                	if (Appl.KEYSTORE.equals("iKey1000")){
                        	sign_new = new SignHelper("Etransfer", Appl.my_nickpwd.getPasswdString());
                	} else {
                        	sign_new = new SignHelper(Appl.KEYSTORE, Appl.my_nickpwd.getPasswdString());
			}
			sign = Sign.create(new Sign(), Appl.me.getNick(), localfilename, em.getEMessageInputStream(), Appl.serverTime, sign_new);
			sign.setSignNick(Appl.me.getNick());
			sign.setUserId(Appl.me.getId());
	                sign.setSignName(Appl.DN); 
        	        sign.setSignFirm(Appl.DN);
                	sign.setNew(true);
		} else {
			Appl.toCryptotLog("RemoteFile:Creating Sign (OLD)");
			sign = Sign.create(Appl.keystoreuser, localfilename, em.getEMessageInputStream(), Appl.serverTime);
			sign.setUserId(Appl.me.getId());
		}
		Appl.toCryptotLog("RemoteFile:My signture is new:" +sign.isNew());
		Appl.toCryptotLog("RemoteFile:My signature="+ Base64.getMimeEncoder().encodeToString(sign.getSignature()));
		Appl.toClientLog("RemoteFile.sendNew: Sign created.");
		Appl.ejbclnt.sentMessageToServer("Trying sent file from:"+Appl.IPADRESS_CLIENT+":EXTERNAL IP:"+Appl.EXTERNAL_IPADRESS);
		// Confirmation must come after sendFile, since it needs the filesize that sendFile sets.
		sendFile();
		Appl.ejbclnt.confirmFileAndSaveMessage(filesize, em, sign);
		Appl.toClientLog("RemoteFile.sendNew: confirmFileAndSaveMessage: OK. ==> filename: " + em.getFileName());
	}
	
	public static void send(EMessage em) throws Exception {
		RemoteFile rm = new RemoteFile(em);
		rm.sendEmessageAndFile();
	}
	
}
