/*
 * Holds one table row: a list of cells, the object id, the row the record currently occupies and
 * the owning table, whose structure maps field aliases to column numbers. Typed getters and
 * setters, by column or by alias, all go through getValueAt and setValueAt. Alias lookups go
 * through getTStructure, so a table must be set before they are used. Attribute changes are queued
 * onto the Swing event thread, which updates the cells and then tells the record set to repaint
 * the row.
 */
package com.selmetor.gui.table.data;

import com.selmetor.common.ObjectTransport;
import com.selmetor.common.Objs;
import com.selmetor.gui.Attr;
import com.selmetor.gui.table.TTable;
import com.selmetor.gui.table.cell.TCell;
import com.selmetor.gui.table.field.TField;
import com.selmetor.gui.table.structure.TStructure;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.SwingUtilities;

public class TRecord implements Externalizable {
    /**
     * The list index matches the field number; cell 0 is the placeholder the constructor fills
     * with -1.
     */
    private ArrayList<TCell> record= new ArrayList<TCell>();
    private int objectId;
    /**
     * The record set assigns this row position on each reindex; it is not serialized, so it is 0
     * after readExternal until the set reindexes.
     */
    private int row;
    private TTable table;
    private ObjectTransport otr;


    public final ObjectTransport getObjectTransport() {
        return otr;
    }

    public final void setObjectTransport(ObjectTransport otr) {
        this.otr= otr;
    }

    public final TStructure getTStructure() {
        return table.getTStructure();
    }

    public final void setTable(TTable table) {
        this.table= table;
    }


    public TRecord() {}

    /**
     * objs[0] must be an Integer, which becomes the object id, and objs must hold at least
     * getFieldCount entries. Each entry from 1 up is passed through its field's parse, so with the
     * field types shown a null becomes that field's default and a wrong type throws.
     */
    private void constructor(TTable table, Object[] objs) {
        this.table= table;
        TStructure tstruc= getTStructure();
        tstruc.getFieldCount();
        record.add(new TCell(new Integer(-1)));

        setId((Integer) objs[ 0 ]);

        for(int i= 1; i < tstruc.getFieldCount(); i++ ) {
            TField tfield= tstruc.getField(i);
            Object val= objs[ i ];
            val= tfield.parse(val, table);
            record.add(new TCell(val));
        }

    }

    public TRecord(TTable table, Objs objs) {
        constructor(table, objs.getObjects());
        // The argument is cast, so it must also be an ObjectTransport or a ClassCastException
        // follows.
        setObjectTransport((ObjectTransport) objs);
    }

    public final TCell getCell(int col) {
        return record.get(col);
    }

    public final void setId(int id) {
        objectId= id;
    }

    public final int getId() {
        return objectId;
    }

    public final Integer getIdInteger() {
        return new Integer(objectId);
    }

    public final void setNumber(int number) {
        // The record number is stored as an ordinary cell in the field aliased RecordNumber, so
        // the structure must contain that field.
        setIntOf(TField.ALIAS_RECORDNUMBER, number);
    }

    public final int getNumber() {
        return getIntOf(TField.ALIAS_RECORDNUMBER);
    }

    public final void setRow(int row) {
        this.row= row;
    }

    public final int getRow() {
        return row;
    }


    public final Object getValueAt(int col) {
        return getCell(col).value;
    }

    public final int getIntAt(int col) {
        // The value is cast directly: a cell holding another type throws ClassCastException, and a
        // null one throws NullPointerException.
        return ((Integer) getValueAt(col)).intValue();
    }

    public final String getStringAt(int col) {
        return (String) getValueAt(col);
    }

    public final Boolean getBooleanAt(int col) {
        return ((Boolean) getValueAt(col));
    }

    public final Date getDateAt(int col) {
        return ((Date) getValueAt(col));
    }

    public final void setValueAt(int col, Object val) {
        TField tf= getTStructure().getField(col);
        // parse throws on a wrong type before the cell is changed.
        tf.parse(val, table);
        getCell(col).value= val;
        if(! tf.isIndexed()) {
            return;
        }

    }

    public final void setIntAt(int col, int val) {
        setValueAt(col, new Integer(val));
    }

    public final void setStringAt(int col, String val) {
        setValueAt(col, val);
    }

    public final Object getValueOf(String fieldalias) {
        return getValueAt(getTStructure().getField(fieldalias).getNumber());
    }

    public final int getIntOf(String fieldalias) {
        return getIntAt(getTStructure().getField(fieldalias).getNumber());
    }

    public final String getStringOf(String fieldalias) {
        return getStringAt(getTStructure().getField(fieldalias).getNumber());
    }

    public final Date getDateOf(String fieldalias) {
        return getDateAt(getTStructure().getField(fieldalias).getNumber());
    }

    public final Boolean getBooleanOf(String fieldalias) {
        return getBooleanAt(getTStructure().getField(fieldalias).getNumber());
    }

    public final void setValueOf(String fieldalias, Object val) {
        setValueAt(getTStructure().getField(fieldalias).getNumber(), val);
    }

    public final void setIntOf(String fieldalias, int val) {
        setIntAt(getTStructure().getField(fieldalias).getNumber(), val);
    }

    public final void setStringOf(String fieldalias, String val) {
        setStringAt(getTStructure().getField(fieldalias).getNumber(), val);
    }


    public final void setForeground(final Color color) {
        // run reads row when it executes, not when this method is called, so if a reindex happens
        // in between, the record's new row is repainted.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for(int i= 0; i < record.size(); i++ ) {
                    getCell(i).foreground= color;
                }
                table.getTRecordSet().fireTableRowsUpdated(row, row);
            }
        });
    }


    public final void setAttr(final Attr attr) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for(int i= 0; i < record.size(); i++ ) {
                    getCell(i).setAttr(attr);
                }
                table.getTRecordSet().fireTableRowsUpdated(row, row);
            }
        });
    }


    /**
     * Only cells, id and transport are written; table and row are not, so a record read back needs
     * setTable before any alias or structure call.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(record);
        out.writeInt(objectId);
        out.writeObject(otr);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.record= (ArrayList<TCell>) in.readObject();
        this.objectId= in.readInt();
        this.otr= (ObjectTransport) in.readObject();
    }

}
