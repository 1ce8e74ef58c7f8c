package com.selmetor.gui.tools;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An empty icon as large as BevelArrowIcon, so that sorted and unsorted column headers line up.
 */
public class BlankIcon implements Icon {

	public void paintIcon(Component c, Graphics g, int x, int y) {
	}

	public int getIconWidth() {
		return BevelArrowIcon.SIZE;
	}

	public int getIconHeight() {
		return BevelArrowIcon.SIZE;
	}
}
