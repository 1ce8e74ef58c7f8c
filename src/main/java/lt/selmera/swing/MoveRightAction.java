/*
 * Selects one day later through NavAction.move. Nothing happens when the field or its selection is
 * disabled.
 */
package lt.selmera.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

/**
 * Selects the day after.
 */
class MoveRightAction implements ActionListener {

  private final JCalendarField calendarField;

  MoveRightAction(JCalendarField calendarField) {
    this.calendarField = calendarField;
  }

  public void actionPerformed(ActionEvent e) {
    // Jan 31 plus one day gives Feb 1, and the view follows to February.
    NavAction.move(calendarField, Calendar.DAY_OF_MONTH, 1);
  }
}
