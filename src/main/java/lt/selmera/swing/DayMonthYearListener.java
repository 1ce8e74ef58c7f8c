package lt.selmera.swing;

import java.awt.event.ActionListener;

/**
 * Notified when a day, month or year is picked in a JCalendarField.
 */
interface DayMonthYearListener extends ActionListener {
}
