/*
 * Label paired with a single-line text field, positioned by XYLLabelComponent, with text access
 * methods that read and write the field directly.
 */
package com.selmetor.gui.lang;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class XYLLabelEdit extends XYLLabelComponent {

	private static final long serialVersionUID = 1L;

	public XYLLabelEdit(String captioneng, String captionrus, int labelX, int labelY, int labelWidth,
			int labelAlignment, int editWidth) {
		super(captioneng, captionrus, labelX, labelY, labelWidth, labelAlignment, new JTextField(), editWidth);
	}
	public XYLLabelEdit(String captioneng, String captionrus, int labelX, int labelY, int labelWidth,
			int editWidth) {
		this(captioneng, captionrus, labelX, labelY, labelWidth, SwingConstants.RIGHT, editWidth);
	}
	public XYLLabelEdit(String captioneng, String captionrus, XYLLabelComponent up, int delta_vertical) {
		super(captioneng, captionrus, new JTextField(), up, delta_vertical);
	}
	public XYLLabelEdit(String captioneng, String captionrus, XYLLabelComponent up) {
		this(captioneng, captionrus, up, DELTA_VERTICAL);
	}
	public JTextField getJTextField() { return (JTextField)component; }
	public String getEditText() { return getJTextField().getText(); }
	public void setEditText(String text) { getJTextField().setText(text); }
	public void delEditText() { setEditText(""); }
	public void requestJTextFieldFocus() { getJTextField().requestFocus(); }
	/**
	 * Only swaps the component reference: the constraints are not recomputed, and neither field is
	 * added to or removed from any container.
	 */
	public void setJTextField(JTextField j) { this.component = j; }
	/**
	 * The cast works only after setJTextField has put in a JFormattedTextField; the constructors
	 * build a plain JTextField, which throws ClassCastException here.
	 */
	public JFormattedTextField getFormatField() { return (JFormattedTextField)getJTextField(); }
}
