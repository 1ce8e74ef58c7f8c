/*
 * Label paired with a masked field that accepts two digits, a dash, two digits, a dash and four
 * digits. Positioning comes from XYLLabelComponent, and text access goes straight to the formatted
 * field.
 */
package com.selmetor.gui.lang;

import java.text.ParseException;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

public class XYLLabelFormatterEdit extends XYLLabelComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * ParseException is declared because the MaskFormatter constructor can raise it for a bad
	 * mask.
	 */
	public XYLLabelFormatterEdit(String captioneng, String captionrus, int labelX, int labelY, int labelWidth, int labelAlignment, int editWidth) throws ParseException {
		super(captioneng, captionrus, labelX, labelY, labelWidth, labelAlignment, new JFormattedTextField(new MaskFormatter("##-##-####")), editWidth);
	}
	public XYLLabelFormatterEdit(String captioneng, String captionrus, int labelX, int labelY, int labelWidth, int editWidth) throws ParseException {
		this(captioneng, captionrus, labelX, labelY, labelWidth, SwingConstants.RIGHT, editWidth);
		
	}
	/**
	 * Stacks below up the same way the other labelled components do, with a new masked field.
	 */
	public XYLLabelFormatterEdit(String captioneng, String captionrus, XYLLabelComponent up, int delta_vertical) throws ParseException {
		super(captioneng, captionrus, new JFormattedTextField(new MaskFormatter("##-##-####")), up, delta_vertical);
		
	}
	public XYLLabelFormatterEdit(String captioneng, String captionrus, XYLLabelComponent up) throws ParseException {
		this(captioneng, captionrus, up, DELTA_VERTICAL);
	}
	/**
	 * The cast holds because each constructor supplies a JFormattedTextField.
	 */
	public JFormattedTextField getJFormattedTextField() { return (JFormattedTextField)component; }
	public String getEditText() { return getJFormattedTextField().getText(); }
	public void setEditText(String text) { getJFormattedTextField().setText(text); }
	public void delEditText() { setEditText(""); }
	public void requestJTextFieldFocus() { getJFormattedTextField().requestFocus(); }

}
