/*
 * Selects the same day of the next month through NavAction.move with Calendar.MONTH, which also
 * scrolls the view there.
 */
package lt.selmera.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

/**
 * Selects the same day a month later.
 */
class PageDownAction implements ActionListener {

  private final JCalendarField calendarField;

  PageDownAction(JCalendarField calendarField) {
    this.calendarField = calendarField;
  }

  public void actionPerformed(ActionEvent e) {
    // Calendar.add clamps the day, so Jan 31 becomes the last day of February.
    NavAction.move(calendarField, Calendar.MONTH, 1);
  }
}
