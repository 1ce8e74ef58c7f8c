/*
 * Carries one Member. doIt logs its name and id, wraps it in MemberObjs and hands it to the
 * members table for add-or-update.
 */
package com.selmetor.common;

import com.selmetor.application.Appl;

public class ActionAddUpdMember extends ActionAddUpd {

	private Member member;
	
	public ActionAddUpdMember(Member member) {
		this.member = member;
	}
	
	Member getMember() {
		return member;
	}
	
	@Override
	public void doIt() throws Exception {
		Appl.toClientLog("ActionAddUpdMember.doIt: "
			+"name="+member.getFullname()
			+", id="+member.getId());
		Appl.getTableMembers().doActionAddUpd(new MemberObjs(member));
	}

}
