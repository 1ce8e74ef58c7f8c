/*
 * Language-aware label placed by XYConstraints. Its height comes from the current font's metrics,
 * and changing the font through setLabelFont rebuilds the constraints so the stored height and
 * ascent stay matched to that font.
 */
package com.selmetor.gui.lang;

import com.borland.jbcl.layout.XYConstraints;

import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.SwingConstants;

public class XYLLabel extends LLabel {

	private static final long serialVersionUID = 1L;
	protected XYConstraints labelXYConstraints;
	protected int labelX, labelY;
	protected int labelWidth, labelAscent, labelHeight, labelAlignment;
	/**
	 * Height is ascent plus descent, without leading; ascent 12 and descent 3 give a 15-pixel
	 * label. Subclasses read labelAscent and labelHeight to align with this label.
	 */
	private void setupLabelXYConstraints() {
		FontMetrics fm = getFontMetrics(getFont());
		labelAscent = fm.getAscent();
		labelHeight = labelAscent+fm.getDescent();
		labelXYConstraints = new XYConstraints(labelX, labelY, labelWidth, labelHeight);
	}

	public XYLLabel(String captioneng, String captionrus, int labelX, int labelY, int labelWidth, int labelAlignment) {
		super(captioneng, captionrus);
		this.labelX = labelX;
		this.labelY = labelY;
		this.labelWidth = labelWidth;
		setupLabelXYConstraints();
		setHorizontalAlignment(labelAlignment);
	}
	public XYLLabel(String captioneng, String captionrus, int labelX, int labelY, int labelWidth) {
		this(captioneng, captionrus, labelX, labelY, labelWidth, SwingConstants.RIGHT);
	}
	/**
	 * Label with empty text in both languages; the shorter form below defaults to right alignment.
	 */
	public XYLLabel(int labelX, int labelY, int labelWidth, int labelAlignment) {
		this("", "", labelX, labelY, labelWidth, labelAlignment);
	}
	public XYLLabel(int labelX, int labelY, int labelWidth) {
		this(labelX, labelY, labelWidth, SwingConstants.RIGHT);
	}

	public void setLabelFont(Font font) {
		super.setLabelFont(font);
		setupLabelXYConstraints();
	}
	/**
	 * Uses the constraints from construction or the last setLabelFont; a font set through setFont
	 * directly does not rebuild them.
	 */
	public void putOn(Container con) {
		con.add(this, labelXYConstraints);
	}
}
