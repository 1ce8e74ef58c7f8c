/*
 * Provides a date picker panel. A DateComboBox shows the current date through a DateCellRenderer
 * and opens a PopupCalendar to pick a new one, and setEditable can add a DateEditor for typed
 * input. The private date field is the value the other parts follow: setDate and setEditableValue
 * push it to the popup and editor, fire ChangeListeners and then call the DateNotifier, with
 * disableSync set during the push. Package helpers reach the private state through the static
 * accessors near the end of the class. Change and action listeners share JComponent's
 * listenerList, keyed by listener classes that are resolved by name on first use and cached in
 * static fields.
 */
package lt.selmera.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import lt.selmera.text.edit.EditableDate;
import lt.selmera.text.edit.EditorPattern;
import lt.selmera.text.edit.SimpleDatePattern;

public class JDateField extends JPanel {
    /**
     * Alignment codes for setCalendarHorizontalAlignment and setCalendarVerticalAlignment; NONE
     * (0) is also the starting value of both.
     */
    public static final int NONE = 0;
    public static final int CENTER = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;
    public static final int BOTTOM = 4;
    public static final int TOP = 5;

    public JDateField() {
        // Uses the default-locale Calendar and the FULL date style, which is style 0.
        this(Calendar.getInstance(), DateFormat.getDateInstance(0));
    }

    public JDateField(Calendar calendar, DateFormat dateFormat) {
        super(new BorderLayout());

        disableSync = false;
        dateNotifier = new DateNotifier();
        // The empty character defaults to U+2017, DOUBLE LOW LINE, until setEmptyChar changes it.
        emptyChar = '\u2017';
        horizontalAlignment = 0;
        verticalAlignment = 0;
        invalidDate = false;
        enabledFlag = true;
        invalidDateBackground = null;
        invalidDateForeground = null;

        this.calendar = calendar;

        popupCalendar = new PopupCalendar(this, calendar, dateFormat);
        popupCalendar.setRequestFocusEnabled(false);
        popupCalendar.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        popupCalendar.setRelativeCalendarCellSize(90, 100);
        // The popup's action click count is 0 here; JDateCellEditor raises it to 1 for use inside
        // a table.
        popupCalendar.setActionMouseClickCount(0);

        box = new DateComboBox(this, dateNotifier, popupCalendar);

        renderer = new DateCellRenderer(this, dateFormat);
        box.setRenderer(renderer);

        // A custom combo UI is installed only when an alignment is non-zero, and the look-and-feel
        // ID decides which one; otherwise the combo keeps the UI it was created with.
        LookAndFeel laf = UIManager.getLookAndFeel();
        if (JDateField.guardFlag == 0) {
            if (horizontalAlignment != 0 || verticalAlignment != 0) {
                if (laf.getID().equals(decode("")))
                    box.setUI(new WindowsDateFieldUI(this));
                else if (laf.getID().equals(decode("")))
                    box.setUI(new ThemedDateFieldUI(this));
                else if (laf.getID().equals(decode("")) || laf.getID().equals(decode("")))
                    box.setUI(new MotifDateFieldUI(this));
            }
        } else if (horizontalAlignment != 0)
            box.setUI(new MotifDateFieldUI(this));

        // Invalid dates default to red text on a white background; handleInvalidDate switches that
        // state on.
        invalidDateBackground = Color.white;
        invalidDateForeground = Color.red;

        popupCalendar.registerKeyActions(this, 2);
        popupCalendar.addActionListener(new PopupActionListener(this));
        popupCalendar.addChangeListener(new PopupChangeListener(this));

        addFocusListener(new FieldFocusListener(this));

        add(decode(""), box);
    }

    public void setCalendarHorizontalAlignment(int value) {
        horizontalAlignment = value;
        box.updateUI();
    }

    public void setCalendarVerticalAlignment(int value) {
        verticalAlignment = value;
        box.updateUI();
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        box.setEnabled(enabled);
        if (JDateField.guardFlag == 0)
            if (editor != null)
                editor.setEnabled(enabled);
        // enabledFlag is remembered so that an editor created later by setEditable starts with the
        // same enabled state.
        enabledFlag = enabled;
    }

    public void setToolTipText(String tip) {
        super.setToolTipText(tip);
        box.setToolTipText(tip);
        // The tooltip is copied to the editor if one already exists; setEditable copies it to an
        // editor created later.
        if (JDateField.guardFlag == 0)
            if (editor == null)
                return;
        editor.setToolTipText(tip);
    }

    public void setEmptyString(String emptyString) {
        this.emptyString = emptyString;
    }

    public JCalendarField getPopupCalendar() {
        return popupCalendar;
    }

    public void setFont(Font font) {
        super.setFont(font);
        // JPanel's constructor installs UI defaults and calls this override before box is
        // assigned, so box can still be null here; setBackground and setForeground check for the
        // same reason.
        if (JDateField.guardFlag == 0)
            if (box == null)
                return;
        box.setFont(font);
    }

