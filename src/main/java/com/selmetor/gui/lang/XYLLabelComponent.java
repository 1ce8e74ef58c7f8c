/*
 * Base for a label plus an editing component on an XYConstraints layout. The label's position and
 * font metrics decide where the component goes: to the right of the label, with its bottom near
 * the label baseline. Subclasses supply the component, putOn adds both parts and removeFrom
 * removes both. The delta and font setters recompute the component constraints.
 */
package com.selmetor.gui.lang;

import com.borland.jbcl.layout.XYConstraints;

import java.awt.Container;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

public abstract class XYLLabelComponent extends XYLLabel {

	private static final long serialVersionUID = 1L;
	protected static final int DELTA_HORIZONTAL = 7;
	protected static final int DELTA_VERTICAL = 10;
	protected static final int COMP_HEIGHT_INC = 3;
	protected JComponent component;
	protected XYConstraints componentXYConstraints;
	protected int componentX, componentY, componentWidth, componentHeight;
	protected int delta_h = DELTA_HORIZONTAL;
	/**
	 * Added to x between label and component in setupComponentXYConstraints; setDeltaV changes it.
	 */
	protected int delta_v = DELTA_VERTICAL;

	protected void setupComponentXYConstraints() {
		componentHeight = component.getFontMetrics(component.getFont()).getHeight()+COMP_HEIGHT_INC;
		
		// The compound assignment truncates to int: a font height of 16 gives 19, and 19 * 1.2 =
		// 22.8 becomes 22.
		if (component instanceof JComboBox) componentHeight *= 1.2;
		// align the component's bottom with the label's baseline
		componentY = labelY + labelAscent - componentHeight+3;
		// For labelY 20, ascent 12 and height 19 a text field gets y = 20 + 12 - 19 + 3 = 16. A
		// combo box of height 22 gets 13 + 5 = 18.
		if (component instanceof JComboBox) componentY += 5;
		// With labelX 10, labelWidth 100 and delta_v 10 the component starts at x 120.
		componentX = labelX + delta_v + labelWidth;
		componentXYConstraints = new XYConstraints(componentX, componentY, componentWidth, componentHeight);
	}
	protected XYLLabelComponent(String captioneng, String captionrus, int labelX, int labelY, int labelWidth,
			int labelAlignment, JComponent component, int componentWidth) {
		super(captioneng, captionrus, labelX, labelY, labelWidth, labelAlignment);
		this.component = component;
		this.componentWidth = componentWidth;
		setupComponentXYConstraints();
	}
	/**
	 * Uses the given height and puts the component 3 pixels above the label's top instead of
	 * deriving both from the font. A later setDeltaV, setFontLabel or setFontAll replaces them
	 * with font-based values.
	 */
	protected XYLLabelComponent(String captioneng, String captionrus, int labelX, int labelY, int labelWidth,
			int labelAlignment, JComponent component, int componentWidth, int componentHeight) {
		super(captioneng, captionrus, labelX, labelY, labelWidth, labelAlignment);
		this.component = component;
		this.componentWidth = componentWidth;
		this.componentHeight = componentHeight;
		componentY = labelY -3;
		componentX = labelX + delta_v + labelWidth;
		componentXYConstraints = new XYConstraints(componentX, componentY, componentWidth, componentHeight);
	}
	/**
	 * Next row under up: y = up.labelY + up.labelHeight + delta_vertical, for example 20 + 15 + 10
	 * = 45. x, label width and component width are copied from up, and alignment is right.
	 */
	public XYLLabelComponent(String captioneng, String captionrus, JComponent component, XYLLabelComponent up, int delta_vertical) {
		this(captioneng, captionrus, up.labelX, up.labelY+up.labelHeight+delta_vertical, up.labelWidth, SwingConstants.RIGHT, component, up.componentWidth);
	}
	public void setDeltaV(int delta_v) {
		this.delta_v = delta_v;
		setupComponentXYConstraints();
	}
	public void setFontLabel(Font font) {
		super.setLabelFont(font);
		setupComponentXYConstraints();
	}
	/**
	 * The constraints are not recomputed here, so the component keeps its earlier height and y.
	 */
	public void setFontComponent(Font font) {
		component.setFont(font);
	}
	public void setFontAll(Font font) {
		super.setLabelFont(font);
		component.setFont(font);
		setupComponentXYConstraints();
	}
	public void setVisibleAll(boolean visible) {
		super.setVisible(visible);
		component.setVisible(visible);
	}
	public void setEnabledAll(boolean enable) {
		super.setEnabled(enable);
		component.setEnabled(enable);
	}
	public void setEnabledComponent(boolean enable) {
		component.setEnabled(enable);
	}
	public void requestComponentFocus() {
		component.requestFocus();
	}
	/**
	 * The component is added with the constraints current at this moment. Later setter calls build
	 * new constraint objects and do not move a component already added.
	 */
	public void putOn(Container con) {
		super.putOn(con);
		con.add(component, componentXYConstraints);
	}
	/**
	 * The repaint clears the area the two parts occupied.
	 */
	public void removeFrom(Container con) {
		con.remove(this);
		con.remove(component);
		con.repaint();
	}
	public XYConstraints getJCompXYConstraints() { return componentXYConstraints; }
}
