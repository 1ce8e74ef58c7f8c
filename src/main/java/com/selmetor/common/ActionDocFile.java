/*
 * Receives one section of a file and appends its bytes to a file named by filename in the dated
 * "in" directory, showing progress in the status bar. On section 0, an existing file of that name
 * is first renamed with "_" and the id inserted before its extension. The last section logs
 * completion and clears the status bar.
 */
package com.selmetor.common;

import com.selmetor.application.Appl;
import com.selmetor.util.FileIO;

import java.io.FileOutputStream;

public class ActionDocFile extends Action {

	private DocFile docfile;
	private String filename;
	public ActionDocFile(DocFile docfile, String filename) {
		this.docfile = docfile;
		this.filename = filename;
	}
	@Override
	public void doIt() throws Exception {
		String filenamefull = Appl.createDir("in", docfile.getDateTime()) + filename;
		int seccnt = docfile.getSectionCnt();
		int secnum = docfile.getSectionNumber();
		if (secnum == 0 && FileIO.isExist(filenamefull)) {
			String oldfilenamefull = FileIO.insertBeforeExt(filenamefull, "_" + String.valueOf(docfile.getId()));
			FileIO.rename(filenamefull, oldfilenamefull);
			Appl.toClientLog("ActionDocFile.doIt: old file has been ranamed to: " + oldfilenamefull);
		}
		String stat = filename + " " + secnum + ":" + seccnt;
		Appl.winmain.putStatusBarLabel_2("Receiving " + stat, "Получаем "+stat);
		// The file is opened in append mode, so the sections form the file only if they are
		// applied in order from 0.
		FileOutputStream ifile = new FileOutputStream(filenamefull, true);
		try {
			ifile.write(docfile.getMassiv());
		} finally {
			ifile.close();
		}
		// Section numbers count from 0: with seccnt 3 the last is section 2, and 3 - 2 = 1.
		if (seccnt-secnum <= 1) {
			Appl.toClientLog("ActionDocFile.doIt: Has been received file: " + filename);
			Appl.winmain.putStatusBarLabel_2("");
		}
	}

}
