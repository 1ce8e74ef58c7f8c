/*
 * Outgoing message row; save writes it under the user's nick and an "out" subdirectory through
 * EMessageObjs.save.
 */
package com.selmetor.common;

import com.selmetor.application.Appl;

import java.io.File;

public class EMessageObjsOut extends EMessageObjs implements Objs {
	
	public EMessageObjsOut() {
		super();
	}
	
	public EMessageObjsOut(EMessage em) {
		super(em);
	}
	
	public void save()
		throws Exception
	{
		String subdir = Appl.getUserNick()+File.separator+"out"+File.separatorChar;
		super.save(subdir);
	}
	
}
