/*
 * Label paired with a check box, laid out by XYLLabelComponent either at explicit coordinates or
 * one row below another labelled component.
 */
package com.selmetor.gui.lang;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class XYLLabelCheckBox extends XYLLabelComponent {

	private static final long serialVersionUID = 1L;

	public XYLLabelCheckBox(String captioneng, String captionrus, int labelX, int labelY, int labelWidth,
			int labelAlignment, int editWidth) {
		super(captioneng, captionrus, labelX, labelY, labelWidth, labelAlignment, new JCheckBox(), editWidth);
	}
	public XYLLabelCheckBox(String captioneng, String captionrus, int labelX, int labelY, int labelWidth,
			int editWidth) {
		this(captioneng, captionrus, labelX, labelY, labelWidth, SwingConstants.RIGHT, editWidth);
	}
	/**
	 * Stacks under up, reusing up's label x, label width and component width, with delta_vertical
	 * pixels below up's label.
	 */
	public XYLLabelCheckBox(String captioneng, String captionrus, XYLLabelComponent up, int delta_vertical) {
		super(captioneng, captionrus, new JCheckBox(), up, delta_vertical);
	}
	public XYLLabelCheckBox(String captioneng, String captionrus, XYLLabelComponent up) {
		this(captioneng, captionrus, up, DELTA_VERTICAL);
	}
	/**
	 * The cast holds because each constructor supplies a JCheckBox.
	 */
	public JCheckBox getCheckBox() { return (JCheckBox)component; }
}
