package lt.selmera.swing;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The calendar's header: the year and month panels and the week number panel. It keeps the
 * calendar on the month of the date that is set.
 */
class HeaderPanel extends JPanel {

  HeaderPanel(final JCalendarField calendarField, LayoutManager layout) {
    super(layout);
    calendarField.addChangeListener(e -> {
      if (calendarField.getDate() != null) {
        calendarField.setViewDate(calendarField.getDate());
      }
    });
  }
}
