/*
 * Draws one header cell whose look follows that renderer's own sort state, which cycles NONE, UP,
 * DOWN on each pushed() and returns to NONE on reset(). All instances share three static buttons,
 * one per state, so rendering picks the button for the state, writes the column caption into it
 * and returns it for immediate painting.
 */
package com.selmetor.gui.table.renderer;

import com.selmetor.gui.Attr;
import com.selmetor.gui.table.TTable;
import com.selmetor.gui.tools.BevelArrowIcon;
import com.selmetor.gui.tools.BlankIcon;

import java.awt.Component;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * СТОЛБЕЦ ЗАГОЛОВКА ТАБЛИЦЫ
 * 
 */
public class TColumnHeaderRenderer implements TableCellRenderer, Serializable {
    public static final int NONE = 0;
    public static final int DOWN = 1;
    public static final int UP = 2;

    /**
     * These shared buttons belong to no component tree, so look-and-feel changes reach them only
     * through updateUI_ext().
     */
    private static JButton clearButton = new JButton();
    private static JButton downButton = new JButton();
    private static JButton upButton = new JButton();

    private int state = NONE;

    static {
        clearButton.setMargin(Attr.INSETS0000);
        clearButton.setHorizontalTextPosition(SwingConstants.LEFT);
        clearButton.setIcon(new BlankIcon());

        downButton.setMargin(Attr.INSETS0000);
        downButton.setHorizontalTextPosition(SwingConstants.LEFT);
        downButton.setIcon(new BevelArrowIcon(1, false, false));
        downButton.setPressedIcon(new BevelArrowIcon(1, false, true));

        upButton.setMargin(Attr.INSETS0000);
        upButton.setHorizontalTextPosition(SwingConstants.LEFT);
        upButton.setIcon(new BevelArrowIcon(0, false, false));
        upButton.setPressedIcon(new BevelArrowIcon(0, false, true));
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        TTable ttable = (TTable) table;
        int modelColumn = table.convertColumnIndexToModel(column);

        JButton button = state == NONE ? clearButton : state == DOWN ? downButton : upButton;

        button.setText(ttable.getTField(modelColumn).getCaption());
        // The arrow buttons are drawn pressed and armed so the sorted column looks pushed in,
        // while the clear button stays raised.
        button.getModel().setPressed(button != clearButton);
        button.getModel().setArmed(button != clearButton);

        return button;
    }

    public void pushed() {
        // Example: a fresh renderer pushed three times goes UP, then DOWN, then NONE.
        state = state == NONE ? UP : state == UP ? DOWN : NONE;
    }

    public void reset() {
        state = NONE;
    }

    public int getState() {
        return state;
    }

    public static void updateUI_ext() {
        clearButton.updateUI();
        downButton.updateUI();
        upButton.updateUI();
    }
}
