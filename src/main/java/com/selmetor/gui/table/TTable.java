/*
 * Abstract Swing table base that shows a TRecordSet as its model inside a scroll pane and a
 * WindowTable, with header, row and empty-area mouse listeners and two popup menus. It also keeps
 * per-record state flags and saves itself as a gzip-compressed externalized object. A table is
 * built either from a TStructure or by reading a file through readExternal; both paths run
 * constructor(), which sets the model, then creates the scroll pane, window, listeners, menus and
 * columns in that order. Column order, width and header renderer live in TField objects:
 * setupColumns applies them to the column model, and columnsToSettings copies them back before the
 * table is written.
 */
package com.selmetor.gui.table;

import com.selmetor.application.Appl;
import com.selmetor.common.Objs;
import com.selmetor.gui.GUI;
import com.selmetor.gui.lang.LMenuItem;
import com.selmetor.gui.lang.LangStore;
import com.selmetor.gui.lang.MultiLanguage;
import com.selmetor.gui.table.cell.TCell;
import com.selmetor.gui.table.data.TRecord;
import com.selmetor.gui.table.data.TRecordSet;
import com.selmetor.gui.table.data.TTableSettings;
import com.selmetor.gui.table.field.TField;
import com.selmetor.gui.table.listener.THeaderListener;
import com.selmetor.gui.table.listener.TNotRowMouseListener;
import com.selmetor.gui.table.listener.TRowMouseListener;
import com.selmetor.gui.table.renderer.TCellRenderer;
import com.selmetor.gui.table.renderer.TColumnHeaderRenderer;
import com.selmetor.gui.table.structure.TStructure;
import com.selmetor.gui.window.WindowTable;
import com.selmetor.util.FileIO;
import com.selmetor.util.Format;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Subclasses supply the add, create, delete and properties actions and the row double-click. The
 * public no-argument constructor leaves the record set, scroll pane and window null until
 * readExternal fills them.
 */
public abstract class TTable extends JTable implements MultiLanguage, Externalizable
{
  
  public static final String ALIAS_INCOMING = "Incoming";
  public static final String ALIAS_OUTGOING = "Outgoing";
  public static final String ALIAS_MEMBERS = "Members";
  public static final String ALIAS_USERS = "Users";
  
  public static final int DEFAULT_WIDTH = GUI.MAX_X - 15;
  /**
   * The heights split the screen height, less a 130-pixel margin, into halves or thirds; for
   * example a MAX_Y of 730 gives HEIGHT2 = 300 and HEIGHT3 = 200.
   */
  public static final int DEFAULT_HEIGHT2 = (GUI.MAX_Y - 130) / 2;
  public static final int DEFAULT_HEIGHT3 = (GUI.MAX_Y - 130) / 3;
  /**
   * These stay null until setupBounds is called.
   */
  public static Rectangle DEFAULT_BOUNDS_MEMBERS;
  public static Rectangle DEFAULT_BOUNDS_USERS;
  public static Rectangle DEFAULT_BOUNDS_INCOMING;
  public static Rectangle DEFAULT_BOUNDS_OUTGOING;
  
  private TRecordSet trecordset;
  protected Point mousePoint;
  protected int mouseColumn;
  protected int mouseRow;
  private JScrollPane tscrollPane;
  private WindowTable wintable;
  
  protected THeaderListener headerlistener;
  
  /**
   * The row menu is shown over a row and the other over empty scroll-pane space; each item carries
   * an English and a Russian label.
   */
  protected JPopupMenu rowPopupMenu = new JPopupMenu();
  protected JPopupMenu notrowPopupMenu = new JPopupMenu();
  protected LMenuItem row_mi_add = new LMenuItem("Add", "Добавить");
  protected LMenuItem row_mi_del = new LMenuItem("Delete", "Удалить");
  protected LMenuItem row_mi_properties = new LMenuItem("Properties", "Свойства");
  protected LMenuItem notrow_mi_create = new LMenuItem("Create", "Создать");
  
  /**
   * Both start at the moment the table is built; showDateRange and loadLocalRecordsByDateRange
   * read them.
   */
  protected Date datetimebegin = new Date();
  protected Date datetimeend = new Date();
  
