/*
 * Lays out a grid of JCalendarField month views that share one Calendar and one DateFormat, each
 * showing a month offset from today or from a chosen start date. buildFields discards and
 * recreates the fields whenever the month count changes. It registers a CalendarActionListener on
 * each field, so an action in any field reaches onCalendarAction through dispatchCalendarAction.
 * That handler realigns every field around the one that fired and copies its selected dates to all
 * of them. The shared Calendar serves as scratch space for all month arithmetic, so its time after
 * any call is the last month it computed.
 */
package lt.selmera.swing;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;

public class JCalendarPanel extends JPanel {

    public JCalendarPanel() {
        this(Calendar.getInstance(), DateFormat.getDateInstance());
    }

    public JCalendarPanel(Calendar calendar, DateFormat dateFormat) {
        super(new BorderLayout());

        this.calendar = calendar;
        this.dateFormat = dateFormat;

        buildFields();
    }

    /**
     * Rebuilds every field from scratch, so the old fields and their listeners are dropped.
     */
    public void setMonthsCount(int monthsCount) {
        this.monthsCount = monthsCount;
        buildFields();
    }

    /**
     * Field i shows today plus (i - currentMonth) months; for example, with 3 fields and
     * currentMonth 1 they show last month, this month and next month.
     */
    public void setCurrentMonth(int currentMonth) {
        this.currentMonth = currentMonth;
        Calendar calendar = this.calendar;
        int i = 0;
        // with the guard flag set the first pass runs before the bound check
        boolean skipCheck = JDateField.guardFlag != 0;
        while (skipCheck || i < monthsCount) {
            skipCheck = false;
            calendar.setTime(new Date());
            // Field 2 of Calendar is Calendar.MONTH, so this steps by whole months.
            calendar.add(2, i - currentMonth);
            calendarFields[i].setViewDate(calendar.getTime());
            i++;
        }
    }

    /**
     * Field i shows the given date plus i months, so the given month comes first and later months
     * follow it.
     */
    public void setStartDate(Date date) {
        Calendar calendar = this.calendar;
        int i = 0;
        boolean skipCheck = JDateField.guardFlag != 0;
        while (skipCheck || i < monthsCount) {
            skipCheck = false;
            calendar.setTime(date);
            calendar.add(2, i);
            calendarFields[i].setViewDate(calendar.getTime());
            i++;
        }
    }

    /**
     * Only non-negative values are stored for later rebuilds, but the raw arguments still go to
     * the new GridLayout.
     */
    public void setGrid(int rows, int columns) {
        int check = rows;
        if (JDateField.guardFlag == 0) {
            if (rows >= 0)
                this.rows = rows;
            check = columns;
        }
        if (check >= 0)
            this.columns = columns;
        setLayout(new GridLayout(rows, columns));
    }

    /**
     * Returns null instead of throwing when the index is outside 0 to monthsCount - 1.
     */
    public JCalendarField getCalendarField(int index) {
        if (JDateField.guardFlag == 0)
            if (index < 0)
                return null;
        if (index < monthsCount)
            return calendarFields[index];
        else
            return null;
    }

    private void buildFields() {
        removeAll();
        setLayout(new GridLayout(rows, columns));

        calendarFields = new JCalendarField[monthsCount];
        Calendar calendar = this.calendar;
        int i = 0;
        boolean skipCheck = JDateField.guardFlag != 0;
        while (skipCheck || i < monthsCount) {
            skipCheck = false;
            // Every field receives this panel's Calendar instance, so the panel and the fields
            // share its state.
            calendarFields[i] = new JCalendarField(this.calendar, dateFormat);
            calendar.setTime(new Date());
            calendar.add(2, i - currentMonth);
            calendarFields[i].setViewDate(calendar.getTime());
            // Each field gets its own listener bound to this panel, so a day, month or year action
            // in any field reaches onCalendarAction.
            calendarFields[i].addDayMonthYearActionListener(new CalendarActionListener(this));
            add(calendarFields[i]);
            i++;
        }
    }

    private void onCalendarAction(ActionEvent event) {
        Calendar calendar = this.calendar;
        if (JDateField.guardFlag != 0) {
            // keeps scanning until the index overflows and fails
            for (int k = 0; ; k++)
                if (k == 0 || k < monthsCount)
                    calendarFields[k].hashCode();
        }
        // index of the field that fired the event
        int i = 0;
        while (i < monthsCount && calendarFields[i].hashCode() != event.getSource().hashCode())
            i++;
        // Field j is moved to the firing field's view month plus (j - i) months; for example, if
        // field 2 of 4 now shows March, fields 0 to 3 show January through April, and all of them
        // take its selected dates.
        for (int j = 0; j < monthsCount; j++) {
            calendar.setTime(calendarFields[i].viewDate);
            calendar.add(2, j - i);
            calendarFields[j].setViewDate(this.calendar.getTime());
            calendarFields[j].setDates(calendarFields[i].getDates());
        }
    }

    protected Calendar calendar;
    protected DateFormat dateFormat;
    /**
     * One month is shown in a 1 by 1 grid until the setters change these values.
     */
    private int monthsCount = 1;
    private int columns = 1;
    private int rows = 1;
    private JCalendarField calendarFields[];
    private int currentMonth;

    static void dispatchCalendarAction(JCalendarPanel ls, ActionEvent e) {
        ls.onCalendarAction(e);
    }
}
