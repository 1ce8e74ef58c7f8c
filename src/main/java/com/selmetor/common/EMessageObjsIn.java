/*
 * Incoming message row; save writes it under the user's nick and an "in" subdirectory through
 * EMessageObjs.save.
 */
package com.selmetor.common;

import com.selmetor.application.Appl;

import java.io.File;

public class EMessageObjsIn extends EMessageObjs implements Objs {
	
	public EMessageObjsIn() {
		super();
	}
	
	public EMessageObjsIn(EMessage em) {
		super(em);
	}
	
	public void save()
		throws Exception
	{
		String subdir = Appl.getUserNick()+File.separator+"in"+File.separator;
		super.save(subdir);
	}
	
}
