package com.selmetor.common;

import java.io.Serializable;

/**
 * An error code of the clearing centre with its description.
 */
public class CdErrCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String descr;

	public CdErrCode(int id, String descr) {
		this.id = id;
		this.descr = descr;
	}

	public int getId() {
		return id;
	}

	public String getDescr() {
		return descr;
	}
}
