/*
 * Draws one month as a grid of seven weekday columns, with a header row and six week rows, plus an
 * optional week-number column on the left and an optional today row at the bottom. Left-button
 * presses on day cells become date selections on the owning JCalendarField. Painting and
 * hit-testing use the same cell arithmetic: the area inside the insets is divided by 7 or 8 in
 * each direction, depending on those two options. paintComponent stores the date drawn in each
 * cell in dayDates, and the mouse handlers read clicked dates back from that table. Options,
 * colors, fonts and the selection all live in the field, whose shared Calendar every method here
 * uses as scratch space.
 */
package lt.selmera.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.UIManager;

import lt.selmera.util.ColorUtil;

public class DayGridPanel extends JComponent implements MouseListener {

	/**
	 * Owner of all settings and selection state; the handlers write selections back through it,
	 * and its calendar is overwritten freely by every method here.
	 */
	private final JCalendarField calendarField;
	/**
	 * Indexed [column][row]: the column is the offset from the first day of the week, and rows 1
	 * to 6 are week rows filled by paintComponent; row 0 is the header and is never filled.
	 * getPreferredSize also uses both lengths, 7 and 7, as the cell counts.
	 */
	private Date[][] dayDates;
	/**
	 * Percent factors for the preferred size, where 100 means the base size measured from the
	 * font.
	 */
	private int scaleX;
	private int scaleY;

	public DayGridPanel(final JCalendarField calendarField) {
		super();
		this.calendarField = calendarField;
		this.scaleX = 100;
		this.scaleY = 100;
		// Clicks do not take focus to this panel; mousePressed hands focus to the calendar field
		// instead.
		this.setRequestFocusEnabled(false);
		this.addMouseListener(this);
		this.setOpaque(true);
		this.updateUI();
		// Must exist before any size query, because getPreferredSize reads both array lengths.
		this.dayDates = new Date[7][7];
	}

	/**
	 * Only stores the factors; they take effect the next time layout asks for getPreferredSize.
	 */
	public void setScale(final int x, final int y) {
		this.scaleX = x;
		this.scaleY = y;
	}

	@Override
	public Dimension getPreferredSize() {
		// A one-pixel scratch image provides a Graphics for font measurement even while the
		// component is not yet displayable.
		BufferedImage img = new BufferedImage(1, 1, 10);
		Graphics g = img.createGraphics();
		FontMetrics fontMetrics = g.getFontMetrics(this.getFont());
		Insets insets = this.getInsets();
		// Cell width is five 'X' widths scaled by scaleX percent, computed left to right in
		// integers; an 8 px 'X' at scale 100 gives 8*5=40, then 4000/100=40, then 40 again.
		int width = fontMetrics.charWidth('X') * 5 * 100 / 100 * this.scaleX / 100;
		// Row height is 125 percent of the font's line height, then scaled; a 16 px line at scale
		// 100 gives 16*125/100 = 20.
		int height = fontMetrics.getHeight() * 125 / 100 * this.scaleY / 100;
		// With week numbers on, only a single pixel is added; both branches multiply the cell
		// width by dayDates.length, which is 7.
		if (JCalendarField.getShowWeekNumbers2(this.calendarField)) {
			return new Dimension(width * this.dayDates.length + 1 + insets.left + insets.right, height * this.dayDates[0].length + insets.top + insets.bottom);
		}
		return new Dimension(width * this.dayDates.length + insets.left + insets.right, height * this.dayDates[0].length + insets.top + insets.bottom);
	}

	@Override
	public Dimension getMinimumSize() {
		// Minimum and maximum both equal the preferred size, so layouts that honor them keep the
		// grid at its measured size.
		return this.getPreferredSize();
	}

	@Override
	public Dimension getMaximumSize() {
		return this.getPreferredSize();
	}

