/*
 * Moves the calendar's view one year forward through NavAction.scroll, which changes only the view
 * date and leaves the selection as it is.
 */
package lt.selmera.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

/**
 * Shows the next year.
 */
class DownButtonListener implements ActionListener {

  private final JCalendarField calendarField;

  DownButtonListener(JCalendarField calendarField) {
    this.calendarField = calendarField;
  }

  public void actionPerformed(ActionEvent e) {
    // Does nothing when the field does not allow scrolling.
    NavAction.scroll(calendarField, Calendar.YEAR, 1);
  }
}