  public static final int STATE_RECORD_ERROR = 1; 
  public static final int STATE_RECORD_NEW = 2;
  /**
   * Maps a record id to a bit set of the STATE_ flags, so a value of 3 means both error and new.
   */
  private HashMap<Integer, Integer> recordStates = new HashMap<Integer, Integer>();
  
  // возвращает существует ли состояние с данным идентификатором
  public final boolean isRecordStateExist(int rowid)
  {
    // A state of 0 still counts as existing, because only the presence of the key is tested.
    return recordStates.get(new Integer(rowid)) != null;
  }
  
  // устанавливает состояние с данным идентификатором
  public final void setRecordState(int rowid, int state)
  {
    recordStates.put(new Integer(rowid), new Integer(state));
  }
  
  // устанавливает флаг состояния с данным идентификатором
  public final void setRecordStateFlag(int rowid, int flag)
  {
    // A flag is only added to a record that already has a state; call setRecordState first, or the
    // flag is dropped.
    Integer i = recordStates.get(new Integer(rowid));
    if (i == null)
      return;
    int oldstate = i; 
    // For example, state 2 with flag 1 becomes 3.
    int newstate = oldstate | flag;
    setRecordState(rowid, newstate);
  }
  
  // сбрасывает флаг состояния с данным идентификатором
  public final void resetRecordStateFlag(int rowid, int flag)
  {
    Integer i = recordStates.get(new Integer(rowid));
    if (i == null)
      return;
    int oldstate = i; 
    // For example, 3 with flag 1 becomes 2; the entry stays in the map even when it reaches 0.
    int newstate = oldstate & ~flag;
    setRecordState(rowid, newstate);
  }
  
  // возвращает есть ли у запись с данным идентификатором состояние ошибки
  public final boolean isRecordStateError(int rowid)
  {
    Integer i = recordStates.get(new Integer(rowid));
    // A record with no state entry reports false.
    return i == null ? false : (i.intValue() & STATE_RECORD_ERROR) != 0; 
  }

  // возвращает есть ли у запись с данным идентификатором состояние новая
  public final boolean isRecordStateNew(int rowid)
  {
    Integer i = recordStates.get(new Integer(rowid));
    return i == null ? false : (i.intValue() & STATE_RECORD_NEW) != 0; 
  }
  
  public final void setDateTimeBegin(Date datetimebegin)
  {
    this.datetimebegin = datetimebegin;
  }
  
  public final void setDateTimeEnd(Date datetimeend)
  {
    this.datetimeend = datetimeend;
  }
  
  public final Date getDateTimeBegin()
  {
    return this.datetimebegin;
  }
  
  public final Date getDateTimeEnd()
  {
    return this.datetimeend;
  }
  
  public final void showDateRange()
  {
    String daterange = "  (" + Format.getDate(datetimebegin) + " - " + Format.getDate(datetimeend) + ")";
    // Shows the range as a suffix of the window title, such as "  (begin - end)" in Format's date
    // form.
    getTWindow().setTitleAdditional(new LangStore(daterange));
  }

  
  public final TRecordSet getTRecordSet()
  {
    return trecordset;
  }
  
  public final TStructure getTStructure()
  {
    // Works only once a record set exists, that is after the structure constructor or
    // readExternal.
    return trecordset.getTStructure();
  }

  public final TTableSettings getTSettings()
  {
    return getTStructure().getTSettings();
  }
  
  public final TField getTField(int fieldnum)
  {
    return getTStructure().getField(fieldnum);
  }
  
  public final TCell getTCell(int row, int column)
  {
    // Row and column go straight to the record set with no conversion from view indices.
    return trecordset.getRecordAt(row).getCell(column);
  }
  
  public final WindowTable  getTWindow()
  {
    return wintable;
  }
  
  public final void show_me()
  {
    // Raises the window above others as well as showing it.
    wintable.setVisible(true);
    wintable.toFront();
  }
  
  public final JScrollPane getTScrollPane()
  {
    return tscrollPane;
  }

