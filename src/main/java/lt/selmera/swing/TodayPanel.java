package lt.selmera.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JPanel;

/**
 * The place below the day grid where the today row is shown: a click there selects today.
 */
class TodayPanel extends JPanel {

  private final JCalendarField calendarField;

  TodayPanel(JCalendarField calendarField, String name) {
    this.calendarField = calendarField;
    setName(name);
    setOpaque(false);
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        TodayPanel.this.calendarField.setDate(new Date());
        TodayPanel.this.calendarField.setViewDate(new Date());
      }
    });
  }

  public boolean isVisible() {
    return JCalendarField.getShowTodayDate2(calendarField);
  }
}
