/*
 * Not-found exception built from a message, a message plus a cause, or the numeric id of the
 * missing object.
 */
package com.selmetor.common;

public class ObjectNotFoundException extends EtradeException {
    
	/**
	 * Stays 0 unless the id constructor or setIdObject sets it.
	 */
	protected int idObject;
	
	public ObjectNotFoundException (String mes){
	    super (mes);
	}

	public ObjectNotFoundException(String mes, Exception e) {
	    super(mes, e);
	}
	
	public ObjectNotFoundException(int idObject) {
	    super("");
	    this.idObject = idObject;
	}
	
	public void setIdObject(int idObject) {
		this.idObject = idObject;
	}
	
	public int getIdObject() {
		return idObject;
	}
}