  private final void setMouseRowColumn()
  {
    // JTable returns -1 for either index when the point lies outside the rows or columns.
    this.mouseRow = rowAtPoint(mousePoint);
    this.mouseColumn = columnAtPoint(mousePoint);
  }
  
  public final void setMousePoint(Point mousePoint)
  {
    this.mousePoint = mousePoint;
    setMouseRowColumn();
  }
  
  public final int getMouseX()
  {
    return mousePoint.x;
  }
  
  public final int getMouseAbsX()
  {
    // Sums the main window X, the table window X and the mouse X, minus the horizontal scroll
    // offset; for example 100 + 20 + 300 - 50 = 370. Needs Appl.winmain and a mouse point to be
    // set.
    return Appl.winmain.getX() 
      + wintable.getX()
      + getMouseX()
      - tscrollPane.getHorizontalScrollBar().getValue();
  }
  
  
  public final int getMouseY()
  {
    return mousePoint.y;
  }

  public final int getMouseAbsY()
  {
    return Appl.winmain.getY()
      + wintable.getY()
      + getMouseY()
      - tscrollPane.getVerticalScrollBar().getValue();
  }
  
  public final int getMouseRow()
  {
    return mouseRow;
  }
  
  public final int getMouseColumn()
  {
    return mouseColumn;
  }
  
  public final int getMouseFieldNum()
  {
    // mouseColumn is a view index; converting it keeps it matched to field numbers after the user
    // drags columns.
    return convertColumnIndexToModel(mouseColumn);
  }
  
  public final TField getMouseField()
  {
    return getTStructure().getField(getMouseFieldNum());
  }
  
  public TColumnHeaderRenderer getColumnHeaderRenderer(int num)
  {
    // num is a view column index; the cast relies on setupColumns giving every column a
    // TColumnHeaderRenderer.
    return (TColumnHeaderRenderer)getColumnModel().getColumn(num).getHeaderRenderer();
  }
  
  
  public TColumnHeaderRenderer getHideColumnHeaderRenderer(int num)
  {
    // Reads from the hidden-column list kept in the structure, not from the column model.
    return (TColumnHeaderRenderer)getTStructure().getHideColumn(num).getHeaderRenderer(); 
  }
  
  
  public void updateUI_ext()
  {
    // Refreshes the look of the header and row menus, the shared header renderers and the window,
    // then asks each field to refresh itself.
    SwingUtilities.updateComponentTreeUI(headerlistener.getPopupMenu());
    SwingUtilities.updateComponentTreeUI(rowPopupMenu);
    TColumnHeaderRenderer.updateUI_ext();
    SwingUtilities.updateComponentTreeUI(wintable);

    // обновляет внешний вид полей таблицы
    for (int i = 0; i < getTStructure().getFieldCount(); i++)
    {
      getTStructure().getField(i).update_UI_ext();
    }
  }
  
  protected static String getTableSettingsFilePath()
  {    
    // Settings go to a per-user directory, created if missing; the returned path ends with a
    // separator so an alias can be appended.
    String dirname = Appl.DIR_SETT + Appl.getUserNick() + File.separator;
    FileIO.mkDir(dirname);
    
    return dirname;    
  }
  
