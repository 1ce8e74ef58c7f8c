/*
 * After logging, doIt removes the record with the held id from the users table.
 */
package com.selmetor.common;

import com.selmetor.application.Appl;

public class ActionDelUser extends ActionDel {

	public ActionDelUser(int idObject) {
		super(idObject);
	}

	@Override
	public void doIt() throws Exception {
		Appl.toClientLog("ActionDelUser.doIt: id="+idObject);
		Appl.getTableUsers().delRecord(idObject);
	}

}
