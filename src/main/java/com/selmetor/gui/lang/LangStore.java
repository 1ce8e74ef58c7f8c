/*
 * Holds one English and one Russian string. get chooses between them from the global Appl.lang
 * setting on every call, so the result follows later language switches without any refresh of the
 * store.
 */
package com.selmetor.gui.lang;

import com.selmetor.application.Appl;

import java.io.Serializable;

public class LangStore implements Serializable {

	private static final long serialVersionUID = 1L;
	
	protected String stringeng;
	protected String stringrus;
	
	public LangStore(String stringeng, String stringrus) {
		this.stringeng = stringeng; this.stringrus = stringrus;
	}
	public LangStore(String string) {
		this.stringeng = string; this.stringrus = string;
	}
	public LangStore() {
		this("", "");
	}
	
	public void set(String stringeng, String stringrus) {
		this.stringeng = stringeng; this.stringrus = stringrus;
	}
	public String get() {
		return Appl.lang.isRus() ? stringrus : stringeng;
	}
	/**
	 * Matches "eng" or "rus" exactly and case-sensitively; any other alias gives null, and a null
	 * alias throws NullPointerException.
	 */
	public String get(String langalias) {
		if (langalias.equals("eng")) return stringeng;
		if (langalias.equals("rus")) return stringrus;
		return null;
	}
	
	public void del() {
		set("", "");
	}
}
