/*
 * Tests JCalendarField on the Swing event thread through invokeAndWait, so each assertion runs
 * where the component lives. The tests check that the month and year labels follow the set date,
 * that a click in the day grid picks a day, that the next-month button advances the label, that an
 * object stored for a date is found and removed at any hour of that day, and that a shift-click
 * selects a whole range of days. The click positions assume a grid of seven equal columns and
 * seven equal rows.
 */
package lt.selmera.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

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
      // Month names come from the default locale; Calendar.FEBRUARY is 1, so months[1] is the name
      // shown for February.
      String[] months = new DateFormatSymbols().getMonths();

      calendar.setDate(new GregorianCalendar(2026, Calendar.FEBRUARY, 10).getTime());
      assertEquals(months[Calendar.FEBRUARY], calendar.month.getText());
      assertEquals("2026", calendar.year.getText());

      // paint the grid once, as the screen does, then click a day of its fourth week
      DayGridPanel days = calendar.days;
      days.paint(new BufferedImage(days.getWidth(), days.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
      // w/14 is the middle of the first column, and h*4/7 + h/14 is the middle of row 4 counted
      // from 0. For a height of 140 that is 80 + 10 = 90, inside the band 80..100.
      int x = days.getWidth() / 14, y = days.getHeight() * 4 / 7 + days.getHeight() / 14;
      // Both the press and the release are sent, so the picked day is set whichever of the two the
      // grid acts on.
      days.dispatchEvent(new MouseEvent(days, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, x, y, 1, false, MouseEvent.BUTTON1));
      days.dispatchEvent(new MouseEvent(days, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_MASK, x, y, 1, false, MouseEvent.BUTTON1));
      Calendar picked = Calendar.getInstance();
      picked.setTime(calendar.getDate());
      assertEquals(Calendar.FEBRUARY, picked.get(Calendar.MONTH));
      // In February 2026 the 10th falls in the second or third week row for either first day of
      // the week, so a cell in the fourth row is never that day.
      assertNotEquals(10, picked.get(Calendar.DAY_OF_MONTH));

      // Assumes the next-month button is the third child of the panel that holds the month label;
      // a change in the order of those children breaks this line.
      JButton nextMonth = (JButton) calendar.month.getParent().getComponent(2);
      nextMonth.doClick();
      assertEquals(months[Calendar.MARCH], calendar.month.getText());
      frame.dispose();
    });
  }

  @Test
  void anObjectOfADayIsFoundAndRemovedAtAnyHourOfIt() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      JCalendarField calendar = new JCalendarField();
      calendar.setObject(new GregorianCalendar(2026, Calendar.FEBRUARY, 10, 15, 0).getTime(), "note");
      // The object was stored at 15:00 and is looked up at 9:00 on the same day, so the lookup is
      // by day, not by instant.
      assertEquals("note", calendar.getObject(new GregorianCalendar(2026, Calendar.FEBRUARY, 10, 9, 0).getTime()));
      calendar.removeObject(new GregorianCalendar(2026, Calendar.FEBRUARY, 10, 16, 0).getTime());
      assertNull(calendar.getObject(new GregorianCalendar(2026, Calendar.FEBRUARY, 10).getTime()));
    });
  }

  @Test
  void aShiftClickSelectsEveryDayOfARangeOverTheClockChange() throws Exception {
    TimeZone zone = TimeZone.getDefault();
    Locale locale = Locale.getDefault();
    // Berlin time with German weeks makes Monday the first column and puts the March clock change
    // (Sunday 29 March 2026) inside the range. The finally block restores both defaults for other
    // tests.
    TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    Locale.setDefault(Locale.GERMANY);
    try {
      SwingUtilities.invokeAndWait(() -> {
        JFrame frame = new JFrame();
        JCalendarField calendar = new JCalendarField();
        frame.add(calendar);
        frame.pack();
        calendar.setDate(new GregorianCalendar(2026, Calendar.MARCH, 27).getTime());
        DayGridPanel days = calendar.days;
        days.paint(new BufferedImage(days.getWidth(), days.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
        // the weeks start on Monday: Tuesday 31 March is in the sixth row, second column
        int x = days.getWidth() * 3 / 14, y = days.getHeight() * 6 / 7 + days.getHeight() / 14;
        // The shift mask makes this press extend the selection from the set date, 27 March,
        // instead of picking one day.
        int mask = InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK;
        days.dispatchEvent(new MouseEvent(days, MouseEvent.MOUSE_PRESSED, 0, mask, x, y, 1, false, MouseEvent.BUTTON1));
        // 27 to 31 March inclusive gives 27, 28, 29, 30 and 31, which is five dates, including the
        // day the clocks change.
        assertEquals(5, calendar.getDates().length);
        frame.dispose();
      });
    } finally {
      TimeZone.setDefault(zone);
      Locale.setDefault(locale);
    }
  }
}
