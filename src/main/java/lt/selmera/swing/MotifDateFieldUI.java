/*
 * Installs a Motif combo-box UI for a JDateField that builds a MotifDatePopup instead of the
 * standard popup, and exposes the owning field to it through dateFieldOf.
 */
package lt.selmera.swing;

import com.sun.java.swing.plaf.motif.MotifComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

class MotifDateFieldUI extends MotifComboBoxUI {

    MotifDateFieldUI(JDateField dateField) {
        this.dateField = dateField;
    }

    protected ComboPopup createPopup() {
        return new MotifDatePopup(this, comboBox);
    }

    static JDateField dateFieldOf(MotifDateFieldUI ui) {
        return ui.dateField;
    }

    private final JDateField dateField;
}
