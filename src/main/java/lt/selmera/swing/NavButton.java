package lt.selmera.swing;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A small arrow button of the calendar's header.
 */
class NavButton extends JButton {

  NavButton(JCalendarField calendarField, Action action) {
    super(action);
    setMargin(new Insets(1, 4, 1, 4));
    setFocusable(false);
  }
}
