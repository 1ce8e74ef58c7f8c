/*
 * One numbered section of a file in transit: a byte buffer sized at construction, the section's
 * number counted from 0 and the total count, an id (RemoteFile passes the message id), and a date
 * time that is set separately.
 */
package com.selmetor.common;

import java.io.Serializable;
import java.util.Date;

public class DocFile implements Serializable {

	private byte[] mas;
	private int sectionNumber;
	private int sectionCnt;
	private int id;
	private Date datetime;
	
	public DocFile(int i, int sn, int sc, int size) {
		sectionNumber = sn;
		sectionCnt = sc;
		id = i;
		mas = new byte [size];
	}
	
	public byte[] getMassiv() {
		return mas;
	}
	
	public int getSectionCnt() {
		return sectionCnt;
	}
	
	public int getSectionNumber() {
		return sectionNumber;
	}
	
	public int getId() {
		return id;
	}
	
	public void setDateTime(Date datetime) {
		this.datetime = datetime;
	}
	
	public Date getDateTime() {
		return datetime;
	}
	
}
