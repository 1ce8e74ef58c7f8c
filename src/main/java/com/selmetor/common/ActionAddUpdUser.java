/*
 * Carries one User. doIt logs its nick and id, wraps it in UserObjs and passes it to the users
 * table for add-or-update.
 */
package com.selmetor.common;

import com.selmetor.application.Appl;

public class ActionAddUpdUser extends ActionAddUpd {

	private User user;
	
	public ActionAddUpdUser(User user) {
		this.user = user;
	}
	
	User getUser() {
		return user;
	}

	@Override
	public void doIt() throws Exception {
		Appl.toClientLog("ActionAddUpdUser.doIt: "
			+"nick="+user.getNick()
			+", id="+user.getId());
		Appl.getTableUsers().doActionAddUpd(new UserObjs(user));
	}

}
