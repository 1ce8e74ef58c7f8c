/*
 * Adapts a User into an Objs row by copying the id, nick, names, role, member code and IP address
 * from the source.
 */
package com.selmetor.common;

public class UserObjs extends User implements Objs {

	public UserObjs() {
		super();
	}

	public UserObjs(User u) {
		super();
		super.setId(u.getId());
		super.setNick(u.getNick());
		super.setName(u.getName());
		super.setSurname(u.getSurname());
		super.setPatronymic(u.getPatronymic());
		super.setType(u.getType());
		super.setMemberCode(u.getMemberCode());
                super.setIpadress(u.getIpadress());
	}

	@Override
	public Object[] getObjects() {
		// The role is exported as its getTypeStr label rather than the int code, and it sits
		// between member code and surname.
		return new Object[] { new Integer(super.getId()), super.getNick(),
				super.getMemberCode(), super.getTypeStr(),
				super.getSurname(), super.getName(), super.getPatronymic(), super.getIpadress() };
	}

}
