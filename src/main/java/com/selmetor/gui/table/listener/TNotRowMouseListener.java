/*
 * Forwards mouse events on the table area outside its rows to the table: each press passes its
 * point, a popup trigger on press or on release calls the right-click handler, and a click with a
 * count above one calls the double-click handler.
 */
package com.selmetor.gui.table.listener;

import com.selmetor.gui.table.TTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class TNotRowMouseListener extends MouseAdapter {
    private TTable table;

    public TNotRowMouseListener(TTable table) {
        this.table = table;
    }

    public void mousePressed(MouseEvent e) {
        table.mouse_NotRowClick_act(e.getPoint());
        if(e.isPopupTrigger()) table.mouse_NotRowRightClick_act();
    }

    public void mouseReleased(MouseEvent e) {
        // The popup trigger comes on release on Windows, on press elsewhere.
        if(e.isPopupTrigger()) table.mouse_NotRowRightClick_act(); 
    }
    public void mouseClicked(MouseEvent e) {
        if(e.getClickCount() > 1) table.mouse_NotRowDoubleClick_act();
    }
}
