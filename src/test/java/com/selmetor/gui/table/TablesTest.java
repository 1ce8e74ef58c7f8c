/*
 * Exercises the message tables offline by sending synthetic mouse events straight to a table
 * header, a popup list and dialog buttons, as a user's clicks would. column maps a caption to its
 * view index through the model, so it still finds a column after columns are hidden or moved, and
 * it throws when the caption is not shown. clickHeader builds the press, release and click for a
 * header cell, and message makes a minimal outgoing message. The application starts once per
 * class, so the tables keep their rows and column state between tests.
 */
package com.selmetor.gui.table;

import static com.selmetor.ApplHarness.clickMenu;
import static com.selmetor.ApplHarness.find;
import static com.selmetor.ApplHarness.onEdt;
import static com.selmetor.ApplHarness.shown;
import static com.selmetor.ApplHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.selmetor.ApplHarness;
import com.selmetor.application.Appl;
import com.selmetor.common.EMessage;
import com.selmetor.common.EMessageObjsOut;
import com.selmetor.gui.form.FormDateRange;
import com.selmetor.gui.form.FormHideColumns;
import com.selmetor.util.Format;

import lt.selmera.swing.JCalendarField;

/** The message tables offline: sorting, hiding columns, the date filter. */
class TablesTest {

  @BeforeAll
  static void start() throws Exception {
    ApplHarness.start();
  }

  /** The view column whose header shows this caption. */
  static int column(TTable table, String caption) {
    // Views are scanned left to right and each is converted to its model index, because getTField
    // is looked up by model index while the value returned is a view index.
    for (int i = 0; i < table.getColumnCount(); i++) {
      if (table.getTField(table.convertColumnIndexToModel(i)).getCaption().equals(caption)) {
        return i;
      }
    }
    // A missing caption fails the test, and the last check of aHiddenColumnIsShownAgain relies on
    // this.
    throw new AssertionError("no column " + caption);
  }

  /**
   * Clicks the header of the column with this caption; popup: the click that opens the menu, whose
   * trigger comes on press, as on this desktop.
   */
  static void clickHeader(TTable table, String caption, boolean popup) throws Exception {
    onEdt(() -> {
      JTableHeader header = table.getTableHeader();
      Rectangle r = header.getHeaderRect(column(table, caption));
      // The events hit the middle of the header cell, so they land in that column whatever its
      // width.
      int x = r.x + r.width / 2, y = r.y + r.height / 2;
      int button = popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
      int mask = popup ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
      // Only the press carries the popup-trigger flag; release and click pass false, so the menu
      // opens once, on press.
      header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, mask, x, y, 1, popup, button));
      header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_RELEASED, 0, mask, x, y, 1, false, button));
      header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, mask, x, y, 1, false, button));
    });
  }

  /**
   * Builds a message with only its id, the current send time, type P01 and a name set; the name is
   * what the sort test reads in the Описание column.
   */
  static EMessage message(int id, String name) {
    EMessage em = new EMessage();
    em.setId(id);
    em.setSendTime(new Date());
    em.setType("P01");
    em.setName(name);
    return em;
  }

  @Test
  void aHeaderClickSortsTheColumnUpThenDown() throws Exception {
    TableOutgoing table = Appl.getTableOutgoing();
    onEdt(() -> {
      // The names go in unsorted (beta, alpha, gamma), so the order after the clicks shows the
      // sort took effect.
      table.doActionAddUpd(new EMessageObjsOut(message(101, "beta")));
      table.doActionAddUpd(new EMessageObjsOut(message(102, "alpha")));
      table.doActionAddUpd(new EMessageObjsOut(message(103, "gamma")));
    });
    int column = column(table, "Описание");
    // The first click sorts ascending, with alpha at row 0 and gamma at row 2; the second reverses
    // it and puts gamma first.
    clickHeader(table, "Описание", false);
    assertEquals("alpha", table.getValueAt(0, column));
    assertEquals("gamma", table.getValueAt(2, column));
    clickHeader(table, "Описание", false);
    assertEquals("gamma", table.getValueAt(0, column));
  }

  @Test
  void aHiddenColumnIsShownAgain() throws Exception {
    TableMembers table = Appl.getTableMembers();
    int columns = table.getColumnCount();
    // A right press on РНН opens the header popup, whose Скрыть столбец item hides that column and
    // leaves one column fewer.
    clickHeader(table, "РНН", true);
    assertTrue(table.headerlistener.getPopupMenu().isVisible());
    JMenuItem hide = find(table.headerlistener.getPopupMenu(), JMenuItem.class, m -> "Скрыть столбец".equals(m.getText()));
    onEdt(hide::doClick);
    assertEquals(columns - 1, table.getColumnCount());

    // РНН is gone from the header, so another column, Код, is right-clicked to reach Отобразить
    // столбец.
    clickHeader(table, "Код", true);
    JMenuItem show = find(table.headerlistener.getPopupMenu(), JMenuItem.class, m -> "Отобразить столбец".equals(m.getText()));
    // The click is posted without waiting, so the test can find the FormHideColumns window it
    // opens among all windows.
    SwingUtilities.invokeLater(show::doClick);
    // A one-element array lets the lambda store the window it finds.
    FormHideColumns[] form = new FormHideColumns[1];
    waitFor(() -> {
      for (Window w : Window.getWindows()) {
        if (w instanceof FormHideColumns && w.isShowing()) {
          form[0] = (FormHideColumns) w;
        }
      }
      return form[0] != null;
    });
    onEdt(() -> {
      JList<?> list = find(form[0], JList.class, l -> true);
      Rectangle r = list.getCellBounds(0, 0);
      list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
      // A press, then a double click on the first entry (which the test takes to be the one hidden
      // column), shows that column again and closes the form.
      list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_DOWN_MASK, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
    });
    waitFor(() -> !form[0].isShowing());
    // The column count is back, and column throws unless РНН is among the view columns again.
    assertEquals(columns, table.getColumnCount());
    column(table, "РНН");
  }

  @Test
  void theCalendarSetsTheDateFilterOfTheTable() throws Exception {
    FormDateRange form = Appl.formdaterange;
    clickMenu("На исходящие");
    shown(form);
    JButton beginButton = find(form, JButton.class, b -> "Выбрать дату".equals(b.getToolTipText()));
    // The click is posted without waiting, as the calendar form must be showing before the test
    // can set its date.
    SwingUtilities.invokeLater(beginButton::doClick);
    shown(Appl.formcalendar);
    // Months in GregorianCalendar count from 0, so 10 is November and the day reads 03.11.2026 in
    // the title and the filter.
    Date day = new GregorianCalendar(2026, 10, 3).getTime();
    onEdt(() -> find(Appl.formcalendar.getContentPane(), JCalendarField.class, c -> true).setDate(day));
    onEdt(find(Appl.formcalendar.getContentPane(), JButton.class, b -> "Ok".equals(b.getText()))::doClick);
    waitFor(() -> !Appl.formcalendar.isShowing());
    JButton ok = find(form, JButton.class, b -> "Ок".equals(b.getText()));
    onEdt(ok::doClick);
    waitFor(() -> !form.isShowing());
    TableOutgoing table = Appl.getTableOutgoing();
    // The filter is applied after the form closes, so the window title is polled until it shows
    // the new begin date.
    waitFor(() -> table.getTWindow().getTitle().contains("(03.11.2026 - "));
    assertEquals("03.11.2026", Format.getDate(table.getDateTimeBegin()));
  }
}
