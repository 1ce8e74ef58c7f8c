/*
 * Renders each body cell by turning the view column into its model index, since columns can be
 * moved or removed from view, and letting that model column's field build the component.
 */
package com.selmetor.gui.table.renderer;

import com.selmetor.gui.table.TTable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * ОСНОВНАЯ ЯЧЕЙКА
 * 
 */
public class TCellRenderer implements TableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        TTable ttable = (TTable) table;
        int modelColumn = table.convertColumnIndexToModel(column);
        return ttable.getTField(modelColumn).getCellComponent(ttable, value, isSelected, hasFocus, row);
    }
}
