/*
 * Steps the calendar's view one month back through NavAction.scroll, which changes the view date
 * but not the selection.
 */
package lt.selmera.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

/**
 * Shows the previous month.
 */
class LeftButtonListener implements ActionListener {

  private final JCalendarField calendarField;

  LeftButtonListener(JCalendarField calendarField) {
    this.calendarField = calendarField;
  }

  public void actionPerformed(ActionEvent e) {
    // Calendar arithmetic wraps the year, so a January view becomes December of the year before.
    NavAction.scroll(calendarField, Calendar.MONTH, -1);
  }
}
