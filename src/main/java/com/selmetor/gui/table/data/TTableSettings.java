/*
 * Serializable window geometry and visibility for a table window, starting at 5,5 with a size of
 * 300 by 200 and visible.
 */
package com.selmetor.gui.table.data;

import com.selmetor.gui.window.WindowTable;

import java.io.Serializable;

public class TTableSettings implements Serializable {
    private static final long serialVersionUID = 1L;



    public int x= 5;
    public int y= 5;
    public int width= 300;
    public int heigth= 200;
    public boolean visible= true;


    /**
     * Captures the window's current position, size and visibility.
     */
    public void set(WindowTable wintable) {
        x= wintable.getX();
        y= wintable.getY();
        width= wintable.getWidth();
        heigth= wintable.getHeight();
        visible=wintable.isVisible();
    }

}
