/*
 * Maps a record's object id to its current row so a record set can find records by id; an id never
 * stored gives -1.
 */
package com.selmetor.gui.table.data;

import java.io.Serializable;
import java.util.HashMap;

public final class TIndexObjectId implements Serializable {
    private static final long serialVersionUID = 1L;

    private HashMap<Integer, Integer> index;


    public TIndexObjectId() {
        index= new HashMap<Integer, Integer>();
    }

    /**
     * Storing a repeated id overwrites the earlier row.
     */
    public final void setIndex(int objectid, int row) {
        index.put(objectid, row);
    }

    public final int getRow(int objectid) {
        Integer irow= index.get(objectid);
        return irow == null ? - 1 : irow;
    }

}