  public void storeToFile(String storefilename)
  {
    String classname = Appl.getShortClassName(this);
    try
    {    
      // The stream is gzip-compressed, and writeExternal first copies window and column state into
      // the settings.
      FileOutputStream fout = new FileOutputStream(storefilename);
      try
      {
        ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(fout));
        writeExternal(out);
        // Closing the object stream also closes the gzip stream, which writes its trailer; the
        // finally block still closes the file if writing throws.
        out.close();
      }
      finally
      {
        fout.close();
      }
      Appl.toMainLog(classname + " has been stored, alias: " + getTStructure().getTableAlias());
    }
    catch (Exception e)
    {
      // A failure is logged, not thrown, so callers cannot tell a save failed.
      Appl.toMainLog(classname + ": CAN'T store: " + storefilename, e);
    }
    
  }

  public void storeToSettings()
  {
    String storefilename = getTableSettingsFilePath() + getTStructure().getTableAlias(); 
    storeToFile(storefilename);
  }

  protected void loadFromFile(String storefilename) throws Exception
  {
    // Unlike storeToFile, failures reach the caller; readExternal replaces the record set and
    // rebuilds the UI.
    FileInputStream fin = new FileInputStream(storefilename);
    try
    {
      ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(fin));
      readExternal(in);
      in.close();
    }
    finally
    {
      fin.close();
    }
    Appl.toMainLog(Appl.getShortClassName(this) + " has been loaded, alias: " + getTStructure().getTableAlias());
  }
  
  public HashMap<Object, Objs> getObjss(String key_fieldalias)
  {
    HashMap<Object, Objs> objss = new HashMap<Object, Objs>();   
    // Throws if no field has the given alias.
    int fieldnum = getTStructure().getField(key_fieldalias).getNumber();
    for (int i = 0; i < trecordset.getRecordCount(); i++)
    {
      // Each record's transport object must be an Objs whose object array is indexed by field
      // number.
      Objs objs = (Objs)trecordset.getRecordAt(i).getObjectTransport();
      Object key = objs.getObjects()[fieldnum]; 
      // Records with equal key values collapse to one entry, and the later record wins.
      objss.put(key, objs);      
    }
    return objss;
  }
  
  public static final void setupBounds()
  {
    // Stacks three bands: incoming at y = 3, outgoing at y = HEIGHT3, members at y = 2 × HEIGHT3;
    // users shares the same Rectangle object as members.
    DEFAULT_BOUNDS_INCOMING = new Rectangle(3, 3, DEFAULT_WIDTH, DEFAULT_HEIGHT3);
    DEFAULT_BOUNDS_OUTGOING = new Rectangle(3, DEFAULT_HEIGHT3, DEFAULT_WIDTH, DEFAULT_HEIGHT3);
    DEFAULT_BOUNDS_MEMBERS = new Rectangle(3, DEFAULT_HEIGHT3 * 2, DEFAULT_WIDTH, DEFAULT_HEIGHT3);
    DEFAULT_BOUNDS_USERS = DEFAULT_BOUNDS_MEMBERS;
  }
  
  public void setOnlineStatus(boolean isOnline)
  {
    // Offline disables add, delete and create; Properties stays enabled.
    row_mi_add.setEnabled(isOnline);
    row_mi_del.setEnabled(isOnline);
    notrow_mi_create.setEnabled(isOnline);
  }
  
  public void sort(int column, boolean descending)
  {
    trecordset.sort(column, descending);    
    // A full data-changed event makes the view repaint every row in the new order.
    trecordset.fireTableDataChanged();
  }
  
  public void sortBy(String fieldalias, boolean descending)
  {
    int sortnum = getTStructure().getField(fieldalias).getNumber();
    // Descending order comes from calling sortByFieldNum a second time for the same field, so the
    // result depends on how THeaderListener handles a repeated call.
    headerlistener.sortByFieldNum(sortnum);
    if (descending)
      headerlistener.sortByFieldNum(sortnum);
  }

  public void addRecord(TRecord trecord)
  {
    // The selected record is kept first because a full data-changed event clears the selection; it
    // is then reselected at its row after the change.
    TRecord strecord = getSelectedRecord();
    trecordset.addRecord(trecord);
    wintable.setTitleRecordsCount();    
    trecordset.fireTableDataChanged();
    if (strecord != null)
      setRowSelectionInterval(strecord.getRow(), strecord.getRow());
  }
  
  public void delRecord(int recordid)
  {
    TRecord trecord = trecordset.getRecord(recordid);
    trecordset.delRecord(trecord);
    wintable.setTitleRecordsCount();
    // The row is read from the record after it has been removed from the set and is then reported
    // as the deleted row.
    int row = trecord.getRow();
    trecordset.fireTableRowsDeleted(row, row);
  }

  public void updRecord(TRecord trecord)
  {
    // Keeps the selection across the change in the same way as addRecord.
    TRecord strecord = getSelectedRecord();
    trecordset.updRecord(trecord);
    trecordset.fireTableDataChanged();
    if (strecord != null)
      setRowSelectionInterval(strecord.getRow(), strecord.getRow());
  }
  
  public final void delAllRecords()
  {
    trecordset.delAllRecords();
    wintable.setTitleRecordsCount();
    trecordset.fireTableDataChanged();
  }
  
  public TRecord getSelectedRecord()
  {
    int selectedrow = getSelectedRow();
    // getSelectedRow is -1 when nothing is selected.
    return selectedrow < 0 ? null : trecordset.getRecordAt(selectedrow);
  }
  
  public void doActionAddUpd(Objs objs)
  {
    TRecord trecord = new TRecord(this, objs);
    
    // Updates when a record with this id is already present and adds it otherwise.
    if (trecordset.isExist(objs.getId()))
      updRecord(trecord);
    else
      addRecord(trecord);
  }
  
  
  protected void setupColumns()
  {
    // Columns are taken from the front of the model one at a time, so the nth column processed is
    // paired with field n.
    HashMap<Integer, TableColumn> columnspos = new HashMap<Integer, TableColumn>();    
    int fieldcount = 0;
    
    TableColumnModel cmodel = getColumnModel();
    while (cmodel.getColumnCount() > 0)
    {
      TableColumn tablecolumn = cmodel.getColumn(0);      
      TField field = getTField(fieldcount++);
      tablecolumn.setIdentifier(field);
      
      // настройка заголовка колоннки
      TColumnHeaderRenderer columnheaderrenderer = field.getColumnHeaderRenderer();
      if (columnheaderrenderer != null)
      {
        tablecolumn.setHeaderRenderer(columnheaderrenderer);
        // A renderer with a non-zero state marks the column the table was sorted by; the header
        // listener is given it so that sort is restored.
        if (columnheaderrenderer.getState() != 0)
          headerlistener.setSortColumnHeaderRenderer(columnheaderrenderer);
          
      }
      else
        tablecolumn.setHeaderRenderer(new TColumnHeaderRenderer());
      
      // настройка ширины
      tablecolumn.setPreferredWidth(field.getWidth());
 
      // Positions must run from 0 to n-1 with no gaps, because the re-add loop looks them up by
      // counting; a duplicate position keeps the later column. For example, positions 1, -1, 0
      // show field 2 first and field 0 second, and hide field 1.
      if (field.getPos() >= 0)
        columnspos.put(new Integer(field.getPos()), tablecolumn);
      else
        getTStructure().addHideColumn(tablecolumn);
      
      // Removing the column shifts the next one to index 0, so the loop ends once the model is
      // empty.
      cmodel.removeColumn(tablecolumn);

    }
    
    for (int i = 0; i < columnspos.size(); i++)
    {
      getColumnModel().addColumn(columnspos.get(new Integer(i)));
    }
    
  }

  
  protected void columnsToSettings()
  {
    TableColumnModel cmodel = getColumnModel();
    // Saves each visible column's view position, current width and header renderer, so sort state
    // survives a save.
    for (int columnpos = 0; columnpos < cmodel.getColumnCount(); columnpos++)
    {
      TableColumn tablecolumn = cmodel.getColumn(columnpos);
      TField field = (TField)tablecolumn.getIdentifier();
      field.setPos(columnpos);
      field.setWidth(tablecolumn.getWidth());
      field.setColumnHeaderRenderer((TColumnHeaderRenderer)tablecolumn.getHeaderRenderer());
    }
    
    for (int i = 0; i < getTStructure().getHideColumnCount(); i++)
    {
      TableColumn tablecolumn = getTStructure().getHideColumn(i);
      TField field = (TField)tablecolumn.getIdentifier();
      // Hidden columns get position -1 so setupColumns hides them again; their header renderer is
      // not saved here.
      field.setPos(-1);
      field.setWidth(tablecolumn.getWidth());
    }
    
  }

  protected void createHeaderListener()
  {
    headerlistener = new THeaderListener(this);    
  }
  
  
  private void constructor()
  {
    // The model must be set before setupColumns, because JTable builds the columns it rearranges
    // from the model.
    setModel(trecordset);
    tscrollPane = new JScrollPane(this);
    wintable = new WindowTable(this);
    
    // This light background fills the viewport below the last row.
    Color cc = new Color(230, 237, 249);
    tscrollPane.getViewport().setBackground(cc);
    // Without auto-resize the saved widths are kept and a horizontal scroll bar appears; single
    // selection lets getSelectedRow name exactly one record.
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // The header listener must exist before setupColumns, which may hand it the sorted column's
    // renderer.
    createHeaderListener();    
    getTableHeader().addMouseListener(headerlistener);
    addMouseListener(new TRowMouseListener(this));
    tscrollPane.addMouseListener(new TNotRowMouseListener(this));

    setDefaultRenderer(Object.class, new TCellRenderer()); 
    
    setupRowPopupMenu();
    setupTScrollPopupMenu();
    setupColumns();
    
    // Labels are set last, once both menus have been filled.
    setLanguage();
  }

  
  // конструктор без параметров нужен для Externalizable
  public TTable()
  {
  }

  protected TTable(TStructure tstruc)
  {
    // A table built from a structure starts with an empty record set sorted by record number.
    trecordset = new TRecordSet(tstruc);
    constructor();
    headerlistener.sortByRecordNumber();
    Appl.toMainLog(Appl.getShortClassName(this) + " has been created");
  }
  
  protected TTable(String storefilename) throws Exception
  {    
    // All fields are filled through readExternal; only the window's record count is refreshed
    // here.
    loadFromFile(storefilename);
    wintable.setTitleRecordsCount();
  }

  
  public void setLanguage()
  {
    headerlistener.setLanguage();
    GUI.setContainerLanguage(rowPopupMenu);
    GUI.setContainerLanguage(notrowPopupMenu);
  }

  
  protected void addMenu_ADD()
  {
    rowPopupMenu.add(row_mi_add);
    // The Add item's hotkey is Ctrl+A.
    row_mi_add.setHotKeyAction(new AbstractAction()
      {
      private static final long serialVersionUID = 1L;

      public void actionPerformed(ActionEvent e)
            {
              mi_add_act();
            }
          },
            KeyEvent.VK_A,
            InputEvent.CTRL_MASK);
    
  }
  
  protected void addMenu_DEL()
  {
    rowPopupMenu.add(row_mi_del);
    // The Delete item's hotkey is Ctrl+D.
    row_mi_del.setHotKeyAction(new AbstractAction()
      {
      private static final long serialVersionUID = 1L;

      public void actionPerformed(ActionEvent e)
            {
              mi_del_act();
            }
          },
            KeyEvent.VK_D,
            InputEvent.CTRL_MASK);
  }
  
  protected void addMenu_PROPERTIES()
  {
    rowPopupMenu.add(row_mi_properties);
    // The Properties item's hotkey is Ctrl+P.
    row_mi_properties.setHotKeyAction(new AbstractAction()
      {
      private static final long serialVersionUID = 1L;

      public void actionPerformed(ActionEvent e)
            {
              mi_properties_act();
            }
          },
            KeyEvent.VK_P,
            InputEvent.CTRL_MASK);
  }

  protected void setupRowPopupMenu()
  {
    // Clearing the menu first lets subclasses call this again without duplicate items.
    rowPopupMenu.removeAll();
    addMenu_ADD();
    addMenu_DEL();
    rowPopupMenu.addSeparator();
    addMenu_PROPERTIES();
  }

  protected void setupTScrollPopupMenu()
  {
    notrowPopupMenu.removeAll();
    notrowPopupMenu.add(notrow_mi_create);
    // The Create item's hotkey is Ctrl+A.
    notrow_mi_create.setHotKeyAction(new AbstractAction()
      {
      private static final long serialVersionUID = 1L;

      public void actionPerformed(ActionEvent e)
            {
              mi_create_act();
            }
          },
            KeyEvent.VK_A,
            InputEvent.CTRL_MASK);
    notrow_mi_create.setEnabled(true);
  }

  
  public void mouse_RowClick_act(Point mousePoint)
  {  
    // Unlike setMousePoint, this stores the point without recomputing mouseRow and mouseColumn.
    this.mousePoint = mousePoint;
    int srow = rowAtPoint(mousePoint);
    setRowSelectionInterval(srow, srow);
  }
  
  public void mouse_RowRightClick_act()
  {
    rowPopupMenu.show(this, mousePoint.x, mousePoint.y);
  }

  
  
  public abstract void mouse_RowDoubleClick_act();

  public void mouse_NotRowClick_act(Point mousePoint)
  {  
    this.mousePoint = mousePoint;
  }
  
  public void mouse_NotRowRightClick_act()
  {
    // The menu appears 23 pixels above the click point.
    notrowPopupMenu.show(this, mousePoint.x, mousePoint.y - 23);
  }
  
  public void mouse_NotRowDoubleClick_act()
  {
    // Only prints a trace line to standard output.
    System.out.println(Appl.getShortClassName(this) + ": mouse_NotRowDoubleClick_act()");
  }
  
  public void loadLocalRecords(String dirname, boolean delOld)
  {
    try
    {
      if (delOld)
        delAllRecords();
      
      File dir = new File(dirname);
      String[] filenames = dir.list();
      // dir.list returns null when the directory does not exist, so nothing is loaded.
      if (filenames == null)
        return;
      
      for (int i = 0; i < filenames.length; i++)
      {
        // dirname must end with a separator, because the file name is appended directly.
        String filename = dirname + filenames[i];
        FileInputStream fin = new FileInputStream(filename);
        Objs objs;
        try
        {
          // Each file holds one plainly serialized Objs, without gzip.
          ObjectInputStream objin = new ObjectInputStream(fin);
          objs = (Objs)objin.readObject();
          objin.close();
        }
        finally
        {
          fin.close();
        }

        TRecord trecord = new TRecord(this, objs);
        // Each file is added or updated by id, as in doActionAddUpd.
        if (trecordset.isExist(objs.getId()))
          updRecord(trecord);
        else
          addRecord(trecord);
      }
      
    }
    catch (Exception e)
    {
      // The first failing file stops the loop and is reported through Appl.outEx; records already
      // loaded stay in the table.
      Appl.outEx(this, "", e);
    }
  }

  public void loadLocalRecordsByDateRange(String predirname)
  {
    delAllRecords();
    Calendar c = Calendar.getInstance();
    c.setTime(datetimebegin);
    // One dated directory is read per day while the calendar time is not past the end, keeping the
    // begin time of day. For example, a begin at 10:00 and an end at 09:00 three days later loads
    // three days, not four.
    while (c.getTimeInMillis() <= datetimeend.getTime())
    {
      String dirname = predirname + FileIO.getDate(c.getTime()) + File.separator;
      loadLocalRecords(dirname, false);
      c.add(Calendar.DATE, 1);
    }
  }
    
  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Window state and column layout are copied into the settings inside the structure first, so
    // they are serialized with the record set.
    getTSettings().set(wintable);
    columnsToSettings();
    out.writeObject(trecordset);
    // The write order, record set then states, must match readExternal.
    out.writeObject(recordStates);
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    trecordset = (TRecordSet)in.readObject();
    // constructor runs after the record set is read so the new set becomes the model, then the set
    // is linked back to this table.
    constructor();
    trecordset.setTable(this);
    // The unchecked cast relies on writeExternal having stored this map in second place.
    recordStates = (HashMap<Integer, Integer>)in.readObject();
  }

  public abstract void mi_add_act();
  public abstract void mi_create_act();
  public abstract void mi_del_act();
  public abstract void mi_properties_act();
  /**
   * An empty hook for subclasses, called before the window is shown.
   */
  public void window_BeforeShow_act(){}
  
  public void mi_refresh_act(){}
  
  public String getKeyString(int row)
  {
    // The default key is empty; subclasses return a key for the row.
    return "";
  }
  
  public void changeSelection()
  {    
  }
  
  public void valueChanged(ListSelectionEvent e)
  {
    // The subclass hook runs before JTable handles the selection change.
    changeSelection(); 
    super.valueChanged(e);
  }
  
}
