/*
 * Draws an 11-pixel triangle pointing up or down, filled and outlined with look-and-feel colours
 * read once in the constructor; any direction other than UP is drawn pointing down.
 */
package com.selmetor.gui.tools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The sort arrow of a column header: up (0) or down (1), drawn with a bevel, raised or lowered,
 * darker while pressed.
 */
public class BevelArrowIcon implements Icon {
	public static final int UP = 0;
	public static final int DOWN = 1;
	static final int SIZE = 11;

	private final int direction;
	private final Color edge1;
	private final Color edge2;
	private final Color fill;

	public BevelArrowIcon(int direction, boolean isRaisedView, boolean isPressedView) {
		this.direction = direction;
		Color light = UIManager.getColor("controlLtHighlight");
		Color dark = UIManager.getColor("controlShadow");
		// A raised view and a lowered view swap the two edge colours.
		edge1 = isRaisedView ? light : dark;
		edge2 = isRaisedView ? dark : light;
		fill = isPressedView ? UIManager.getColor("controlDkShadow") : UIManager.getColor("controlShadow");
	}

	/**
	 * With SIZE 11 an up arrow has corners (x,y+9), (x+5,y+1) and (x+10,y+9); edge1 draws the left
	 * side and edge2 draws the right side and the base, so a raised arrow is light on the left.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		int mid = SIZE / 2;
		int[] xs = { x, x + mid, x + SIZE - 1 };
		int[] ys = direction == UP ? new int[] { y + SIZE - 2, y + 1, y + SIZE - 2 } : new int[] { y + 1, y + SIZE - 2, y + 1 };
		g.setColor(fill);
		g.fillPolygon(xs, ys, 3);
		g.setColor(edge1);
		g.drawLine(xs[0], ys[0], xs[1], ys[1]);
		g.setColor(edge2);
		g.drawLine(xs[1], ys[1], xs[2], ys[2]);
		g.drawLine(xs[2], ys[2], xs[0], ys[0]);
	}

	public int getIconWidth() {
		return SIZE;
	}

	public int getIconHeight() {
		return SIZE;
	}
}
