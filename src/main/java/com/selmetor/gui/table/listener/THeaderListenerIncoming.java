/*
 * Adds to the incoming-documents header menu a Filter submenu with a date-range item that opens
 * the shared date-range form for this table. The submenu is enabled only when the menu opens over
 * the column whose model index matches the "Recieve time" field; other clicks sort as in the base
 * listener.
 */
package com.selmetor.gui.table.listener;

import com.selmetor.application.Appl;
import com.selmetor.gui.lang.LMenu;
import com.selmetor.gui.lang.LMenuItem;
import com.selmetor.gui.table.TTable;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * КОНКРЕТНАЯ ТАБЛИЦА ВХОДЯЩИХ ДОКУМЕНТОВ ЗАГОЛОВОК ТАБЛИЦЫ
 * 
 */
public class THeaderListenerIncoming extends THeaderListener {

    /**
     * No initializers on purpose: both are assigned in setupHeadPopupMenu, which the base
     * constructor calls, and an initializer here would run after that and replace the menus
     * already added.
     */
    protected LMenu mi_filter;
    protected LMenuItem mi_filterdate;

    public THeaderListenerIncoming(TTable table) {
        super(table);
    }

    public void mouseClicked(MouseEvent e) {
        if (viewColumnClicked < 0) // ищем колонку по нажатию мышки
            return;

        if (isPopup) {
            mi_hideColumn.setEnabled(table.getColumnModel().getColumnCount() > 1);
            mi_showColumn.setEnabled(table.getTStructure().getHideColumnCount() > 0);
            // Compares model indexes, so the check still holds after columns are moved.
            mi_filter.setEnabled(table.getTStructure().getField("Recieve time").getNumber() == modelColumnClicked);
            headerPopupMenu.show(e.getComponent(), table.getMouseX(), table.getMouseY());
        } else
            super.mouseClicked(e);
    }

    public void setupHeadPopupMenu() {
        super.setupHeadPopupMenu();

        mi_filter = new LMenu("Filter", "Фильтр");
        mi_filterdate = new LMenuItem("Date range", "Диапазон дат");

        /**
         * ДИАПАЗОН ДАТ
         */
        Action ac_mi_filterdate = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                Appl.formdaterange.show_me(table);
            }
        };

        mi_filterdate.setAction(ac_mi_filterdate);

        headerPopupMenu.addSeparator();

        mi_filter.add(mi_filterdate);

        headerPopupMenu.add(mi_filter);
    }
}
