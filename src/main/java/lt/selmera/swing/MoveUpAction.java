/*
 * Selects the date seven days earlier through NavAction.move, then shows that date's month.
 */
package lt.selmera.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

/**
 * Selects the same weekday a week earlier.
 */
class MoveUpAction implements ActionListener {

  private final JCalendarField calendarField;

  MoveUpAction(JCalendarField calendarField) {
    this.calendarField = calendarField;
  }

  public void actionPerformed(ActionEvent e) {
    // Crosses month starts: Apr 3 minus 7 days gives Mar 27.
    NavAction.move(calendarField, Calendar.DAY_OF_MONTH, -7);
  }
}
