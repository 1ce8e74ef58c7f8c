package lt.selmera.swing;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Repaints the calendar when it gains or loses the focus: the selected day is drawn with a focus ring.
 */
class FocusHandler implements FocusListener {

  private final JCalendarField calendarField;

  FocusHandler(JCalendarField calendarField) {
    this.calendarField = calendarField;
  }

  public void focusGained(FocusEvent e) {
    calendarField.repaint();
  }

  public void focusLost(FocusEvent e) {
    calendarField.repaint();
  }
}
