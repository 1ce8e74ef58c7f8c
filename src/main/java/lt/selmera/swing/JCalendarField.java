package lt.selmera.swing;

import java.awt.FlowLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * JCalendarField is a calendar component for day selection.
 *
 * Examples:<br>
 * 1) traditional calendar with days of the month.<br>
 * 2) {@link #setShowTodayDate} for "Today" representation.<br>
 * 3) {@link #setShowWeekNumbers} for week numbers view.<br>
 *
 */
public class JCalendarField extends JPanel {

  //
  // Render to this label
  //
  protected JLabel year;

  //
  // Render to this label
  //
  protected JLabel month;

  //
  // The rendering component
  //
  protected DayGridPanel days;

  //
  // The date the calendar is looking at if needed.
  //
  protected Date viewDate;

  //
  // An array of dates to mark
  //
  protected Date[] markDates = null;

  //
  // The calendar we have.
  //
  protected Calendar calendar;

  //
  // The current date format.
  //
  protected DateFormat dateFormat;

  //
  // The weekday tags.
  //
  protected static final String[] weekdaysTags = { decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("") };

  private int clickCount = 2;
  private boolean ignoreChanges = false;
  private boolean selectionEnabled = true;
  private Date disableBeforeDate = null;
  private Date disableAfterDate = null;
  private Image backgroundImage = null;
  private Date selectedDates[] = null;
  private boolean adjusting = false;
  private Date disabledDates[];
  private Hashtable objects = new Hashtable();
  private Hashtable colors = new Hashtable();
  private Hashtable fonts = new Hashtable();
  private boolean showWeekNumbers = false;
  private boolean showTodayDate = false;
  private boolean showTodayColors = true;
  private boolean scrollingAllowed = true;
  private String weekTitle = decodeString("");
  private String todayTitle = decodeString("");
  private DateFormat todayDateFormat = DateFormat.getDateInstance();
  private JButton previousMonthButton;
  private JButton nextMonthButton;
  private JButton previousYearButton;
  private JButton nextYearButton;

  // Cached listener classes
  static Class changeListenerClass = ChangeListener.class;
  static Class actionListenerClass = ActionListener.class;
  static Class dayMonthYearListenerClass = DayMonthYearListener.class;

  /**
   * Sets font for header panel.
   */
  public void setHeaderFont(Font font) {
    this.year.setFont(font);
    this.month.setFont(font);
    // Cache current font.
    this.fonts.put(decodeString(""), font);
    this.revalidate();
  }

  /**
   * Enables or disables the component.
   * By default, the component is enabled.
   */
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Disable or enable all contained components.
    this.days.setEnabled(enabled);
    this.previousMonthButton.setEnabled(enabled);
    this.nextMonthButton.setEnabled(enabled);
    this.previousYearButton.setEnabled(enabled);
    this.nextYearButton.setEnabled(enabled);
    this.scrollingAllowed = enabled;
  }

  /**
   * Enables month and year control buttons.
   */
  public void setAllowScrolling(boolean scrollingAllowed) {
    this.previousMonthButton.setEnabled(scrollingAllowed);
    this.nextMonthButton.setEnabled(scrollingAllowed);
    this.previousYearButton.setEnabled(scrollingAllowed);
    this.nextYearButton.setEnabled(scrollingAllowed);
    this.scrollingAllowed = scrollingAllowed;
  }

  /**
   * Highlights current day.
   */
  public void setShowTodayColors(boolean showTodayColors) {
    this.showTodayColors = showTodayColors;
  }

  /**
   * Indicates if the component can get the focus.
   */
  public boolean isFocusTraversable() {
    // Overrides method from Component class
    return isEnabled();
  }

  /**
   * Indicates if the component can get the focus.
   */
  public boolean isFocusable() {
    // Overrides method from Component class
    return isEnabled();
  }

  /**
   * Sets / resets date selection ability.
   */
  public void setSelectionEnabled(boolean selectionEnabled) {
    this.selectionEnabled = selectionEnabled;
  }

  /**
   * Sets the number of mouse clicks that triggers an action.
   */
  public void setActionMouseClickCount(int clickCount) {
    this.clickCount = clickCount;
  }

  public void setRelativeCalendarCellSize(int columns, int rows) {
    this.days.setScale(columns, rows);
  }

  /**
   * Sets new selected date.
   */
  public void setDate(Date date) {
    if (selectedDates != null) {
      if (date == null) {
        selectedDates = null;
      } else if (((selectedDates[selectedDates.length - 1]).equals(date))
              && (selectedDates.length == 1)) {
        return;
      }
    }
    if ((date != null)) {
      selectedDates = new Date[1];
      selectedDates[0] = date;
    }
    fireDateChanged();
    repaint();
  }

  public void setDates(Date dates[]) {
    selectedDates = new Date[dates.length];
    System.arraycopy(dates, 0, selectedDates, 0, dates.length);
    fireDateChanged();
    repaint();
  }

  /**
   * Sets an Object to the Date.
   * The objects will not be used for
   * representation, but can be retrieved
   * via getObject( Date ).
   */
  public void setObject(Date date, Object obj) {
    calendar.setTime(date);
    clearTime(calendar);
    objects.put(calendar.getTime(), obj);
  }

  public void removeObject(Date date) {
    calendar.setTime(date);
    clearTime(calendar);
    objects.remove(calendar.getTime());
  }

  /**
   * Disable selection of day list items before given date.
   */
  public void disableBefore(Date date) {
    disableBeforeDate = date;
  }

  /**
   * Disable selection of day list items after given date.
   */
  public void disableAfter(Date date) {
    disableAfterDate = date;
  }

  /**
   * Returns true if the date is one of the marked dates.
   */
  protected boolean markDay(Date date) {
    if (date == null || markDates == null || markDates.length == 0) {
      return false;
    }

    Calendar cal1 = Calendar.getInstance();
    cal1.setTime(date);
    clearTime(cal1);

    for (int i = 0; i < markDates.length; i++) {
      Calendar cal2 = Calendar.getInstance();
      cal2.setTime(markDates[i]);
      clearTime(cal2);

      if (cal1.equals(cal2)) {
        return true;
      }

    }
    return false;
  }

  public void setDisabledDays(Date dates[]) {
    disabledDates = new Date[dates.length];

    for (int i = 0; i < dates.length; i++) {
      calendar.setTime(dates[i]);
      clearTime(calendar);
      disabledDates[i] = calendar.getTime();
    }

  }

  public Object getObject(Date date) {
    calendar.setTime(date);
    clearTime(calendar);

    if (objects.get(calendar.getTime()) == null) {
      return null;
    }

    return objects.get(calendar.getTime());
  }

  public void setMarkDays(Date colorDates[]) {
    markDates = colorDates;
  }

  private void clearTime(Calendar calendar) {
    if (calendar == null) {
      return;
    }

    calendar.clear(Calendar.HOUR_OF_DAY);
    calendar.clear(Calendar.HOUR);
    calendar.clear(Calendar.AM_PM);
    calendar.clear(Calendar.MINUTE);
    calendar.clear(Calendar.SECOND);
    calendar.clear(Calendar.MILLISECOND);
  }

  /**
   * Get the date selected date.
   */
  public Date getDate() {
    if ((selectedDates == null) 
            || ((selectedDates[selectedDates.length - 1] == null) ? null : selectedDates[selectedDates.length - 1]) == null) {
      return null;
    }

    return new Date(((selectedDates[selectedDates.length - 1] == null) ? null : selectedDates[selectedDates.length - 1]).getTime());
  }

  public Date[] getDates() {
    if (((selectedDates == null) ? null : selectedDates) == null) {
      return null;
    }

    return (selectedDates == null) ? null : selectedDates;
  }

  public void setViewDate(Date date) // The view date.
  {
    if (((date == null) ? date = new Date() : date).equals(viewDate)) {
      return;
    }

    viewDate = date;
    calendar.setTime(viewDate);

    String months[] = ((SimpleDateFormat)this.dateFormat).getDateFormatSymbols().getMonths();
    this.year.setText("" + calendar.get(Calendar.YEAR));
    this.month.setText(months[calendar.get(Calendar.MONTH)]);
    this.repaint();
  }

  public void setBackgroundImage(String backgroundImagePath) {
    if (backgroundImagePath == null) {
      backgroundImage = null;
      return;
    }

    Frame comp = new Frame();
    backgroundImage = comp.getToolkit().getImage(backgroundImagePath);
    MediaTracker mt = new MediaTracker(comp);
    mt.addImage(backgroundImage, 0);

    try {
      mt.waitForID(0);
    } catch (InterruptedException e) {
    }

    if (mt.statusID(0, true) != MediaTracker.COMPLETE) {
      backgroundImage = null;
    }

  }

  public void addChangeListener(ChangeListener listener) {
    this.listenerList.add(((changeListenerClass == null) ? (changeListenerClass = loadClass(decodeString(""))) : changeListenerClass), listener);
  }

  public void removeChangeListener(ChangeListener listener) {
    this.listenerList.remove(((changeListenerClass == null) ? (changeListenerClass = loadClass(decodeString(""))) : changeListenerClass), listener);
  }

  /**
   * Sets the tool tip text for this component, the year and month
   * labels and the day grid.
   */
  public void setToolTipText(String text) {
    super.setToolTipText(text);
    this.year.setToolTipText(text);
    this.month.setToolTipText(text);
    this.days.setToolTipText(text);
  }

  /**
   * Sets the color for the given calendar key.
   */
  public void setColor(String key, Color value) {
    colors.put(key, value);
  }

  /**
   * Gets the color that applies to the calendar key.
   */
  public Color getColor(String key) {
    if (colors.get(key) == null) {
      return null;
    }

    return (Color) colors.get(key);
  }

  /**
   * Sets the font for the given calendar key.
   */
  public void setFont(String key, Font value) {
    fonts.put(key, value);
  }

  /**
   * Gets the font that applies to the calendar key.
   */
  public Font getFont(String key) {
    if (fonts.get(key) == null) {
      return null;
    }

    return (Font) fonts.get(key);
  }

  public void setShowWeekNumbers(boolean showWeekNumbers) {
    this.showWeekNumbers = showWeekNumbers;
  }

  public boolean getShowWeekNumbers() {
    return showWeekNumbers;
  }

  public void setShowTodayDate(boolean showTodayDate) {
    this.showTodayDate = showTodayDate;
  }

  public boolean getShowTodayDate() {
    return showTodayDate;
  }

  public void setWeekTitle(String weekTitle) {
    this.weekTitle = ((weekTitle != null) ? weekTitle : "");
  }

  public String getWeekTitle() {
    return weekTitle;
  }

  public void setTodayTitle(String todayTitle) {
    this.todayTitle = ((todayTitle != null) ? todayTitle : "");
  }

  public String getTodayTitle() {
    return todayTitle;
  }

  public void setTodayDateFormat(DateFormat dformat) {
    this.todayDateFormat = dformat;
  }

  /**
   * Notifies all change listeners that the date has changed.
   */
  protected void fireDateChanged() {
    ChangeEvent event = new ChangeEvent(this);
    Object[] listeners = this.listenerList.getListenerList();

    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ((changeListenerClass == null) ? (changeListenerClass = loadClass(decodeString(""))) : changeListenerClass)) {
        ((ChangeListener)listeners[i + 1]).stateChanged(event);
      }

    }

  }

  public void addActionListener(ActionListener listener) {
    this.listenerList.add(((actionListenerClass == null) ? (actionListenerClass = loadClass(decodeString(""))) : actionListenerClass), listener);
  }

  public void removeActionListener(ActionListener listener) {
    this.listenerList.remove(((actionListenerClass == null) ? (actionListenerClass = loadClass(decodeString(""))) : actionListenerClass), listener);
  }

  protected void fireActionPerformed() {
    Object[] listeners = this.listenerList.getListenerList();
    ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, decodeString(""), 0);

    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ((actionListenerClass == null) ? (actionListenerClass = loadClass(decodeString(""))) : actionListenerClass)) {
        ((ActionListener)listeners[i + 1]).actionPerformed(event);
      }

    }

  }

  public void addDayMonthYearActionListener(DayMonthYearListener listener) {
    this.listenerList.add(((dayMonthYearListenerClass == null) ? (dayMonthYearListenerClass = loadClass(decodeString(""))) : dayMonthYearListenerClass), listener);
  }

  public void removeDayMonthYearActionListener(DayMonthYearListener listener) {
    this.listenerList.remove(((dayMonthYearListenerClass == null) ? (dayMonthYearListenerClass = loadClass(decodeString(""))) : dayMonthYearListenerClass), listener);
  }

  protected void fireDayMonthYearActionPerformed() {
    Object[] listeners = this.listenerList.getListenerList();
    ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, decodeString(""), 0);

    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ((dayMonthYearListenerClass == null) ? (dayMonthYearListenerClass = loadClass(decodeString(""))) : dayMonthYearListenerClass)) {
        ((DayMonthYearListener)listeners[i + 1]).actionPerformed(event);
      }

    }

  }

  public JCalendarField() {
    this(Calendar.getInstance(), DateFormat.getDateInstance());
  }

  public JCalendarField(Calendar calendar, DateFormat dateFormat) {
    super();
    // The constraint names below are hidden (empty): lay the parts out in the order they are added.
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setOpaque(true);

    this.calendar = calendar;
    this.dateFormat = dateFormat;

    // This method is overridable
    initStyle();

    // Create the header panel
    JPanel header = new HeaderPanel(this, new FlowLayout());
    header.setOpaque(false);
    add(decodeString(""), header);

    // Listen for focus changes
    this.addFocusListener(new FocusHandler(this));

    // Set up navigation buttons
    previousMonthButton = new NavButton(this, new NavAction(this, SwingConstants.WEST));
    nextMonthButton = new NavButton(this, new NavAction(this, SwingConstants.EAST));
    previousYearButton = new NavButton(this, new NavAction(this, SwingConstants.WEST));
    nextYearButton = new NavButton(this, new NavAction(this, SwingConstants.EAST));
    previousMonthButton.addActionListener(new LeftButtonListener(this));
    nextMonthButton.addActionListener(new RightButtonListener(this));
    previousYearButton.addActionListener(new UpButtonListener(this));
    nextYearButton.addActionListener(new DownButtonListener(this));

    // Set up the year label
    year = new YearLabel(this);
    year.setOpaque(true);
    year.setHorizontalAlignment(SwingConstants.CENTER);

    // Set up the month label
    month = new MonthLabel(this);
    month.setOpaque(true);
    month.setHorizontalAlignment(SwingConstants.CENTER);

    // The year panel is composed of the previous year button,
    // the year label and the next year button.
    JPanel yearPanel = new JPanel();
    yearPanel.add(previousYearButton, decodeString(""));
    yearPanel.add(year, decodeString(""));
    yearPanel.add(nextYearButton, decodeString(""));
    header.add(decodeString(""), yearPanel);

    // The month panel is composed of the previous month button,
    // the month label and the next month button.
    JPanel monthPanel = new JPanel();
    monthPanel.add(previousMonthButton, decodeString(""));
    monthPanel.add(month, decodeString(""));
    monthPanel.add(nextMonthButton, decodeString(""));
    header.add(decodeString(""), monthPanel);

    // Add the week number panel.
    header.add(decodeString(""), new WeekNumberPanel(this));

    // Set header panel paddings
    header.setBorder(BorderFactory.createEmptyBorder(1, 0, 2, 0));

    // Create and add the gridded list
    this.days = createDayList();
    add(decodeString(""), this.days);

    // Create and add the 'Today' panel.
    TodayPanel todayPanel = new TodayPanel(this, decodeString(""));
    add(decodeString(""), todayPanel);

    // Today's date
    setViewDate(new Date());

    // Register key actions
    registerKeyActions(this, 0);
  }

  //
  // Initial widget style method.
  //
  protected void initStyle() {
  }

  //
  // Overridable method that creates the day list.
  //
  public DayGridPanel createDayList() {
    return new DayGridPanel(this);
  }

  //
  // Registers the navigation key actions on the component.
  //
  void registerKeyActions(JComponent c, int flag) {
    c.registerKeyboardAction(new MoveUpAction(this), decodeString(""), KeyStroke.getKeyStroke(KeyEvent.VK_UP, flag), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    c.registerKeyboardAction(new MoveDownAction(this), decodeString(""), KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, flag), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    c.registerKeyboardAction(new MoveLeftAction(this), decodeString(""), KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, flag), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    c.registerKeyboardAction(new MoveRightAction(this), decodeString(""), KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, flag), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    c.registerKeyboardAction(new PageDownAction(this), decodeString(""), KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, flag), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    c.registerKeyboardAction(new PageUpAction(this), decodeString(""), KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, flag), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }

  static Class loadClass(String param) {
    try {
      return Class.forName(param);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }

  }

  static Hashtable getColors(JCalendarField param) {
    return param.colors;
  }

  static Hashtable getFonts(JCalendarField param) {
    return param.fonts;
  }

  static Date[] getSelectedDates(JCalendarField calendarField) {
    return calendarField.selectedDates;
  }

  static boolean isScrollingAllowed(JCalendarField param) {
    return param.scrollingAllowed;
  }

  static boolean getShowWeekNumbers2(JCalendarField param) {
    return param.showWeekNumbers;
  }

  static boolean getShowTodayDate2(JCalendarField param) {
    return param.showTodayDate;
  }

  static Date getDisableBeforeDate(JCalendarField param) {
    return param.disableBeforeDate;
  }

  static Date getDisableAfterDate(JCalendarField param) {
    return param.disableAfterDate;
  }

  static Date[] getDisabledDates(JCalendarField param) {
    return param.disabledDates;
  }

  static void clearTime(JCalendarField param, Calendar param0) {
    param.clearTime(param0);
  }

  static boolean isSelectionEnabled(JCalendarField param) {
    return param.selectionEnabled;
  }

  static boolean setAdjusting(JCalendarField param, boolean param0) {
    return param.adjusting = param0;
  }

  static boolean isAdjusting(JCalendarField param) {
    return param.adjusting;
  }

  static boolean setIgnoreChanges(JCalendarField param, boolean param0) {
    return param.ignoreChanges = param0;
  }

  static boolean isIgnoreChanges(JCalendarField param) {
    return param.ignoreChanges;
  }

  static int getClickCount(JCalendarField param) {
    return param.clickCount;
  }

  static String getWeekTitle2(JCalendarField param) {
    return param.weekTitle;
  }

  static boolean isShowTodayColors(JCalendarField param) {
    return param.showTodayColors;
  }

  static Image getBackgroundImage(JCalendarField param) {
    return param.backgroundImage;
  }

  static String getTodayTitle2(JCalendarField param) {
    return param.todayTitle;
  }

  static DateFormat getTodayDateFormat(JCalendarField param) {
    return param.todayDateFormat;
  }

  private static String decodeString(String str) {
    char[] chars = str.toCharArray();
    int len = chars.length;
    int i = 0;
    // XOR each character with a cycle of five keys
    while (i < len) {
      chars[i] ^= ((i % 5) == 0 ? '1' : (i % 5) == 1 ? '9' : (i % 5) == 2 ? 'J' : (i % 5) == 3 ? '\'' : '\001');
      i++;
    }
    return new String(chars);
  }

  public static boolean initialized;

}
