/*
 * Steps the view one year back through NavAction.scroll. The month stays the same and the selected
 * date is left alone.
 */
package lt.selmera.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

/**
 * Shows the previous year.
 */
class UpButtonListener implements ActionListener {

  private final JCalendarField calendarField;

  UpButtonListener(JCalendarField calendarField) {
    this.calendarField = calendarField;
  }

  public void actionPerformed(ActionEvent e) {
    // From Feb 29 the view lands on Feb 28 of the year before, since Calendar.add clamps the day.
    NavAction.scroll(calendarField, Calendar.YEAR, -1);
  }
}
