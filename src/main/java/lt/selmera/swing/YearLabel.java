package lt.selmera.swing;

import javax.swing.JLabel;

/**
 * The label of the calendar's header that shows the Year in view.
 */
class YearLabel extends JLabel {

  YearLabel(JCalendarField calendarField) {
  }
}
