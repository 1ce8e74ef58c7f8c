/*
 * An Integer-valued column: null parses to 0 and other types throw. When isFormatted is set,
 * format passes the value to Format.in3 instead of returning it as is.
 */
package com.selmetor.gui.table.field;

import com.selmetor.gui.table.ETableException;
import com.selmetor.gui.table.TTable;
import com.selmetor.util.Format;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class TFieldInteger extends TField {
    /**
     * Externalized after the superclass data, so readExternal restores it in that position.
     */
    private boolean isFormatted;

    public TFieldInteger() {}

    public TFieldInteger(String nameeng, String namerus, boolean isindexed, boolean isFormatted) {
        super(nameeng, namerus, isindexed);
        this.isFormatted= isFormatted;
    }

    public Object parse(Object val, TTable tab) {
        ttable= tab;
        if(val == null) {
            val= new Integer(0);
        }
        // Other boxed types are not converted: a Long or Short here throws.
        if(! (val instanceof Integer)) {
            throw new ETableException("TFieldInteger.parse: wrong type obj: " + val.toString());
        }
        return val;
    }


    public Object format(Object val) {
        // Rejects a non-Integer before formatting; the parse result itself is not used.
        parse(val, ttable);
        return isFormatted ? Format.in3(val) : val;
    }


    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeBoolean(isFormatted);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        this.isFormatted= in.readBoolean();
    }

}
