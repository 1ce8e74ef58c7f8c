/*
 * A String-valued column: a null value is stored as "???", and format returns the string
 * unchanged.
 */
package com.selmetor.gui.table.field;

import com.selmetor.gui.table.ETableException;
import com.selmetor.gui.table.TTable;

public class TFieldString extends TField {


    public TFieldString() {}

    public TFieldString(String nameeng, String namerus, boolean isindexed) {
        super(nameeng, namerus, isindexed);
    }


    public Object parse(Object val, TTable tab) {
        ttable= tab;
        if(val == null) {
            val= new String("???");
        }
        if(val instanceof String) {
            return val;
        }
        // Any non-String, such as an Integer, throws rather than being converted with toString.
        throw new ETableException("TFieldString.parse: wrong type obj: " + val.toString());
    }

    public Object format(Object val) {
        parse(val, ttable);
        return val;
    }

}
