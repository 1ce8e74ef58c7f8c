/*
 * Text-field editor whose getSolidDate reorders dash-separated text into a compact form, with
 * layout and text access inherited from XYLLabelEdit.
 */
package com.selmetor.gui.lang;

public class XYLLabelEditDate extends XYLLabelEdit {

	private static final long serialVersionUID = 1L;

	public XYLLabelEditDate(String captioneng, String captionrus, int labelX, int labelY, int labelWidth, int labelAlignment, int editWidth) {
		super(captioneng, captionrus, labelX, labelY, labelWidth, labelAlignment, editWidth);
	}
	public XYLLabelEditDate(String captioneng, String captionrus, int labelX, int labelY, int labelWidth, int editWidth) {
		super(captioneng, captionrus, labelX, labelY, labelWidth, editWidth);
	}
	public XYLLabelEditDate(String captioneng, String captionrus, XYLLabelComponent up, int delta_vertical) {
		super(captioneng, captionrus, up, delta_vertical);
	}
	public XYLLabelEditDate(String captioneng, String captionrus, XYLLabelComponent up) {
		super(captioneng, captionrus, up);
	}
	
	public String getSolidDate() {
		String s = getEditText();
		// Takes characters 6 to the end, then 3 to 4, then 0 to 1, so "12-34-5678" gives
		// "56783412". Text shorter than 6 characters throws StringIndexOutOfBoundsException.
		return s.substring(6)+s.substring(3,5)+s.substring(0,2);
	}

}
