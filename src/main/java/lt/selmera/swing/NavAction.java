package lt.selmera.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * The action of a navigation button: shows an arrow pointing west or east and gives the focus back
 * to the calendar. Also moves the calendar's view or selection for the button and key listeners.
 */
class NavAction extends AbstractAction implements Icon {

  private final JCalendarField calendarField;
  private final int direction;

  NavAction(JCalendarField calendarField, int direction) {
    this.calendarField = calendarField;
    this.direction = direction;
    putValue(SMALL_ICON, this);
  }

  public void actionPerformed(ActionEvent e) {
    calendarField.requestFocus();
  }

  public int getIconWidth() {
    return 5;
  }

  public int getIconHeight() {
    return 9;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    g.setColor(c.isEnabled() ? Color.black : Color.gray);
    for (int i = 0; i < 5; i++) {
      int column = direction == SwingConstants.WEST ? x + i : x + 4 - i;
      g.drawLine(column, y + 4 - i, column, y + 4 + i);
    }
  }

  /**
   * Shows the month that lies amount units of the calendar field (Calendar.MONTH, Calendar.YEAR) away.
   */
  static void scroll(JCalendarField calendarField, int field, int amount) {
    if (!JCalendarField.isScrollingAllowed(calendarField)) {
      return;
    }
    Calendar calendar = (Calendar) calendarField.calendar.clone();
    calendar.setTime(calendarField.viewDate);
    calendar.add(field, amount);
    calendarField.setViewDate(calendar.getTime());
  }

  /**
   * Selects the day that lies amount units of the calendar field away from the selected
   * (or else the shown) date, and shows its month.
   */
  static void move(JCalendarField calendarField, int field, int amount) {
    if (!JCalendarField.isSelectionEnabled(calendarField) || !calendarField.isEnabled()) {
      return;
    }
    Date date = calendarField.getDate();
    Calendar calendar = (Calendar) calendarField.calendar.clone();
    calendar.setTime(date == null ? calendarField.viewDate : date);
    calendar.add(field, amount);
    calendarField.setDate(calendar.getTime());
    calendarField.setViewDate(calendar.getTime());
  }
}
