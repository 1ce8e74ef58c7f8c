/*
 * A Float-valued column: null becomes 0f, and whatFormat picks plain, Format.f12 or Format.f14
 * display.
 */
package com.selmetor.gui.table.field;

import com.selmetor.gui.table.ETableException;
import com.selmetor.gui.table.TTable;
import com.selmetor.util.Format;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class TFieldFloat extends TField {
    /**
     * Format codes stored in whatFormat and externalized after the superclass data.
     */
    public final static int FORMAT_N0NE= 0;
    public final static int FORMAT_2APOINT= 1;
    public final static int FORMAT_4APOINT= 2;
    private int whatFormat;


    public TFieldFloat() {}

    public TFieldFloat(String nameeng, String namerus, boolean isindexed, int whatFormat) {
        super(nameeng, namerus, isindexed);
        this.whatFormat= whatFormat;
    }

    public Object parse(Object val, TTable tab) {
        ttable= tab;
        if(val == null) {
            val= new Float(0f);
        }
        if(! (val instanceof Float)) {
            throw new ETableException("TFieldFloat.parse: wrong type obj: " + val.toString());
        }
        return val;
    }


    public Object format(Object val) {
        // Used for its type check only; val itself is formatted, not the parse result.
        parse(val, ttable);
        // FORMAT_N0NE returns the Float itself, so its toString is what is shown; any code other
        // than 0, 1 or 2 returns null.
        if(whatFormat == FORMAT_N0NE) {
            return val;
        } else if(whatFormat == FORMAT_2APOINT) {
            return Format.f12(val);
        } else if(whatFormat == FORMAT_4APOINT) {
            return Format.f14(val);
        }
        return null;
    }


    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        // Appended after the superclass data, so readExternal must read it at the same point.
        out.writeInt(whatFormat);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        this.whatFormat= in.readInt();
    }

}
