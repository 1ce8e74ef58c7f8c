package com.selmetor.gui.table.listener;

import com.selmetor.gui.table.TTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * СПИСОК ЗАПИСЕЙ ПО ЩЕЛЧКУ
 * 
 */
public class TRowMouseListener extends MouseAdapter {
    private TTable table;

    public TRowMouseListener(TTable table) {
        this.table = table;
    }

    public void mousePressed(MouseEvent e) {
        // Forwards the press point of a click on a row.
        table.mouse_RowClick_act(e.getPoint());
        if(e.isPopupTrigger()) table.mouse_RowRightClick_act();
    }

    public void mouseReleased(MouseEvent e) {
        // The popup trigger comes on release on Windows, on press elsewhere.
        if(e.isPopupTrigger()) table.mouse_RowRightClick_act();
    }

    public void mouseClicked(MouseEvent e) {
        // Fires for every click count above 1, including the third click of a triple click.
        if(e.getClickCount() > 1) table.mouse_RowDoubleClick_act();
    }
}
