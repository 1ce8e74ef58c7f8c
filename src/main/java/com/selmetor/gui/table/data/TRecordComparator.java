/*
 * Orders TRecord objects by the value in one column, for sorting a record set. set chooses the
 * column and the direction, and descending flips the sign by multiplying the result by -1.
 */
package com.selmetor.gui.table.data;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class TRecordComparator implements Comparator, Serializable {
    private static final long serialVersionUID = 1L;

    private int col;
    /**
     * Holds 1 for ascending and -1 for descending; the no-argument constructor leaves it 0, so
     * every comparison returns 0 until set is called.
     */
    private int des;
    public TRecordComparator() {}

    public TRecordComparator(int column, boolean descending) {
        set(column, descending);
    }

    public void set(int column, boolean descending) {
        this.col= column;
        this.des= (descending) ? -1 : 1;
    }


    /**
     * Values are compared only when both have the same type. Mixed types or nulls compare as equal
     * (0). Booleans order false before true, reversed when descending.
     */
    public int compare(Object o1obj, Object o2obj) {
        Object a= ((TRecord) o1obj).getValueAt(col);
        Object b= ((TRecord) o2obj).getValueAt(col);
        if((a instanceof Float) && (b instanceof Float)) { return ((Float) a).compareTo(((Float) b)) * des; }
        if((a instanceof Integer) && (b instanceof Integer)) { return ((Integer) a).compareTo(((Integer) b)) * des; }
        if((a instanceof String) && (b instanceof String)) { return (((String) a).compareTo(((String) b))) * des; }
        if((a instanceof Date) && (b instanceof Date)) { return (((Date) a).compareTo(((Date) b))) * des; }
        if((a instanceof Boolean) && (b instanceof Boolean)) {
            // Example: ascending, with a true and b false, gives 1, so false sorts first;
            // descending gives -1.
            return (((Boolean) a).booleanValue() == ((Boolean) b).booleanValue()) ? 0 : (((Boolean) a).booleanValue() ? 1 : -1) * des;
        }
        return 0;
    }

}
