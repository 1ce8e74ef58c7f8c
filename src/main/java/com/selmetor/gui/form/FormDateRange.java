/*
 * Form for choosing the begin and end dates that filter a TTable. show_me(TTable) copies in the
 * table's current dates and its title. Each calendar button opens the shared Appl.formcalendar and
 * writes the chosen day back into the matching Date object and text field. OK checks the order of
 * the dates before passing both to the table and refreshing it. show_me(TTable) has to run before
 * the form is shown, because the other methods read table and the two dates.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.gui.lang.XYLButton;
import com.selmetor.gui.lang.XYLLabelEdit;
import com.selmetor.gui.table.TTable;
import com.selmetor.util.DateTime;
import com.selmetor.util.Format;

import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;

public class FormDateRange extends Form
  {
	private static final long serialVersionUID = 1L;
XYLLabelEdit  leTimeBegin = new XYLLabelEdit("Begin date:", "Начальная дата:", 5, 25, 125, 90);
  XYLButton     lbTimeBegin = new XYLButton("", "", leTimeBegin.getJCompXYConstraints(), 30);    
  XYLLabelEdit  leTimeEnd   = new XYLLabelEdit("End date:", "Конечная дата:", 5, 55, 125, 90);
  XYLButton     lbTimeEnd   = new XYLButton("", "", leTimeEnd.getJCompXYConstraints(), 30);    
  private TTable table;
  private Date datetimebegin, datetimeend;
  /**
   * Форма выбора диапазона дат.
   */
  public FormDateRange()
    {      
    super("Date range", "Диапазон дат");
    designing();
    }
  public void lb_DO_act()
    {
    // Equal dates pass; only a begin date strictly after the end date is refused, in which case
    // the form is shown again and the table is left unchanged.
    if(datetimebegin.getTime() > datetimeend.getTime())
      {
      Appl.showErrorBox("Begin date range bigger than end!", "Дата начала периода больше даты конца!");
      setVisible(true);
      return;
      }    
    table.setDateTimeBegin(datetimebegin);
    table.setDateTimeEnd(datetimeend);
    table.mi_refresh_act();
    }
  private void setDateTime(XYLLabelEdit e, Date date)
    {
    try
      {
      // The calendar is modal, so getDateTime on the next line reads the user's choice. Passing
      // false hides the time spinners, which leaves hour and minute at 0.
      Appl.formcalendar.show_me(DateTime.getBeginDay(date), false);    
      // This changes the Date object in place, and that object is the one held in datetimebegin or
      // datetimeend, so lb_DO_act sees the choice without another assignment.
      date.setTime(Appl.formcalendar.getDateTime().getDate().getTime());
      e.setEditText(Format.getDate(date));
      }
    catch(Exception ex) { Appl.outEx(this, "setDateTime", ex); }
    }
  protected void lbTimeBegin_act()
    {
    setDateTime(leTimeBegin, datetimebegin);
    }
  protected void lbTimeEnd_act()
    {
    setDateTime(leTimeEnd, datetimeend);
    }
  protected void setupButtons()
    {    
    lbDo.setISize(85, 30);
    lbCancel.setISize(85, 30);
    lbTimeBegin.setIcon(Appl.getImageIcon("calendar.gif"));
    lbTimeBegin.setButtonToolTip("\u0421hoose date", "Выбрать дату");
    lbTimeEnd.setIcon(Appl.getImageIcon("calendar.gif"));
    lbTimeEnd.setButtonToolTip("\u0421hoose date", "Выбрать дату");
    lbTimeBegin.addActionListener(new AbstractAction() { private static final long serialVersionUID = 1L;	public void actionPerformed(ActionEvent e) { lbTimeBegin_act(); } });
    lbTimeEnd.addActionListener  (new AbstractAction() { private static final long serialVersionUID = 1L;	public void actionPerformed(ActionEvent e) { lbTimeEnd_act  (); } });
    }
  protected void setupLabels()
    { 
    // With the text fields disabled, the dates can only be changed through the calendar buttons.
    leTimeBegin.getJTextField().setEnabled(false);
    leTimeEnd  .getJTextField().setEnabled(false);    
    }
  protected void designing()
    {
    setupButtons();
    setupLabels();    
    setSize(300, 160);
    leTimeBegin.putOn(panel_up);
    lbTimeBegin.putOn(panel_up); 
    leTimeEnd  .putOn(panel_up);
    lbTimeEnd  .putOn(panel_up);
    }
  public void show_me()
    {
    super.show_();
    }
  public void show_me(TTable table)
    {
    this.table = table;
    datetimebegin = table.getDateTimeBegin();
    datetimeend = table.getDateTimeEnd();
    this.addtitle = table.getTStructure().getTitle().get();
    show_me();
    }
  protected void form_BeforeShow_act()
    {
    leTimeBegin .setEditText(Format.getDate(datetimebegin));
    leTimeEnd   .setEditText(Format.getDate(datetimeend));
    }
  protected void form_BeforeHide_act()
    {
    }
  }
