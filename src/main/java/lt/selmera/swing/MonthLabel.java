package lt.selmera.swing;

import javax.swing.JLabel;

/**
 * The label of the calendar's header that shows the Month in view.
 */
class MonthLabel extends JLabel {

  MonthLabel(JCalendarField calendarField) {
  }
}
