package lt.selmera.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class JCalendarFieldTest {

  @Test
  void showsTheMonthOfTheSetDateAndPicksAnotherDayAndMonth() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      JFrame frame = new JFrame();
      JCalendarField calendar = new JCalendarField();
      frame.add(calendar);
      frame.pack();
      String[] months = new DateFormatSymbols().getMonths();

      calendar.setDate(new GregorianCalendar(2026, Calendar.FEBRUARY, 10).getTime());
      assertEquals(months[Calendar.FEBRUARY], calendar.month.getText());
      assertEquals("2026", calendar.year.getText());

      // paint the grid once, as the screen does, then click a day of its fourth week
      DayGridPanel days = calendar.days;
      days.paint(new BufferedImage(days.getWidth(), days.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
      int x = days.getWidth() / 14, y = days.getHeight() * 4 / 7 + days.getHeight() / 14;
      days.dispatchEvent(new MouseEvent(days, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, x, y, 1, false, MouseEvent.BUTTON1));
      days.dispatchEvent(new MouseEvent(days, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_MASK, x, y, 1, false, MouseEvent.BUTTON1));
      Calendar picked = Calendar.getInstance();
      picked.setTime(calendar.getDate());
      assertEquals(Calendar.FEBRUARY, picked.get(Calendar.MONTH));
      assertNotEquals(10, picked.get(Calendar.DAY_OF_MONTH));

      JButton nextMonth = (JButton) calendar.month.getParent().getComponent(2);
      nextMonth.doClick();
      assertEquals(months[Calendar.MARCH], calendar.month.getText());
      frame.dispose();
    });
  }
}
