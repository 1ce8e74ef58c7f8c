/*
 * Per-column display settings (width, position and header renderer) that are serialized with a
 * field.
 */
package com.selmetor.gui.table.field;

import com.selmetor.gui.table.renderer.TColumnHeaderRenderer;

import java.io.Serializable;

public class TFieldSettings implements Serializable {
    public int width;
    public int pos;
    public TColumnHeaderRenderer columnheaderrenderer;


    public TFieldSettings() { }

    public TFieldSettings(int w, int p) {
        this.width= w;
        this.pos= p;
    }


    /**
     * Copies width and position only, so the copy's renderer stays null.
     */
    public TFieldSettings(TFieldSettings ref) {
        this.width= ref.width;
        this.pos= ref.pos;
    }

}
