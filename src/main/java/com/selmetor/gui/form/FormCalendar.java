/*
 * Modal dialog that lets the user pick a date from a calendar field and, if asked, a time in
 * quarter-hour steps. show_me sets up the date and the spinners, then blocks in setVisible(true)
 * until the dialog is hidden, which happens when the calendar fires an action or OK is pressed.
 * The caller then reads the combined value through getDateTime. The hour and minute spinners each
 * get a wrap-around listener, so stepping past either end rolls over instead of stopping.
 */
package com.selmetor.gui.form;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.selmetor.application.Appl;
import com.selmetor.gui.Attr;
import com.selmetor.gui.GUI;
import com.selmetor.util.DateTime;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import lt.selmera.swing.JCalendarField;

public class FormCalendar extends JDialog
  {
	private static final long serialVersionUID = 1L;
private JPanel jFieldPanel = new JPanel(new BorderLayout());
  private JCalendarField jCalendar = new JCalendarField();  
  private JLabel jLabelTime = new JLabel();
  private JLabel jLabel2points1 = new JLabel(":");
  /**
   * The range runs one past each real end (-1 to 24) so the spinner can step onto a value that
   * RotateChangeListener then replaces with the opposite end.
   */
  private JSpinner jSpinnerTimeH = new JSpinner(new SpinnerNumberModel(0, -1, 24, 1));
  /**
   * Minutes step by 15 and -15 and 60 are the wrap values, so the values left on screen are 0, 15,
   * 30 and 45.
   */
  private JSpinner jSpinnerTimeM = new JSpinner(new SpinnerNumberModel(0, -15, 60, 15));
  private JButton jButtonOK = new JButton("Ok");
  
  /**
   * Wraps the spinner value around when it steps past either end of its range.
   */
  class RotateChangeListener extends JSpinner.NumberEditor
    {
	private static final long serialVersionUID = 1L;
	/**
	 * min1 and max1 are the values reached by stepping past the ends; max2 and min2 are what those
	 * values are replaced with.
	 */
	private int min1, max2;
    private int min2, max1;
        
    public RotateChangeListener(JSpinner spinner, int min1, int min2, int max1, int max2)
      {
      // The Swing base editor registers itself as a change listener on the spinner, which is why
      // getTimePanel can create these objects without keeping a reference.
      super(spinner);
      this.min1 = min1;
      this.min2 = min2;
      this.max1 = max1;
      this.max2 = max2;
      }          
    public void stateChanged(ChangeEvent e)
      {
      JSpinner spiner = (JSpinner)e.getSource();
      int i = ((Integer)spiner.getValue()).intValue();
      // Example for minutes: stepping down from 0 gives -15, which is replaced by 45; stepping up
      // from 45 gives 60, which is replaced by 0.
      if(i == min1) spiner.setValue(new Integer(max2));
      else if(i == max1) spiner.setValue(new Integer(min2));
      }          
    }
  private JPanel getTimePanel()
    {
    JPanel jPanelTime = new JPanel(new XYLayout());
    jPanelTime.add(jLabelTime, new XYConstraints(8, 3, 60, 25));
    jPanelTime.add(jSpinnerTimeH, new XYConstraints(60, 3, 47, 25));
    jPanelTime.add(jLabel2points1, new XYConstraints(113, 3, 7, 25));
    jPanelTime.add(jSpinnerTimeM, new XYConstraints(125, 3, 47, 25));
    jPanelTime.add(jButtonOK, new XYConstraints(190, 3, 85, 25));
    jButtonOK.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { mouse_DateDoubleClick_act(); }});
    // The arguments are the low value to catch, the value that replaces the high one, the high
    // value to catch, and the value that replaces the low one. So -15 becomes 45 and 60 becomes 0.
    new RotateChangeListener(jSpinnerTimeM, -15, 0, 60, 45);
    // Hours wrap the same way: -1 becomes 23 and 24 becomes 0.
    new RotateChangeListener(jSpinnerTimeH, -1, 0, 24, 23);
    return jPanelTime;
    }
  /**
   * Форма календаря.
   */
  public FormCalendar()
    {
    super();
    setModal(true);
    setResizable(false);
    initJDateField();    
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(jFieldPanel, BorderLayout.CENTER);
    jLabel2points1.setFont(Attr.FONT_ARIAL_B_16);
    getContentPane().add(getTimePanel(), BorderLayout.SOUTH);    
    pack();    
    }
  public void initJDateField() 
    {
    jCalendar.addActionListener(new ActionListener()
        { 
        public void actionPerformed(ActionEvent e) 
          { 
          mouse_DateDoubleClick_act();
          }
        });
    jFieldPanel.add(jCalendar);    
    }
  public void mouse_DateDoubleClick_act()
    { 
    // Hiding the modal dialog releases the setVisible(true) call blocked in show_me and returns
    // control to its caller.
    setVisible(false);    
    }
  public DateTime getDateTime()
    {
    // Hour and minute come from the spinners, which show_me sets to zero when no time is wanted;
    // seconds are always forced to 0.
    DateTime datetime = new DateTime(jCalendar.getDate());
    datetime.setHour(((Integer)jSpinnerTimeH.getValue()).intValue());
    datetime.setMinute(((Integer)jSpinnerTimeM.getValue()).intValue());    
    datetime.setSecond(0);
    return datetime;
    }
  public void show_me(Date date, boolean withTime)
    {
    jCalendar.setDate(date);
    setTitle(Appl.lang.isEng() ? "Calendar" : "Календарь");    
    jLabelTime.setText(Appl.lang.isEng() ? "Time:" : "Время:");    
    setLocation(GUI.getCenter(null, this));
    jLabelTime.setVisible(withTime);
    jLabel2points1.setVisible(withTime);
    jSpinnerTimeH.setVisible(withTime);
    jSpinnerTimeM.setVisible(withTime);
    if(date != null && withTime)
      {
      DateTime datetime = new DateTime(date);
      int m = datetime.getMinute();
      // Rounds the minute up to the next quarter hour: 37 gives d = 2 and a remainder of 7, so m =
      // 45; exact multiples such as 30 stay as they are.
      int d = m / 15;
      if((m - (d*15)) != 0) m = (d + 1)*15;
      int h = datetime.getHour();
      // A minute of 50 rounds to 60, which the spinner cannot hold, so it becomes 0 and the hour
      // goes up by one.
      if(m > 45) { m = 0; h++; }
      // At 23:50 the hour reaches 24, so it resets to 0 and the calendar moves to the next day to
      // keep the rounded moment consistent.
      if(h > 23)
        {
        h = 0;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, 1);
        jCalendar.setDate(c.getTime());
        }
      jSpinnerTimeH.setValue(new Integer(h));
      jSpinnerTimeM.setValue(new Integer(m));      
      }
    else
      {
      // With no date, or with time hidden, the spinners start at 00:00.
      jSpinnerTimeH.setValue(new Integer(0));
      jSpinnerTimeM.setValue(new Integer(0));
      }
    // The dialog is modal, so this call blocks until mouse_DateDoubleClick_act hides the dialog.
    setVisible(true);
    }
  }
