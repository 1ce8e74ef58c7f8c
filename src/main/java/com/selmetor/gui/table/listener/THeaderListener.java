/*
 * Handles mouse input on a table header: a press records the view and model column under the
 * pointer, a release merges in the popup-trigger flag, and the click then either shows a menu for
 * hiding, restoring and auto-sizing columns or moves that column's sort state on. Sorting goes
 * through sort(), which remembers the renderer of the last sorted column, resets it when another
 * column is sorted, and passes the new direction to the table. mousePressed must run before
 * mouseClicked, because the click reads the fields the press sets.
 */
package com.selmetor.gui.table.listener;

import com.selmetor.gui.GUI;
import com.selmetor.gui.form.FormHideColumns;
import com.selmetor.gui.lang.LCheckBoxMenuItem;
import com.selmetor.gui.lang.LMenuItem;
import com.selmetor.gui.lang.MultiLanguage;
import com.selmetor.gui.table.TTable;
import com.selmetor.gui.table.renderer.TColumnHeaderRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * ЗАГОЛОВОК ТАБЛИЦЫ
 * 
 */
public class THeaderListener extends MouseAdapter implements MultiLanguage {
    protected JPopupMenu headerPopupMenu = new JPopupMenu();

    protected LMenuItem mi_hideColumn = new LMenuItem("Hide column", "Скрыть столбец");
    protected LMenuItem mi_showColumn = new LMenuItem("Show column", "Отобразить столбец");
    protected LCheckBoxMenuItem mi_autoResize = new LCheckBoxMenuItem("Auto width", "Ширина авто");

    protected TTable table;
    /**
     * Both indexes are kept because they can differ once columns are moved or removed: the view
     * index addresses the column model and header renderer, and the model index is what the table
     * sorts by.
     */
    protected int viewColumnClicked;
    protected int modelColumnClicked;
    /**
     * Set on every press and only widened on release, so it is true if either event was a popup
     * trigger.
     */
    protected boolean isPopup;

    /**
     * Starts as a renderer not attached to any column, so the first sort() can call reset() on it
     * without a null check.
     */
    protected TColumnHeaderRenderer oldColumnHeaderRenderer = new TColumnHeaderRenderer();

    /**
     * setupHeadPopupMenu runs before setLanguage, so items a subclass adds in its override are
     * translated too.
     */
    public THeaderListener(TTable table) {
        this.table = table;

        setupHeadPopupMenu();
        setLanguage();
    }

    public void mousePressed(MouseEvent e) {
        table.setMousePoint(e.getPoint());
        viewColumnClicked = table.getMouseColumn();
        modelColumnClicked = table.convertColumnIndexToModel(viewColumnClicked);
        isPopup = e.isPopupTrigger();
    }

    public void mouseReleased(MouseEvent e) {
        // Stored for mouseClicked, which comes after release and chooses between showing the popup
        // and sorting. Some desktops report the popup trigger on press, others on release.
        isPopup = isPopup || e.isPopupTrigger();
    }

    /**
     * Lets the owner say which renderer counts as the last sorted one, so that a later sort() on
     * another column resets its arrow.
     */
    public void setSortColumnHeaderRenderer(TColumnHeaderRenderer oldColumnHeaderRenderer) {
        this.oldColumnHeaderRenderer = oldColumnHeaderRenderer;
    }

    public void mouseClicked(MouseEvent e) {
        if (viewColumnClicked < 0) // ищем колонку по нажатию мышки
            return;

        if (isPopup) {
            // Hiding is offered only while more than one column is visible, so the header never
            // loses its last column; restoring is offered only while something is hidden.
            mi_hideColumn.setEnabled(table.getColumnModel().getColumnCount() > 1);
            mi_showColumn.setEnabled(table.getTStructure().getHideColumnCount() > 0);

            headerPopupMenu.show(e.getComponent(), table.getMouseX(), table.getMouseY());
        } else {
            sort();
        }
    }

    /**
     * Sorts by model column 0, and sort() also lands here once a column's state cycles back to
     * NONE. Example: column 3 pressed three times goes UP, DOWN, NONE; on the third press this
     * runs, column 3's renderer is reset if column 0 has a different one, and column 0's goes to
     * UP and is sorted with false.
     */
    public void sortByRecordNumber() {
        modelColumnClicked = 0;
        viewColumnClicked = table.convertColumnIndexToView(modelColumnClicked);
        sort();
    }

    public void sortByFieldNum(int fieldnum) {
        modelColumnClicked = fieldnum;
        viewColumnClicked = table.convertColumnIndexToView(modelColumnClicked);
        sort();
    }

    // сортировка в зависимости от текущего состояния сортировки колонки
    protected void sort() {
        TColumnHeaderRenderer newColumnHeaderRenderer = table.getColumnHeaderRenderer(viewColumnClicked);
        // Only one header shows an arrow at a time, because the previous renderer is reset before
        // the new one is remembered.
        if (oldColumnHeaderRenderer != newColumnHeaderRenderer) {
            oldColumnHeaderRenderer.reset(); // сброс предыдущей
            oldColumnHeaderRenderer = newColumnHeaderRenderer;
        }
        newColumnHeaderRenderer.pushed(); // изменить состояние

        // The state after pushing picks the action; the flag passed to the table is true only for
        // DOWN.
        int state = newColumnHeaderRenderer.getState();
        if (state == TColumnHeaderRenderer.NONE)
            sortByRecordNumber();
        else
            table.sort(modelColumnClicked, state == TColumnHeaderRenderer.DOWN);
    }

    public void setLanguage() {
        GUI.setContainerLanguage(headerPopupMenu);
    }

    public void setupHeadPopupMenu() {
        Action ac_mi_hideColumn = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // With no visible column there is nothing at viewColumnClicked to hide.
                if (table.getColumnModel().getColumnCount() < 1)
                    return;

                // The column is added to the structure's hidden list, whose count enables the show
                // item, before it is taken out of the view.
                TableColumn tablecolumn = table.getColumnModel().getColumn(viewColumnClicked);
                table.getTStructure().addHideColumn(tablecolumn);
                table.removeColumn(tablecolumn);
            }
        };

        Action ac_mi_showColumn = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // The form gets the view column last pressed in the header along with the table.
                new FormHideColumns(table, viewColumnClicked).show_me();
            }
        };

        Action ac_mi_autoResize = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // When the action runs the check box has already toggled, so its new state picks
                // all-column resizing or none.
                table.setAutoResizeMode(mi_autoResize.getState() ? JTable.AUTO_RESIZE_ALL_COLUMNS : JTable.AUTO_RESIZE_OFF);
            }
        };

        mi_hideColumn.setAction(ac_mi_hideColumn);
        mi_showColumn.setAction(ac_mi_showColumn);
        mi_autoResize.setAction(ac_mi_autoResize);

        headerPopupMenu.add(mi_hideColumn);
        headerPopupMenu.add(mi_showColumn);
        headerPopupMenu.addSeparator();
        headerPopupMenu.add(mi_autoResize);
    }

    public JPopupMenu getPopupMenu() {
        return headerPopupMenu;
    }
}
