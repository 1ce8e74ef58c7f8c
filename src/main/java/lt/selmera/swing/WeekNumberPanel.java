package lt.selmera.swing;

import javax.swing.JPanel;

/**
 * The header's place above the week number column; shown when the calendar shows week numbers.
 */
class WeekNumberPanel extends JPanel {

  private final JCalendarField calendarField;

  WeekNumberPanel(JCalendarField calendarField) {
    this.calendarField = calendarField;
    setOpaque(false);
  }

  public boolean isVisible() {
    return JCalendarField.getShowWeekNumbers2(calendarField);
  }
}
