package com.selmetor.gui.bar;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JPanel;

/**
 * The place the tool bar docks in: when the bar is dragged out or docked back, the panel lays
 * itself out again so that the window gives the room back or makes it.
 */
public class PanelDockable extends JPanel implements ContainerListener {

	private static final long serialVersionUID = 1L;

	public void componentAdded(ContainerEvent e) {
		relayout();
	}

	public void componentRemoved(ContainerEvent e) {
		relayout();
	}

	private void relayout() {
		revalidate();
		repaint();
	}
}
