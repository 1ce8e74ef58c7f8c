/*
 * Serializable record of a window's position, size and visibility; defaults start at 0,0 covering
 * GUI.MAX_X by GUI.MAX_Y less SYSTRAY_HEIGHT, and set copies all five values from a live Window.
 */
package com.selmetor.gui.window;

import com.selmetor.gui.GUI;

import java.io.Serializable;

public class WindowSettings implements Serializable {

	public final int SYSTRAY_HEIGHT = 25;
	
	public int x = 0;
	public int y = 0;
	public int width = GUI.MAX_X - x*2;
	public int heigth = GUI.MAX_Y - y*2 - SYSTRAY_HEIGHT;
	public boolean visible = true;
	
	
	public void set(Window win) {
		x      = win.getX();
		y      = win.getY();
		width  = win.getWidth();
		heigth = win.getHeight();
		visible= win.isVisible();
	}
	
}
