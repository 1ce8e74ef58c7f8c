/*
 * A Date-valued column: a null date is stored as DateTime.DATA_NULL and shown as an empty string,
 * and any other date is shown through Format.getTimeDate.
 */
package com.selmetor.gui.table.field;

import com.selmetor.gui.table.ETableException;
import com.selmetor.gui.table.TTable;
import com.selmetor.util.DateTime;
import com.selmetor.util.Format;

import java.util.Date;

public class TFieldDateTime extends TField {

    public TFieldDateTime() {}

    public TFieldDateTime(String nameeng, String namerus, boolean isindexed) {
        super(nameeng, namerus, isindexed);
    }

    public Object parse(Object val, TTable tab) {
        ttable= tab;
        if(val == null) {
            val= DateTime.DATA_NULL;
        }
        if(! (val instanceof Date)) {
            // Any value other than a Date ends here, after a null has already been replaced.
            throw new ETableException("TFieldDateTime.parse: wrong type obj: " + val.toString());
        }
        return val;
    }

    public Object format(Object val) {
        // Called only to reject a non-Date value; the returned value is not used.
        parse(val, ttable);
        return val.equals(DateTime.DATA_NULL) ? "" : Format.getTimeDate((Date) val);
    }
}
