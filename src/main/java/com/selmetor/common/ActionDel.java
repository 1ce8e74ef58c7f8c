/*
 * Base for delete actions, holding the id of the record that a subclass's doIt removes.
 */
package com.selmetor.common;

public abstract class ActionDel extends Action {

	protected int idObject;

	public int getIdObject() {
		return idObject;
	}

	public ActionDel(int idObject) {
		this.idObject = idObject;
	}
	
	
	public abstract void doIt() throws Exception;
	
}
