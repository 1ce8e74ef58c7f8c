/*
 * A table cell that holds a public value plus the display attributes it inherits, which renderers
 * read directly.
 */
package com.selmetor.gui.table.cell;

import com.selmetor.gui.Attr;

import java.io.Serializable;

public class TCell extends Attr implements Serializable {
    private static final long serialVersionUID = 1L;

    public Object value;

    public TCell(Object value) {
        this.value = value;
    }
}
