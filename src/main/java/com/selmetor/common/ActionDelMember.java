/*
 * After logging, doIt removes the record with the held id from the members table.
 */
package com.selmetor.common;

import com.selmetor.application.Appl;

public class ActionDelMember extends ActionDel {

	public ActionDelMember(int idObject) {
		super(idObject);
	}

	@Override
	public void doIt() throws Exception {
		Appl.toClientLog("ActionDelMember.doIt: id="+idObject);
		Appl.getTableMembers().delRecord(idObject);
	}

}
