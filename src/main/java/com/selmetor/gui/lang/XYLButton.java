/*
 * Language-aware button that carries its own XYConstraints position and size, built once in the
 * constructor. putOn adds the button to a container with those constraints.
 */
package com.selmetor.gui.lang;

import com.borland.jbcl.layout.XYConstraints;

import java.awt.Container;

import javax.swing.SwingConstants;

public class XYLButton extends LButton {

	private static final long serialVersionUID = 1L;

	protected XYConstraints buttonXYConstraints;
	protected int buttonX, buttonY;
	protected int buttonWidth, buttonAscent, buttonHeight, buttonAlignment;
	private void setupButtonXYConstraints() {
		buttonXYConstraints = new XYConstraints(buttonX, buttonY, buttonWidth, buttonHeight);
	}

	public XYLButton(String captioneng, String captionrus, int buttonX, int buttonY, int buttonWidth, int buttonHeight, int buttonAlignment) {
		super(captioneng, captionrus);
		this.buttonX = buttonX;
		this.buttonY = buttonY;
		this.buttonWidth = buttonWidth;
		this.buttonHeight = buttonHeight;
		setupButtonXYConstraints();
		setHorizontalAlignment(buttonAlignment);
	}
	public XYLButton(String captioneng, String captionrus, int buttonX, int buttonY, int buttonWidth, int buttonHeight) {
		this(captioneng, captionrus, buttonX, buttonY, buttonWidth, buttonHeight, SwingConstants.CENTER);
	}
	/**
	 * Places the button 5 pixels to the right of the given area, at its y and height. For (10, 20,
	 * 100, 18) with width 60 the result is (115, 20, 60, 18).
	 */
	public XYLButton(String captioneng, String captionrus, XYConstraints xyconstraints, int buttonWidth) {
		this(captioneng, captionrus, xyconstraints.getX()+xyconstraints.getWidth()+5, xyconstraints.getY(), buttonWidth, xyconstraints.getHeight());
	}

	/**
	 * The constraints are never recomputed after construction, so the button keeps its original
	 * place.
	 */
	public void putOn(Container con) {
		con.add(this, buttonXYConstraints);
	}
	public XYConstraints getXYConstraints() { return buttonXYConstraints; }
	/**
	 * Sets only the displayed text and leaves ls_caption as it was, so a later setLanguage brings
	 * back the stored caption.
	 */
	public void setText(LangStore ls) {
		setText(ls.get());
	}
}
