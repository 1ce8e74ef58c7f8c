/*
 * Adapts a JDateField as a JTable cell editor. The table passes the cell's Date into the field,
 * the field itself is returned as the editor component, and the field's current date is read back
 * as the cell value. A CellEditorActionListener bound to this editor is added to the field at
 * construction. Stop and cancel notifications go to CellEditorListeners held in a ListenerList,
 * whose array type comes from the empty CellEditorListener array given to it.
 */
package lt.selmera.swing;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import lt.selmera.util.ListenerList;

public class JDateCellEditor implements TableCellEditor {

    public JDateCellEditor() {
        this(new JDateField());
    }

    public JDateCellEditor(JDateField field) {
        changeEvent = new ChangeEvent(this);
        listenerList = new ListenerList(new CellEditorListener[0]);
        dateField = field;
        // Sets the popup's action click count to 1, where a standalone JDateField uses 0.
        dateField.getPopupCalendar().setActionMouseClickCount(1);
        dateField.addActionListener(new CellEditorActionListener(this));
    }

    @Override
    public Object getCellEditorValue() {
        return dateField.getDate();
    }

    @Override
    public Component getTableCellEditorComponent(JTable t, Object value, boolean isSelected, int row, int column) {
        dateField.updateDataComboBoxUI();
        dateField.setDate((Date) value);
        return dateField;
    }

    @Override
    public boolean shouldSelectCell(EventObject e) {
        if (JDateField.guardFlag == 0) {
            // ID 506 is MouseEvent.MOUSE_DRAGGED, so a drag does not select the cell but any other
            // event does.
            if (e instanceof MouseEvent)
                return ((MouseEvent) e).getID() != 506;
            return true;
        }
        return e instanceof MouseEvent;
    }

    @Override
    public boolean isCellEditable(EventObject e) {
        if (JDateField.guardFlag == 0) {
            // Mouse events start editing only on a double click or more; keyboard and other events
            // start it at once.
            if (e instanceof MouseEvent)
                return ((MouseEvent) e).getClickCount() >= 2;
            return true;
        }
        return e instanceof MouseEvent;
    }

    @Override
    public boolean stopCellEditing() {
        // The current value is always accepted; stopping never fails.
        fireEditingStopped();
        return true;
    }

    @Override
    public void cancelCellEditing() {
        fireEditingCanceled();
    }

    @Override
    public void addCellEditorListener(CellEditorListener l) {
        listenerList.add(l);
    }

    @Override
    public void removeCellEditorListener(CellEditorListener l) {
        listenerList.remove(l);
    }

    /**
     * One ChangeEvent, created in the constructor, is reused for every notification.
     */
    protected void fireEditingStopped() {
        CellEditorListener listeners[] = (CellEditorListener[]) listenerList.getListeners();
        int i = 0;
        // with the guard flag set the first pass runs before the bound check
        boolean skipCheck = JDateField.guardFlag != 0;
        while (skipCheck || i < listeners.length) {
            skipCheck = false;
            listeners[i].editingStopped(changeEvent);
            i++;
        }
    }

    protected void fireEditingCanceled() {
        CellEditorListener listeners[] = (CellEditorListener[]) listenerList.getListeners();
        int i = 0;
        boolean skipCheck = JDateField.guardFlag != 0;
        while (skipCheck || i < listeners.length) {
            skipCheck = false;
            listeners[i].editingCanceled(changeEvent);
            i++;
        }
    }

    private JDateField dateField;
    private transient ChangeEvent changeEvent;
    private ListenerList listenerList;
}