    public void updateDataComboBoxUI() {
        box.updateUI();
    }

    public void setMarkDays(Date daysToMark[]) {
        popupCalendar.setMarkDays(daysToMark);
    }

    public void setEditable() {
        // Uses the SHORT date style, which is style 3; the cast requires the default locale's
        // formatter to be a SimpleDateFormat.
        setEditable((SimpleDateFormat) DateFormat.getDateInstance(3));
    }

    public void setEditable(SimpleDateFormat sdf) {
        setEditable(new SimpleDatePattern(sdf));
    }

    /**
     * Each call builds a new DateEditor with new listeners, copies the border of the combo's
     * current editor component onto it, and shows the current date, which may be null.
     */
    public void setEditable(EditorPattern pattern) {
        box.setEditable(true);
        editor = new DateEditor(this, pattern);
        editor.setEnabled(enabledFlag);
        copyBorder(box.getEditor().getEditorComponent(), editor);
        box.setEditor(editor);
        editor.showDate(date);

        if (JDateField.guardFlag == 0) {
            if (getToolTipText() != null)
                editor.setToolTipText(getToolTipText());
            editor.addActionListener(new EditorActionListener(this));
        }
        editor.addFocusListener(new EditorFocusListener(this));
    }

    public void setEditorPattern(SimpleDateFormat sdf) {
        setEditorPattern(new SimpleDatePattern(sdf));
    }

    /**
     * Does nothing until setEditable has created an editor.
     */
    public void setEditorPattern(EditorPattern pattern) {
        if (JDateField.guardFlag == 0)
            if (editor == null)
                return;
        editor.setPattern(pattern);
        box.repaint();
    }

    public void setDate(Date date) {
        // Returns without firing when the new date is the same object or an equal one, so setting
        // the same value twice notifies only once; a null date and a non-null date always count as
        // a change.
        if (JDateField.guardFlag == 0) {
            if (this.date == date)
                return;
            if (this.date != null && date != null && this.date.equals(date))
                return;
        } else if (this.date != null && date.equals(date))
            return;
        disableSync = true;
        // Stores the caller's Date object itself, while getDate hands out copies.
        this.date = date;
        popupCalendar.setDate(date);
        popupCalendar.setViewDate(date);
        if (JDateField.guardFlag == 0) {
            if (editor != null)
                editor.showDate(date);
            disableSync = false;
            // Change listeners run only after the popup and editor show the new date and
            // disableSync is cleared; the DateNotifier runs last.
            fireDateChanged();
        }
        dateNotifier.notifyDateChanged();
    }

    public JComponent getEditor() {
        return editor;
    }

    public JComponent getBox() {
        return box;
    }

    public Date getDate() {
        // Returns a copy, so changing the result never alters the stored date.
        return date != null ? new Date(date.getTime()) : null;
    }

    /**
     * Requires setEditable first, because editor is dereferenced. The date is read back from the
     * editor, and listeners fire even when the value has not changed.
     */
    public void setEditableValue(EditableDate value) {
        editor.setEditableDate(value);
        disableSync = true;
        date = editor.getDate();
        popupCalendar.setDate(date);
        popupCalendar.setViewDate(date);
        disableSync = false;
        fireDateChanged();
        dateNotifier.notifyDateChanged();
    }

    public EditableDate getEditableValue() {
        return editor.getEditableDate();
    }

    public void setInvalideDateBackground(Color bg) {
        invalidDateBackground = bg;
    }

    public Color getInvalideDateBackground() {
        return invalidDateBackground;
    }

    public void setInvalideDateForeground(Color fg) {
        invalidDateForeground = fg;
    }

    public Color getInvalideDateForeground() {
        return invalidDateForeground;
    }

    public void setBackground(Color color) {
        super.setBackground(color);
        if (JDateField.guardFlag == 0)
            if (box == null)
                return;
        box.setBackground(color);
    }

    public void setForeground(Color color) {
        super.setForeground(color);
        if (JDateField.guardFlag == 0)
            if (box == null)
                return;
        box.setForeground(color);
    }

