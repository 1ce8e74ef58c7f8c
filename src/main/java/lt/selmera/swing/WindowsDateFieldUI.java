/*
 * Installs a Windows combo-box UI for a JDateField that builds a WindowsDatePopup instead of the
 * standard popup, and exposes the owning field to it through dateFieldOf.
 */
package lt.selmera.swing;

import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

class WindowsDateFieldUI extends WindowsComboBoxUI {

    WindowsDateFieldUI(JDateField dateField) {
        this.dateField = dateField;
    }

    protected ComboPopup createPopup() {
        return new WindowsDatePopup(this, comboBox);
    }

    static JDateField dateFieldOf(WindowsDateFieldUI ui) {
        return ui.dateField;
    }

    private final JDateField dateField;
}