	public void mousePressed(MouseEvent e) {
		// Only left-button presses that no other listener has consumed are handled.
		if (!e.isConsumed() && (InputEvent.BUTTON1_MASK & e.getModifiers()) != 0) {
			Insets insets = this.getInsets();
			int width = this.getWidth() - insets.left - insets.right;
			int height = this.getHeight() - insets.top - insets.bottom;
			// These divisors match those in paintComponent, so a press maps to the same cell that
			// was drawn there.
			int cellWidth = JCalendarField.getShowWeekNumbers2(this.calendarField) ? (width / 8) : (width / 7);
			int cellHeight = JCalendarField.getShowTodayDate2(this.calendarField) ? (height / 8) : (height / 7);
			// With week numbers shown, the first column holds week numbers, so subtracting one
			// maps it to -1 and it is rejected below; for example, with cellWidth 40, x 95 gives
			// 95/40 = 2, which is column 1, the second weekday.
			int col = JCalendarField.getShowWeekNumbers2(this.calendarField) ? ((e.getX() - insets.left) / cellWidth - 1) : ((e.getX() - insets.left) / cellWidth);
			int row = (e.getY() - insets.top) / cellHeight;
			// Row 0 is the header and row 7 is the today row, so only rows 1 to 6 select a day.
			if (col >= 0 && col < 7 && row > 0 && row < 7) {
				Date min = JCalendarField.getDisableBeforeDate(this.calendarField);
				// Cell dates were stored at midnight, so a cell is before the lower bound only
				// when its whole day falls before it.
				boolean isOutsideRange = (min == null) ? false : this.dayDates[col][row].before(JCalendarField.getDisableBeforeDate(this.calendarField));
				Date max = JCalendarField.getDisableAfterDate(this.calendarField);
				boolean isOutsideRange2 = (max == null) ? false : this.dayDates[col][row].after(JCalendarField.getDisableAfterDate(this.calendarField));
				boolean isExceptionDate = false;
				if (JCalendarField.getDisabledDates(this.calendarField) != null) {
					for (int i = 0; i < JCalendarField.getDisabledDates(this.calendarField).length; ++i) {
						// The cell date is normalized to midnight in the shared calendar so that
						// equals can match disabled dates, which therefore must also be stored at
						// midnight to match.
						this.calendarField.calendar.setTime(this.dayDates[col][row]);
						JCalendarField.clearTime(this.calendarField, this.calendarField.calendar);
						if (this.calendarField.calendar.getTime().equals(JCalendarField.getDisabledDates(this.calendarField)[i])) {
							isExceptionDate = true;
							break;
						}
					}
				}
				// Each rejection returns before the focus request and consume at the end, so a
				// press on a blocked day leaves the event unconsumed.
				if (isOutsideRange) {
					return;
				}
				if (isOutsideRange2) {
					return;
				}
				if (!JCalendarField.isSelectionEnabled(this.calendarField)) {
					return;
				}
				if (isExceptionDate) {
					return;
				}
				if (!this.isEnabled()) {
					return;
				}
				// With an existing selection, the time of day of the last selected date is copied
				// onto the clicked day, so picking a new day keeps the selection's time.
				if (JCalendarField.getSelectedDates(this.calendarField) != null) {
					this.calendarField.calendar.setTime(JCalendarField.getSelectedDates(this.calendarField)[JCalendarField.getSelectedDates(this.calendarField).length - 1]);
					// Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
					int hour = this.calendarField.calendar.get(11);
					int min2 = this.calendarField.calendar.get(12);
					int sec = this.calendarField.calendar.get(13);
					int ms = this.calendarField.calendar.get(14);
					this.calendarField.calendar.setTime(this.dayDates[col][row]);
					this.calendarField.calendar.set(11, hour);
					this.calendarField.calendar.set(12, min2);
					this.calendarField.calendar.set(13, sec);
					this.calendarField.calendar.set(14, ms);
					// Ctrl adds the day to the selection and ends any Shift range in progress.
					if ((InputEvent.CTRL_MASK & e.getModifiers()) != 0) {
						JCalendarField.setAdjusting(this.calendarField, false);
						Vector newDates = new Vector();
						Date date = this.calendarField.calendar.getTime();
						// Existing dates are copied in order and the clicked date goes last, which
						// makes it the date the next click takes its time from.
						for (int j = 0; j < JCalendarField.getSelectedDates(this.calendarField).length; ++j) {
							if (JCalendarField.getSelectedDates(this.calendarField)[j] != date) {
								newDates.add(JCalendarField.getSelectedDates(this.calendarField)[j]);
							}
						}
						newDates.add(date);
						Date[] dateArr = new Date[newDates.size()];
						for (int j = 0; j < newDates.size(); ++j) {
							dateArr[j] = (Date) newDates.get(j);
						}
						this.calendarField.setDates(dateArr);
					} else if ((InputEvent.SHIFT_MASK & e.getModifiers()) == 0) {
						JCalendarField.setAdjusting(this.calendarField, false);
						this.calendarField.setDate(this.calendarField.calendar.getTime());
					} else {
						// Shift builds a range from an anchor. On the first Shift press the anchor
						// is the last selected date. While adjusting, it is element 0 of the
						// current range, which the loops below always set to the anchor. Repeated
						// Shift presses therefore pivot around the same day.
						Date base = (!JCalendarField.isAdjusting(this.calendarField)) ? JCalendarField.getSelectedDates(this.calendarField)[JCalendarField.getSelectedDates(this.calendarField).length - 1] : JCalendarField.getSelectedDates(this.calendarField)[0];
						JCalendarField.setAdjusting(this.calendarField, true);
						Date target = this.calendarField.calendar.getTime();
						// Days are counted inclusively, rounding so that a one-hour
						// daylight-saving shift does not lose a day; for example, an anchor on the
						// 3rd and a target on the 7th give 4 days apart plus one, which is 5
						// dates.
						int diff = (int) Math.round(Math.abs(base.getTime() - target.getTime()) / 86400000.0) + 1;
						Date[] newDates2 = new Date[diff];
						// the range runs forward or backward from the anchor date
						if (target.after(base)) {
							// Each pass restarts from base and adds k days (field 6 is
							// DAY_OF_YEAR, which rolls across months and years), so element 0 is
							// the anchor and dates ascend.
							for (int k = 0; k < diff; ++k) {
								this.calendarField.calendar.setTime(base);
								this.calendarField.calendar.add(6, k);
								newDates2[k] = this.calendarField.calendar.getTime();
							}
						} else {
							// Going backward, the dates descend, but element 0 is still the anchor
							// that a later Shift press reads.
							for (int k = 0; k < diff; ++k) {
								this.calendarField.calendar.setTime(base);
								this.calendarField.calendar.add(6, -k);
								newDates2[k] = this.calendarField.calendar.getTime();
							}
						}
						this.calendarField.setDates(newDates2);
					}
				} else {
					// With nothing selected, the cell's midnight date is used as it is.
					JCalendarField.setAdjusting(this.calendarField, false);
					this.calendarField.setDate(this.dayDates[col][row]);
				}
				// Notifies listeners only after a selection was actually made; every rejected
				// press returned earlier.
				this.calendarField.fireDayMonthYearActionPerformed();
			}
			// Reached for accepted presses and for presses outside the day cells, which only move
			// focus.
			this.calendarField.requestFocus();
			e.consume();
			return;
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (!e.isConsumed() && (InputEvent.BUTTON1_MASK & e.getModifiers()) != 0) {
			// Field 2 is MONTH. When the last selected date lies in the viewed month,
			// ignoreChanges is set, and the view stays put below. Only the month field is
			// compared, not the year.
			if (JCalendarField.getSelectedDates(this.calendarField) != null) {
				this.calendarField.calendar.setTime(this.calendarField.viewDate);
				int viewMonth = this.calendarField.calendar.get(2);
				this.calendarField.calendar.setTime(JCalendarField.getSelectedDates(this.calendarField)[JCalendarField.getSelectedDates(this.calendarField).length - 1]);
				int selectedMonth = this.calendarField.calendar.get(2);
				// The flag persists after this handler and decides what mouseClicked does for the
				// same click.
				JCalendarField.setIgnoreChanges(this.calendarField, viewMonth == selectedMonth);
			}
			Insets insets = this.getInsets();
			int width = this.getWidth() - insets.left - insets.right;
			int height = this.getHeight() - insets.top - insets.bottom;
			int cellWidth = JCalendarField.getShowWeekNumbers2(this.calendarField) ? (width / 8) : (width / 7);
			int cellHeight = JCalendarField.getShowTodayDate2(this.calendarField) ? (height / 8) : (height / 7);
			int col = JCalendarField.getShowWeekNumbers2(this.calendarField) ? ((e.getX() - insets.left) / cellWidth - 1) : ((e.getX() - insets.left) / cellWidth);
			int row = (e.getY() - insets.top) / cellHeight;
			// Uses the same cell test as mousePressed; a release on a greyed day from an adjacent
			// month can move the view there when scrolling is allowed.
			if (!(col < 0 || col >= 7 || row <= 0 || row >= 7)) {
				if (!JCalendarField.isIgnoreChanges(this.calendarField)) {
					if (JCalendarField.isScrollingAllowed(this.calendarField)) {
						this.calendarField.setViewDate(this.dayDates[col][row]);
					}
					this.calendarField.fireDayMonthYearActionPerformed();
				}
			}
			// A click count of zero means every left release fires an action, even one outside the
			// cells; nonzero counts are handled by mouseClicked.
			if (JCalendarField.getClickCount(this.calendarField) == 0) {
				this.calendarField.fireActionPerformed();
			}
			e.consume();
			return;
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Fires only once the click reaches the configured count; with a count of 2, a single
		// click does nothing here and a double click fires.
		if (JCalendarField.isIgnoreChanges(this.calendarField)) {
			if (!(e.getClickCount() < JCalendarField.getClickCount(this.calendarField)) && !e.isConsumed()) {
				e.consume();
				this.calendarField.fireActionPerformed();
			}
		}
	}

	@Override
	public void mouseEntered(final MouseEvent e) {
	}

	@Override
	public void mouseExited(final MouseEvent e) {
	}

	@Override
	public void paintComponent(final Graphics g) {
		final Insets insets = this.getInsets();
		// All drawing below is relative to the inner corner; the translation is undone at the only
		// exit of the day loop.
		g.translate(insets.left, insets.top);
		final int width = this.getWidth() - insets.left - insets.right;
		final int height = this.getHeight() - insets.top - insets.bottom;
		this.paintBackground(g, width, height);
		// Looks up a font in the field's font map and falls back to the component font when none
		// is stored.
		Font font = (Font) ((JCalendarField.getFonts(this.calendarField).get(decrypt("")) == null) ? getFont() : JCalendarField.getFonts(this.calendarField).get(decrypt("")));
		g.setFont(font);
		FontMetrics fontMetrics = g.getFontMetrics(font);
		final int col_width = JCalendarField.getShowWeekNumbers2(this.calendarField) ? (width / 8) : (width / 7);
		final int row_height = JCalendarField.getShowTodayDate2(this.calendarField) ? (height / 8) : (height / 7);
		// The first day of the week sets the column order for both the headers and the day cells.
		final int firstDayOfWeek = this.calendarField.calendar.getFirstDayOfWeek();
		this.paintWeekdayHeaders(g, font, col_width, row_height, width, height, firstDayOfWeek);
		if (JCalendarField.getShowWeekNumbers2(this.calendarField)) {
			g.setColor(Color.black);
			// The week title is centered in the first header cell. The baseline (row_height +
			// ascent - descent)/2 + 1 centers the text vertically; with a row of 20, ascent 12 and
			// descent 3 it is 29/2 + 1 = 15.
			g.drawString(JCalendarField.getWeekTitle2(this.calendarField), (col_width - fontMetrics.stringWidth(JCalendarField.getWeekTitle2(this.calendarField))) / 2, (row_height + fontMetrics.getAscent() - fontMetrics.getDescent()) / 2 + 1);
		}
		// Today is taken at midnight so it can be compared by equals with the midnight-normalized
		// cell dates.
		this.calendarField.calendar.setTime(new Date());
		JCalendarField.clearTime(this.calendarField, this.calendarField.calendar);
		Date todayDate = this.calendarField.calendar.getTime();
		Date[] startDates = null;
		// The selected dates are copied at midnight, so a selection carrying a time of day still
		// matches its cell.
		if (JCalendarField.getSelectedDates(this.calendarField) != null) {
			startDates = new Date[JCalendarField.getSelectedDates(this.calendarField).length];
			for (int i = 0; i < JCalendarField.getSelectedDates(this.calendarField).length; ++i) {
				this.calendarField.calendar.setTime(JCalendarField.getSelectedDates(this.calendarField)[i]);
				JCalendarField.clearTime(this.calendarField, this.calendarField.calendar);
				startDates[i] = this.calendarField.calendar.getTime();
			}
		}
		// The grid starts on the first day of the week that contains the 1st of the viewed month;
		// with Monday first and a month starting on Wednesday, the first cell is the Monday
		// before, in the previous month.
		this.calendarField.calendar.setTime(this.calendarField.viewDate);
		int month = this.calendarField.calendar.get(2);
		this.calendarField.calendar.set(5, 1);
		// Reading the field makes Calendar recompute its fields after set(5, 1), so the following
		// set(7) moves within the week of the 1st.
		this.calendarField.calendar.get(5);
		this.calendarField.calendar.set(7, firstDayOfWeek);
		JCalendarField.clearTime(this.calendarField, this.calendarField.calendar);
		// Week rows start at 1 below the header and advance each time the date wraps to the first
		// day of the week, giving six rows of 42 days.
		int row2 = 1;
		// The loop ends only through the return once the sixth row is done.
		while (true) {
			final boolean isToday = this.calendarField.calendar.getTime().equals(todayDate);
			boolean isSelected = false;
			final boolean isInMonth = this.calendarField.calendar.get(2) == month;
			if (startDates != null) {
				for (int i = 0; i < startDates.length; ++i) {
					if (this.calendarField.calendar.getTime().equals(startDates[i])) {
						isSelected = true;
						break;
					}
				}
			}
			boolean isDisabled = false;
			if (JCalendarField.getDisabledDates(this.calendarField) != null) {
				for (int j = 0; j < JCalendarField.getDisabledDates(this.calendarField).length && !isDisabled; j++) {
					Date exception = JCalendarField.getDisabledDates(this.calendarField)[j];
					if (this.calendarField.calendar.getTime().equals(exception)) {
						isDisabled = true;
					}
				}
			}
			boolean outsideRange = (JCalendarField.getDisableBeforeDate(this.calendarField) == null) ? false : this.calendarField.calendar.getTime().before(JCalendarField.getDisableBeforeDate(this.calendarField));
			boolean outsideRange2 = (JCalendarField.getDisableAfterDate(this.calendarField) == null) ? false : this.calendarField.calendar.getTime().after(JCalendarField.getDisableAfterDate(this.calendarField));
			// Column index is the weekday's offset from the first day of the week; with Monday (2)
			// first, Sunday (1) gives (1+7-2)%7 = 6, the last column.
			final int col2 = (this.calendarField.calendar.get(7) + 7 - firstDayOfWeek) % 7;
			// After the sixth row, the today row and the border are painted and the translation is
			// restored before returning.
			if (row2 >= 7) {
				if (JCalendarField.getShowTodayDate2(this.calendarField)) {
					this.paintTitle(g, font, col_width, row_height, width, height);
				}
				this.paintGridBorder(g);
				g.translate(-insets.left, -insets.top);
				return;
			}
			// A week number is drawn once per row, when the first cell of that row is reached.
			if (col2 == 0 && JCalendarField.getShowWeekNumbers2(this.calendarField)) {
				this.paintWeekNumber(g, font, col_width, row_height, width, height, this.calendarField.calendar, row2);
			}
			font = (Font) ((JCalendarField.getFonts(this.calendarField).get(decrypt("")) == null) ? getFont() : JCalendarField.getFonts(this.calendarField).get(decrypt("")));
			g.setFont(font);
			// Style 1 is Font.BOLD; paintFocusRing leaves this font set, so selected day numbers
			// are drawn bold.
			final Font bold_font = new Font(font.getName(), 1, font.getSize());
			// Text color is layered: first the default color, then the Sunday color (DAY_OF_WEEK
			// 1), then grey for days outside the month, outside the range or disabled, which
			// overrides both.
			Color color = (JCalendarField.getColors(this.calendarField).get(decrypt("")) == null) ? UIManager.getColor(decrypt("")) : ((Color) JCalendarField.getColors(this.calendarField).get(decrypt("")));
			g.setColor(color);
			if (this.calendarField.calendar.get(7) == 1) {
				color = (JCalendarField.getColors(this.calendarField).get(decrypt("")) == null) ? Color.red : ((Color) JCalendarField.getColors(this.calendarField).get(decrypt("")));
				g.setColor(color);
			}
			if (!isInMonth || outsideRange || outsideRange2 || isDisabled) {
				color = (JCalendarField.getColors(this.calendarField).get(decrypt("")) == null) ? Color.gray : ((Color) JCalendarField.getColors(this.calendarField).get(decrypt("")));
				g.setColor(color);
			}
			// Highlights paint in order: today, marked day, selected. Each fills the same oval, so
			// a later one covers an earlier one.
			if (isToday && JCalendarField.isShowTodayColors(this.calendarField)) {
				this.paintDayHover(g, font, col_width, row_height, width, height, this.calendarField.calendar, col2, row2, isInMonth);
			}
			if (this.calendarField.markDay(this.calendarField.calendar.getTime())) {
				this.paintDayBackground(g, font, col_width, row_height, width, height, this.calendarField.calendar, col2, row2, isInMonth);
			}
			if (isSelected) {
				this.paintFocusRing(g, bold_font, col_width, row_height, width, height, this.calendarField.calendar, col2, row2, isInMonth);
			}
			final String s = Integer.toString(this.calendarField.calendar.get(5));
			// The number is centered in its cell and shifted one column right when week numbers
			// take the first column.
			g.drawString(s, (col2 + (JCalendarField.getShowWeekNumbers2(this.calendarField) ? 1 : 0)) * col_width + (col_width - fontMetrics.stringWidth(s) + 1) / 2, row2 * row_height + (row_height + fontMetrics.getAscent() - fontMetrics.getDescent()) / 2 - 1);
			// Records the midnight date of this cell for the mouse handlers to read.
			this.dayDates[col2][row2] = this.calendarField.calendar.getTime();
			this.calendarField.calendar.add(6, 1);
			if (this.calendarField.calendar.get(7) == firstDayOfWeek) {
				++row2;
			}
		}
	}

	protected void paintBackground(final Graphics g, final int width, final int height) {
		// Fills only when opaque; the background image is drawn when no background color is
		// configured or when the panel is not opaque.
		if (this.isOpaque()) {
			final Color backColor = (JCalendarField.getColors(this.calendarField).get(decrypt("")) == null) ? UIManager.getColor(decrypt("")) : ((Color) JCalendarField.getColors(this.calendarField).get(decrypt("")));
			g.setColor(backColor);
			g.fillRect(0, 0, width, height);
		}
		if (JCalendarField.getColors(this.calendarField).get(decrypt("")) == null || !this.isOpaque()) {
			if (JCalendarField.getBackgroundImage(this.calendarField) != null) {
				g.drawImage(JCalendarField.getBackgroundImage(this.calendarField), 0, 0, width, height, null);
			}
		}
	}

	protected void paintWeekdayHeaders(final Graphics g, final Font font, final int col_width, final int row_height, final int width, final int height, final int firstDayOfWeek) {
		final FontMetrics fontMetrics = g.getFontMetrics(font);
		g.setFont(font);
		// Requires the field's dateFormat to be a SimpleDateFormat, or this cast throws.
		final String[] weekdays = ((SimpleDateFormat) this.calendarField.dateFormat).getDateFormatSymbols().getShortWeekdays();
		// The header strip is filled unless a background image is shown and no header color is
		// configured.
		if (JCalendarField.getBackgroundImage(this.calendarField) == null || JCalendarField.getColors(this.calendarField).get(decrypt("")) != null) {
			final Color color = (JCalendarField.getColors(this.calendarField).get(decrypt("")) == null) ? UIManager.getColor(decrypt("")) : ((Color) JCalendarField.getColors(this.calendarField).get(decrypt("")));
			g.setColor(color);
			g.fillRect(0, 0, width, row_height - 1);
		}
		final Color color = (JCalendarField.getColors(this.calendarField).get(decrypt("")) == null) ? UIManager.getColor(decrypt("")) : ((Color) JCalendarField.getColors(this.calendarField).get(decrypt("")));
		for (int i = 0; i < 7; ++i) {
			// Short weekday names are indexed 1 to 7 by Calendar constants, so this wraps from the
			// first day; with Monday (2) first, i=6 gives (2+6-1)%7+1 = 1, Sunday.
			final String day = weekdays[(firstDayOfWeek + i - 1) % 7 + 1];
			// The per-header color key is built around weekdaysTags[i], indexed by column
			// position, and falls back to the shared header color.
			final String key = new StringBuffer().append(decrypt("")).append(JCalendarField.weekdaysTags[i]).append(decrypt("")).toString();
			final Color headerColor = (JCalendarField.getColors(this.calendarField).get(key) == null) ? color : ((Color) JCalendarField.getColors(this.calendarField).get(key));
			g.setColor(headerColor);
			g.drawString(day, (i + (JCalendarField.getShowWeekNumbers2(this.calendarField) ? 1 : 0)) * col_width + (col_width - fontMetrics.stringWidth(day)) / 2, (row_height + fontMetrics.getAscent() - fontMetrics.getDescent()) / 2 + 1);
		}
	}

	protected void paintWeekNumber(final Graphics g, Font font, final int col_width, final int row_height, final int width, final int height, final Calendar calendar, final int row) {
		final FontMetrics fontMetrics = g.getFontMetrics(font);
		font = (Font) ((JCalendarField.getFonts(this.calendarField).get(decrypt("")) == null) ? getFont() : JCalendarField.getFonts(this.calendarField).get(decrypt("")));
		g.setFont(font);
		final Color weekNumberColor = (Color) JCalendarField.getColors(this.calendarField).get(decrypt(""));
		// The backing shape is filled only when a week-number color is configured; otherwise only
		// the text is drawn.
		if (weekNumberColor != null) {
			g.setColor(weekNumberColor);
			g.fillRect((col_width - row_height) / 2 / 2, row * row_height - 1, col_width - (col_width - row_height) / 2, row_height + 1);
		}
		g.setColor((JCalendarField.getColors(this.calendarField).get(decrypt("")) == null) ? Color.blue : ((Color) JCalendarField.getColors(this.calendarField).get(decrypt(""))));
		// Field 3 is WEEK_OF_YEAR of the row's first day, following the Calendar's own week rules.
		final String s = Integer.toString(calendar.get(3));
		g.drawString(s, (col_width - fontMetrics.stringWidth(s) + 1) / 2, row * row_height + (row_height + fontMetrics.getAscent() - fontMetrics.getDescent()) / 2 - 1);
	}

	protected void paintDayBackground(final Graphics g, final Font font, final int col_width, final int row_height, final int width, final int height, final Calendar calendar, final int col, final int row, final boolean isInMonth) {
		g.getFontMetrics(font);
		g.setFont(font);
		final Color origColor = g.getColor();
		// Without a configured color, the fill is a UI default passed through ColorUtil.scale with
		// factor 0.95.
		final Color focusRingColor = (JCalendarField.getColors(this.calendarField).get(decrypt("")) == null) ? ColorUtil.scale(UIManager.getColor(decrypt("")), 0.949999988079071) : ((Color) JCalendarField.getColors(this.calendarField).get(decrypt("")));
		final Color origOutOfMonthColor = (JCalendarField.getColors(this.calendarField).get(decrypt("")) == null) ? origColor : ((Color) JCalendarField.getColors(this.calendarField).get(decrypt("")));
		g.setColor(focusRingColor);
		// The oval's horizontal inset is a quarter of the cell width minus the row height, so it
		// is centered; with a column of 40 and a row of 20 it starts 5 px in, 30 px wide and 21 px
		// tall.
		g.fillOval((col + (JCalendarField.getShowWeekNumbers2(this.calendarField) ? 1 : 0)) * col_width + (col_width - row_height) / 2 / 2, row * row_height - 1, col_width - (col_width - row_height) / 2, row_height + 1);
		// Restores the caller's text color, then lets a configured out-of-month color replace it
		// for days outside the month.
		g.setColor(origColor);
		if (!isInMonth) {
			g.setColor(origOutOfMonthColor);
		}
	}

	protected void paintDayHover(final Graphics g, final Font font, final int col_width, final int row_height, final int width, final int height, final Calendar calendar, final int col, final int row, final boolean isInMonth) {
		g.getFontMetrics(font);
		g.setFont(font);
		final Color origColor = g.getColor();
		// Marks today with its own fill, a UI default passed through ColorUtil.scale with factor
		// 0.92 unless a color is configured.
		final Color selectionColor = (JCalendarField.getColors(this.calendarField).get(decrypt("")) == null) ? ColorUtil.scale(UIManager.getColor(decrypt("")), 0.9200000166893005) : ((Color) JCalendarField.getColors(this.calendarField).get(decrypt("")));
		// Unlike paintDayBackground, out-of-month cells fall back to a UI default rather than
		// keeping the caller's color.
		final Color origOutOfMonthColor = (JCalendarField.getColors(this.calendarField).get(decrypt("")) == null) ? UIManager.getColor(decrypt("")) : ((Color) JCalendarField.getColors(this.calendarField).get(decrypt("")));
		g.setColor(selectionColor);
		g.fillOval((col + (JCalendarField.getShowWeekNumbers2(this.calendarField) ? 1 : 0)) * col_width + (col_width - row_height) / 2 / 2, row * row_height - 1, col_width - (col_width - row_height) / 2, row_height + 1);
		g.setColor(origColor);
		if (!isInMonth) {
			g.setColor(origOutOfMonthColor);
		}
	}

	protected void paintFocusRing(final Graphics g, final Font font, final int col_width, final int row_height, final int width, final int height, final Calendar calendar, final int col, final int row, final boolean isInMonth) {
		g.getFontMetrics(font);
		g.setFont(font);
		// With focus, a black oval and an inner oval inset 2 px on each side leave a thin black
		// ring; without focus, a single solid oval is drawn.
		if (this.calendarField.hasFocus()) {
			g.setColor(Color.black);
			g.fillOval((col + (JCalendarField.getShowWeekNumbers2(this.calendarField) ? 1 : 0)) * col_width + (col_width - row_height) / 2 / 2, row * row_height - 1, col_width - (col_width - row_height) / 2, row_height + 1);
			g.setColor((JCalendarField.getColors(this.calendarField).get(decrypt("")) == null) ? UIManager.getColor(decrypt("")) : ((Color) JCalendarField.getColors(this.calendarField).get(decrypt(""))));
			g.fillOval((col + (JCalendarField.getShowWeekNumbers2(this.calendarField) ? 1 : 0)) * col_width + (col_width - row_height) / 2 / 2 + 2, row * row_height, col_width - (col_width - row_height) / 2 - 4, row_height - 1);
		} else {
			g.setColor((JCalendarField.getColors(this.calendarField).get(decrypt("")) == null) ? UIManager.getColor(decrypt("")) : ((Color) JCalendarField.getColors(this.calendarField).get(decrypt(""))));
			g.fillOval((col + (JCalendarField.getShowWeekNumbers2(this.calendarField) ? 1 : 0)) * col_width + (col_width - row_height) / 2 / 2, row * row_height - 1, col_width - (col_width - row_height) / 2, row_height + 1);
		}
		// Sets the text color for the day number that paintComponent draws next.
		g.setColor((JCalendarField.getColors(this.calendarField).get(decrypt("")) == null) ? UIManager.getColor(decrypt("")) : ((Color) JCalendarField.getColors(this.calendarField).get(decrypt(""))));
	}

	protected void paintTitle(final Graphics g, final Font defFont, final int col_width, final int row_height, final int width, final int height) {
		final Font font = (Font) ((JCalendarField.getFonts(this.calendarField).get(decrypt("")) == null) ? getFont() : JCalendarField.getFonts(this.calendarField).get(decrypt("")));
		g.setFont(font);
		final FontMetrics fontMetrics = g.getFontMetrics(defFont);
		// The strip below row 7 is filled only when there is no background image or a color is
		// configured.
		if (JCalendarField.getBackgroundImage(this.calendarField) == null || JCalendarField.getColors(this.calendarField).get(decrypt("")) != null) {
			final Color color = (JCalendarField.getColors(this.calendarField).get(decrypt("")) == null) ? UIManager.getColor(decrypt("")) : ((Color) JCalendarField.getColors(this.calendarField).get(decrypt("")));
			g.setColor(color);
			g.fillRect(0, row_height * 7, width, height - row_height * 7);
		}
		// The label is the today title followed by the current date in the configured format; when
		// no format is set, only the title is shown.
		String todayLabel = JCalendarField.getTodayTitle2(this.calendarField);
		if (JCalendarField.getTodayDateFormat(this.calendarField) != null) {
			todayLabel = todayLabel + JCalendarField.getTodayDateFormat(this.calendarField).format(new Date());
		}
		final Color textColor = (JCalendarField.getColors(this.calendarField).get(decrypt("")) == null) ? UIManager.getColor(decrypt("")) : ((Color) JCalendarField.getColors(this.calendarField).get(decrypt("")));
		g.setColor(textColor);
		// Centered across the full width, one row height below the sixth week row.
		g.drawString(todayLabel, (width - fontMetrics.stringWidth(todayLabel)) / 2, (row_height + fontMetrics.getAscent() - fontMetrics.getDescent()) / 2 + 1 + row_height * 7);
	}

	protected void paintGridBorder(final Graphics g) {
		// A UI default unless the field's color map supplies a border color.
		Color borderColor = UIManager.getColor(decrypt(""));
		if (JCalendarField.getColors(this.calendarField).get(decrypt("")) != null) {
			borderColor = (Color) JCalendarField.getColors(this.calendarField).get(decrypt(""));
		}
		g.setColor(borderColor);
		g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
	}

	// Decodes an obfuscated string constant by XOR with a repeating five-value key.
	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			// XOR is its own inverse, so applying the method twice returns the input.
			switch (i % 5) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 25;
					break;
				case 2:
					key = 45;
					break;
				case 3:
					key = 13;
					break;
				default:
					key = 29;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
