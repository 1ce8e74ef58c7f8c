/*
 * Base for typed table columns. It adds to the definition's caption, alias and number the column's
 * display settings, a parse and format pair that each subclass implements for its value type, and
 * a cell renderer. getCellComponent reads the cell's attributes through the table, formats the
 * value and returns one reused text field. Only the definition and the settings are externalized;
 * the text field is rebuilt by the no-argument constructor.
 */
package com.selmetor.gui.table.field;

import com.selmetor.gui.Attr;
import com.selmetor.gui.table.TTable;
import com.selmetor.gui.table.cell.TCell;
import com.selmetor.gui.table.renderer.TColumnHeaderRenderer;

import java.awt.Color;
import java.awt.Component;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.JTextField;

public abstract class TField extends TFieldDefinition implements Externalizable {

    /**
     * Field aliases used by alias lookups; several share the same string, such as the Type
     * aliases, so they cannot be told apart by value.
     */
    public static final String ALIAS_RECORDNUMBER= "RecordNumber";
    public final static String A_MEMBER_CODE= "Code";
    public final static String A_MEMBER_NAME= "Name";
    public final static String A_MEMBER_ADDRESS= "Address";
    public final static String A_MEMBER_RNN= "RNN";
    public final static String A_MEMBER_IIK= "IIK";
    public final static String A_MEMBER_RESIDENT= "Resident";
    public final static String A_MEMBER_SECEC= "Sector ec";
    public final static String A_MEMBER_BIK= "BIK";
    public final static String A_MEMBER_TYPE= "Type";
    public final static String A_MEMBER_CHIEF= "Chief";
    public final static String A_MEMBER_KEEPER= "Keeper";
    public final static String A_USER_NICK= "Nick";
    public final static String A_USER_MEMBER= "Member";
    public final static String A_USER_TYPE= "Type";
    public final static String A_USER_SURNAME= "Surname";
    public final static String A_USER_NAME= "User name";
    public final static String A_USER_PATRONYMIC= "Patronymic";
    public final static String A_INCOMING_RTIME= "Recieve time";
    public final static String A_INCOMING_TYPE= "Type";
    public final static String A_INCOMING_SENDER= "Sender";
    public final static String A_INCOMING_RECIEVER= "Reciever";
    public final static String A_INCOMING_STIME= "Send time";
    public final static String A_INCOMING_MESNAME= "Description";
    public final static String A_INCOMING_FILE= "File";
    public final static String A_INCOMING_SIGN= "Sign";
    public final static String A_INCOMING_STATUS= "Status";

    public final static String A_OUTGOING_STIME= "Send time";
    public final static String A_OUTGOING_TYPE= "Type";
    public final static String A_OUTGOING_SENDER= "Sender";
    public final static String A_OUTGOING_RECIEVER= "Reciever";
    public final static String A_OUTGOING_RTIME= "Recieve time";
    public final static String A_OUTGOING_MESNAME= "Description";
    public final static String A_OUTGOING_FILE= "File";
    public final static String A_OUTGOING_STATUS= "Status";

    /**
     * Created only by the three-argument constructor or by readExternal; the no-argument
     * constructor leaves it null, so width and position calls fail until it is read.
     */
    protected TFieldSettings fieldsettings;
    protected TTable ttable;


    public final int getWidth() {
        return fieldsettings.width;
    }

    public final void setWidth(int w) {
        fieldsettings.width= w;
    }


    public final int getPos() {
        return fieldsettings.pos;
    }

    public final void setPos(int pos) {
        fieldsettings.pos= pos;
    }


    public final TColumnHeaderRenderer getColumnHeaderRenderer() {
        return fieldsettings.columnheaderrenderer;
    }

    public final void setColumnHeaderRenderer(TColumnHeaderRenderer columnheaderrenderer) {
        fieldsettings.columnheaderrenderer= columnheaderrenderer;
    }

    /**
     * One component is reused for every cell of this column and configured anew on each call, so a
     * returned reference reflects only the latest call.
     */
    private JTextField textfield;

    private void constructor() {
        textfield= new JTextField();
        textfield.setOpaque(true);
        textfield.setBorder(Attr.BORDER_NO_FOCUS);
    }

    public TField() {
        constructor();
    }

    public final void setTable(TTable ttable) {
        this.ttable= ttable;
    }

    public TField(String nameeng, String namerus, boolean isindexed) {
        super(nameeng, namerus, isindexed);
        constructor();
        fieldsettings= new TFieldSettings();
        // Width grows with caption length: a 4-character caption gives 40 + 28 = 68.
        fieldsettings.width= 40 + (7 * getCaption().length());
    }


    /**
     * The subclasses shown return the stored form of val, substitute a default for null, throw on
     * a wrong type, and remember ttable for later format calls.
     */
    public abstract Object parse(Object val, TTable ttable);

    public abstract Object format(Object val);

    public Component getCellComponent(TTable ttable, Object val, boolean isSelected, boolean hasFocus, int row) {
        this.ttable= ttable;
        // Looks up the cell by this field's number, so setNumber must match the column.
        TCell cell= ttable.getTCell(row, fieldnumber);

        // Column 0 is drawn black on light gray with no focus border, ignoring cell attributes and
        // selection.
        if(fieldnumber == 0) {
            textfield.setForeground(Color.black);
            textfield.setBackground(Color.lightGray);
            textfield.setBorder(Attr.BORDER_NO_FOCUS);
        } else {
            textfield.setFont(cell.font);
            textfield.setForeground(cell.foreground);
            textfield.setBackground((isSelected) ? Attr.COLOR_SELECTED_BACKGROUND : cell.background);
            // The focus border shows only when the cell is both focused and selected.
            textfield.setBorder(((hasFocus && isSelected)) ? Attr.BORDER_YES_FOCUS : Attr.BORDER_NO_FOCUS);
        }

        textfield.setHorizontalAlignment(JTextField.RIGHT);
        textfield.setText(format(val).toString());
        return textfield;
    }

    public void update_UI_ext() {}

    public boolean isCellEditable(int row) { return false; }

    public void mouseClick() {}

    public void act1(Object val) {}

    public void act2(Object val) {}


    /**
     * Order matters: superclass fields are written first, then the settings, and readExternal
     * reads them in the same order.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(fieldsettings);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        this.fieldsettings= (TFieldSettings) in.readObject();
    }

}