    public void addChangeListener(ChangeListener listener) {
        Class type = changeListenerType;
        if (JDateField.guardFlag == 0 && type == null)
            type = changeListenerType = classForName(decode(""));
        listenerList.add(type, listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        Class type = changeListenerType;
        if (JDateField.guardFlag == 0 && type == null)
            type = changeListenerType = classForName(decode(""));
        listenerList.remove(type, listener);
    }

    /**
     * Sets the invalid state and repaints; only setInvalidDateOf, used by package helpers, clears
     * it again.
     */
    public void handleInvalidDate() {
        invalidDate = true;
        box.repaint();
    }

    private static void copyBorder(Component source, JComponent destination) {
        // Copies the border only when the source is a JComponent; otherwise the destination keeps
        // its own border.
        if (source instanceof JComponent) {
            destination.setBorder(((JComponent) source).getBorder());
        }
    }

    protected void fireDateChanged() {
        ChangeEvent e = new ChangeEvent(this);
        Object listeners[] = listenerList.getListenerList();
        // listenerList holds pairs of listener class and listener, so the scan starts at the last
        // pair and moves down by 2; with a length of 6 it checks indices 4, 2 and 0, notifying the
        // most recently added listener first.
        int i = listeners.length - 2;
        // with the guard flag set the first pass runs before the bound check
        boolean skipCheck = JDateField.guardFlag != 0;
        while (skipCheck || i >= 0) {
            skipCheck = false;
            Class type = changeListenerType;
            if (JDateField.guardFlag == 0 && type == null)
                type = changeListenerType = classForName(decode(""));
            if (listeners[i] == type)
                ((ChangeListener) listeners[i + 1]).stateChanged(e);
            i -= 2;
        }
    }

    public void addActionListener(ActionListener listener) {
        Class type = actionListenerType;
        if (JDateField.guardFlag == 0 && type == null)
            type = actionListenerType = classForName(decode(""));
        listenerList.add(type, listener);
    }

    public void removeActionListener(ActionListener listener) {
        Class type = actionListenerType;
        if (JDateField.guardFlag == 0 && type == null)
            type = actionListenerType = classForName(decode(""));
        listenerList.remove(type, listener);
    }

    protected void fireActionPerformed() {
        Object listeners[] = listenerList.getListenerList();
        // ID 1001 is ActionEvent.ACTION_PERFORMED, sent with no modifier keys.
        ActionEvent e = new ActionEvent(this, 1001, decode(""), 0);
        int i = listeners.length - 2;
        boolean skipCheck = JDateField.guardFlag != 0;
        while (skipCheck || i >= 0) {
            skipCheck = false;
            Class type = actionListenerType;
            if (JDateField.guardFlag == 0 && type == null)
                type = actionListenerType = classForName(decode(""));
            if (listeners[i] == type)
                ((ActionListener) listeners[i + 1]).actionPerformed(e);
            i -= 2;
        }
    }

    public void setEmptyChar(char c) {
        emptyChar = c;
    }

    public char getEmptyChar() {
        return emptyChar;
    }

    /**
     * Converts the checked ClassNotFoundException into an Error, so callers need no try block.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static JComboBox boxOf(JDateField f) {
        return f.box;
    }

    static DateEditor editorOf(JDateField f) {
        return f.editor;
    }

    /**
     * Assigns the date directly, without updating the popup or editor and without firing any
     * event.
     */
    static Date setDateOf(JDateField f, Date date) {
        return f.date = date;
    }

    static JCalendarField popupOf(JDateField f) {
        return f.popupCalendar;
    }

    static Date dateOf(JDateField f) {
        return f.date;
    }

    /**
     * Returns the value it assigned.
     */
    static boolean setInvalidDateOf(JDateField f, boolean invalidDate) {
        return f.invalidDate = invalidDate;
    }

    static DateNotifier notifierOf(JDateField f) {
        return f.dateNotifier;
    }

    static boolean isInvalidDateOf(JDateField f) {
        return f.invalidDate;
    }

    static Color invalidDateBackgroundOf(JDateField f) {
        return f.invalidDateBackground;
    }

    static Color invalidDateForegroundOf(JDateField f) {
        return f.invalidDateForeground;
    }

    static void copyBorderAccess(Component source, JComponent dst) {
        copyBorder(source, dst);
    }

    static int verticalAlignmentOf(JDateField f) {
        return f.verticalAlignment;
    }

    static int horizontalAlignmentOf(JDateField f) {
        return f.horizontalAlignment;
    }

    // xors each char with a key cycling over five values; a string of at most
    // one char is processed once before the length check
    private static String decode(String s) {
      char[] s1 = s.toCharArray();
      int m = s1.length;
      int i = 0;
      boolean skipCheck = m <= 1;
      for (; skipCheck || i < m; i++) {
        skipCheck = false;
        s1[i] ^= i % 5 == 0 ? '\037' :
                   i % 5 == 1 ? '\031' :
                   i % 5 == 2 ? 'o' :
                   i % 5 == 3 ? '}' :'W';
      }
      return new String(s1);
    }

    /**
     * Set to true while setDate or setEditableValue pushes a new date out to the popup and editor.
     */
    protected boolean disableSync;
    protected Calendar calendar;
    protected String emptyString;
    private final DateNotifier dateNotifier;
    private DateCellRenderer renderer;
    private JCalendarField popupCalendar;
    private DateEditor editor;
    private boolean enabledFlag;
    private char emptyChar;
    private JComboBox box;
    private Date date;
    private int horizontalAlignment;
    private int verticalAlignment;
    private boolean invalidDate;

    private Color invalidDateBackground;
    private Color invalidDateForeground;

    /**
     * Cached listener classes, shared by all instances and filled in on first use.
     */
    static Class changeListenerType;
    static Class actionListenerType;
    /**
     * Public and static, so one value governs every JDateField, JCalendarPanel and
     * JDateCellEditor. At its default of zero, loops check their bound before the first pass.
     */
    public static int guardFlag;
}
