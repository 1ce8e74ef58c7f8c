/*
 * A table model backed by a list of TRecord rows plus an id-to-row index. Adds and updates end in
 * sort, which reorders the list by the current comparator and then calls reindexAll. Deletes call
 * reindexAll directly. reindexAll rewrites each record's row and the index, so lookups by id stay
 * in step with list order. Only the structure and the comparator are externalized, so reading back
 * starts with no records.
 */
package com.selmetor.gui.table.data;

import com.selmetor.gui.table.TTable;
import com.selmetor.gui.table.structure.TStructure;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.table.AbstractTableModel;

public class TRecordSet extends AbstractTableModel implements Externalizable {
    private TStructure tstruc;
    private ArrayList<TRecord> recordset;
    private TIndexObjectId indexObjectId;
    private TRecordComparator recordcomparator= new TRecordComparator();


    public final TStructure getTStructure() {
        return tstruc;
    }


    private void createIndexes() {
        indexObjectId= new TIndexObjectId();
    }

    private void constructor(TStructure tstruc) {
        this.tstruc= tstruc;
        recordset= new ArrayList<TRecord>();
        createIndexes();
    }

    public final synchronized void delAllRecords() {
        constructor(tstruc);
    }

    public TRecordSet() {}

    public TRecordSet(TStructure tstruc) {
        constructor(tstruc);
    }

    public final int getRecordCount() {
        return recordset.size();
    }

    public final TRecord getRecordAt(int row) {
        return recordset.get(row);
    }



    /**
     * Builds a fresh index rather than editing the old one, so ids of removed records no longer
     * resolve.
     */
    private final void reindexAll() {
        createIndexes();
        for(int i= 0; i < recordset.size(); i++ ) {
            TRecord tr= getRecordAt(i);
            tr.setRow(i);
            indexObjectId.setIndex(tr.getId(), i);
        }
    }


    private final int getRow(int objectid) {
        return indexObjectId.getRow(objectid);
    }

    public final boolean isExist(int objectid) {
        return (indexObjectId.getRow(objectid)) >= 0;
    }

    public final TRecord getRecord(int objectid) {
        // An unknown id yields row -1, and getRecordAt(-1) throws IndexOutOfBoundsException, so
        // check isExist first.
        return getRecordAt(getRow(objectid));
    }


    public final synchronized void setTable(TTable table) {
        for(int i= 0; i < getRecordCount(); i++ ) {
            getRecordAt(i).setTable(table);
        }

        for(int i= 0; i < tstruc.getFieldCount(); i++ ) {
            tstruc.getField(i).setTable(table);
        }
    }


    public final synchronized void addRecord(TRecord trecord) {
        recordset.add(trecord);
        // Numbers are 1-based: the first record added gets 1 and the third gets 3, whatever its
        // sorted position.
        trecord.setNumber(recordset.size());
        sort();
    }

    public final synchronized void updRecord(TRecord trecord) {
        // The replacement keeps the old record's number and takes its list slot, so the id must
        // already be present.
        TRecord tr= getRecord(trecord.getId());
        trecord.setNumber(tr.getNumber());
        recordset.set(tr.getRow(), trecord);
        sort();
    }

    public final synchronized void delRecord(TRecord trecord) {
        // TRecord does not override equals, so removal is by identity and needs the very instance
        // that was stored.
        recordset.remove(trecord);
        int num= trecord.getNumber();
        // Closes the gap in numbering: with numbers 1, 2 and 3, deleting 2 turns 3 into 2.
        for(int i= 0; i < recordset.size(); i++ ) {
            TRecord tr= getRecordAt(i);
            int cnum= tr.getNumber();
            if(cnum > num) {
                tr.setNumber(cnum - 1);
            }
        }
        reindexAll();
    }


    private final void sort() {
        // Collections.sort is stable, so records that compare equal keep their list order; under
        // the default comparator that applies to every record.
        Collections.sort(recordset, recordcomparator);
        reindexAll();
    }

    public final synchronized void sort(int column, boolean descending) {
        recordcomparator.set(column, descending);
        sort();
    }


    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(tstruc);
        out.writeObject(recordcomparator);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.tstruc= (TStructure) in.readObject();
        this.recordcomparator= (TRecordComparator) in.readObject();
        // Rebuilds an empty list and index for the structure just read.
        constructor(tstruc);
    }

    public final int getColumnCount() {
        return tstruc.getFieldCount();
    }

    public final int getRowCount() {
        return getRecordCount();
    }

    public final String getColumnName(int column) {
        return tstruc.getField(column).getCaption();
    }

    public final Object getValueAt(int row, int column) {
        return getRecordAt(row).getValueAt(column);
    }

    public final boolean isCellEditable(int row, int col) {
        return tstruc.isCellEditable(row, col);
    }

}
