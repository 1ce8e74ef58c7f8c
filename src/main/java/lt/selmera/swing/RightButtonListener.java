/*
 * Steps the calendar's view one month forward through NavAction.scroll and leaves the selected
 * date unchanged.
 */
package lt.selmera.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

/**
 * Shows the next month.
 */
class RightButtonListener implements ActionListener {

  private final JCalendarField calendarField;

  RightButtonListener(JCalendarField calendarField) {
    this.calendarField = calendarField;
  }

  public void actionPerformed(ActionEvent e) {
    // December wraps to January of the next year.
    NavAction.scroll(calendarField, Calendar.MONTH, 1);
  }
}
