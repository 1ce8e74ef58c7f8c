/*
 * Report failure exception carrying a report file name, or the placeholder "- null -" when only a
 * message is given.
 */
package com.selmetor.report;

import com.selmetor.common.EtradeException;

public class ReportException extends EtradeException {
	
	private String repfilename;
	
	
	public ReportException(String mes) {
		super(mes);
		repfilename = "- null -";
	}
	

	public ReportException(String repfilename, String mes) {
		super(mes);
		this.repfilename = repfilename;
	}

	
	public String getRepfilename() {
		return repfilename;
	}

	
}
