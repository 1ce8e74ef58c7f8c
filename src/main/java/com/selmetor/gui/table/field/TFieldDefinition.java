/*
 * Column identity shared by all field types: a caption held in a LangStore built from the two
 * names passed in, an optional alias, the column number and an indexed flag. These four values are
 * externalized in a fixed order that readExternal mirrors.
 */
package com.selmetor.gui.table.field;

import com.selmetor.gui.lang.LangStore;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public abstract class TFieldDefinition implements Externalizable {
    /**
     * Used by the two-name constructor, which makes fields unindexed.
     */
    private static final boolean DEFAULT_INDEXED= false;
    protected LangStore ls_fieldcaption;
    /**
     * Column position; TRecord uses getNumber to turn an alias into a cell index.
     */
    protected int fieldnumber;
    private String fieldalias;
    protected boolean indexed;


    public TFieldDefinition() { }

    public TFieldDefinition(String nameeng, String namerus, boolean isindexed) {
        ls_fieldcaption= new LangStore(nameeng, namerus);
        indexed= isindexed;
    }

    public TFieldDefinition(String nameeng, String namerus) {
        this(nameeng, namerus, DEFAULT_INDEXED);
    }


    public boolean isIndexed() {
        return indexed;
    }

    public String getCaption() {
        return ls_fieldcaption.get();
    }

    public void setAlias(String alias) {
        this.fieldalias= alias;
    }

    public String getAlias() {
        // Without an explicit alias, the caption stored under "eng" serves as the alias.
        return (fieldalias == null) ? ls_fieldcaption.get("eng") : fieldalias;
    }


    public void setNumber(int number) {
        this.fieldnumber= number;
    }

    public int getNumber() {
        return fieldnumber;
    }


    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(ls_fieldcaption);
        out.writeInt(fieldnumber);
        out.writeObject(fieldalias);
        out.writeBoolean(indexed);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.ls_fieldcaption= (LangStore) in.readObject();
        this.fieldnumber= in.readInt();
        this.fieldalias= (String) in.readObject();
        this.indexed= in.readBoolean();
    }

}
