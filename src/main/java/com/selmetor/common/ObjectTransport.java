package com.selmetor.common;

import java.io.Serializable;

/**
 * Base of the objects that travel between client and server (users, members, messages,
 * certificates): each has the id the server gave it.
 */
public class ObjectTransport implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;

	public ObjectTransport() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
