/*
 * Edits the auto-send settings held in Appl (on/off, receiver, incoming and outgoing directories,
 * timeout) and starts or stops the Appl.thrautosend thread to match. form_BeforeShow_act loads the
 * settings and syncs which fields are enabled. isCorrectInput checks the receiver, timeout and
 * directories, and lb_DO_act saves the settings and starts or stops the thread. Auto-send cannot
 * be turned on while SWIFT sending is on.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.gui.lang.XYLLabelCheckBox;
import com.selmetor.gui.lang.XYLLabelComboBox;
import com.selmetor.gui.lang.XYLLabelEdit;
import com.selmetor.thread.ThrAutoSend;
import com.selmetor.util.FileIO;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FormSettAutoSend extends Form {
  private static final long serialVersionUID = 1L;


  XYLLabelCheckBox    lcAutoOn   = new XYLLabelCheckBox("Auto sending:", "Автопересылка:", 10, 20, 150, 400);
  XYLLabelComboBox    lcMemberReceiver = new XYLLabelComboBox("Receiver:", "Получатель:", lcAutoOn);
  XYLLabelEdit        leDirIn    = new XYLLabelEdit("Incoming directory:", "Каталог входящих:", lcMemberReceiver);
  XYLLabelEdit        leDirOut   = new XYLLabelEdit("Outgoing directory:", "Каталог исходящих:", leDirIn);
  XYLLabelEdit        leTimeOut  = new XYLLabelEdit("TimeOut, seconds:", "Таймаут, секунд:", leDirOut);

  public FormSettAutoSend() {
    super("Autosend settings", "Настройки автопересылки");
    designing();
  }

  public void doAfterLogin() {
  }

  /**
   * Stops a running auto-send thread and does nothing when none is alive.
   */
  public void cleanup(){
    stop_autosend();
  }


  @Override
  public void lb_DO_act(){
    // Turning auto-send on is refused while SWIFT sending is on, and in that case nothing is
    // saved.
    if(lcAutoOn.getCheckBox().isSelected() && Appl.getSwiftSendOn()){
      Appl.showErrorBox("Already SWIFT send on!", "Уже включена SWIFT пересылка");
      return;
    }
    Appl.setAutoSendOn(lcAutoOn.getCheckBox().isSelected());
    Appl.setAutoSendReceiver(lcMemberReceiver.getSelectedString());
    Appl.setAutoSendDirIn(leDirIn.getEditText());
    Appl.setAutoSendDirOut(leDirOut.getEditText());
    Appl.setAutoSendTimeOut(leTimeOut.getEditText());

    if (lcAutoOn.getCheckBox().isSelected()) start_autosend();
    else                                     stop_autosend();
  }

  public void stop_autosend(){
    if (!Appl.thrautosend.isAlive()) return;
    Appl.thrautosend.stop_thr();
  }

  private void start_autosend(){
    // A running thread is left as it is. Otherwise a new ThrAutoSend is created, because a
    // finished Java thread cannot be started again.
    if (Appl.thrautosend.isAlive()) return;
    Appl.thrautosend = new ThrAutoSend();
    Appl.thrautosend.start();
  }


  /**
   * Enables the receiver, directory and timeout fields only when auto-send is ticked, and sets the
   * checkbox caption to On (or its Russian text), leaving it blank when off.
   */
  protected void lcAutoOn_act(){
    boolean on = lcAutoOn.getCheckBox().isSelected();
    leDirIn.setEnabledComponent(on);
    leDirOut.setEnabledComponent(on);
    leTimeOut.setEnabledComponent(on);
    lcMemberReceiver.setEnabledComponent(on);
    lcAutoOn.getCheckBox().setText( on ? (Appl.lang.isEng() ? "On" : "Включена") : "");
  }

  @Override
  protected void setupButtons(){
    lbDo.setISize(85, 30);
    lbCancel.setISize(85, 30);
    lcAutoOn.getCheckBox().addActionListener( new AbstractAction() {private static final long serialVersionUID = 1L; public void actionPerformed(ActionEvent e) {lcAutoOn_act();}});
  }

  @Override
  protected void setupLabels(){}


  @Override
  protected void designing(){
    setupButtons();
    setupLabels();

    // *************** FORM *******************
    setSize(600, 250);
    lcAutoOn.putOn(panel_up);
    leDirIn.putOn(panel_up);
    leDirOut.putOn(panel_up);
    leTimeOut.putOn(panel_up);
    lcMemberReceiver.putOn(panel_up);
  }


  public void show_me(){
    super.show_();
  }

  @Override
  protected boolean isCorrectInput(){
    // When the timeout field is disabled, none of the checks below are made.
    if (!leTimeOut.isEnabled())
      return true;
    try{
      // --- is the entry meaning no receiver is chosen. In that case auto-send is switched off in
      // Appl and the form is put back into its off state.
      if(lcMemberReceiver.getSelectedString().equals("---")){
        Appl.showErrorBox("Necessary to choose receiver", "Необходимо выбрать получателя");
        Appl.setAutoSendOn(false);
        lcAutoOn.getCheckBox().setSelected(Appl.getAutoSendOn());
        lcAutoOn_act();
        return false;
      }
      // Timeouts under 3 seconds are raised to 3, so 1 becomes 3. Text that is not an integer
      // throws and is reported as a format error.
      if (Integer.parseInt(leTimeOut.getEditText()) < 3) leTimeOut.setEditText("3");
    }
    catch(Exception e){
      Appl.showErrorBox("TimeOut format error");
      return false;
    }

    // The directories must exist only when auto-send is on; the outgoing one is checked first.
    if (lcAutoOn.getCheckBox().isSelected()){
      String dn = leDirOut.getEditText();
      if (!FileIO.isExist(dn)){
        Appl.showErrorBox(Appl.lang.isEng() ? "Catalog not found: " + dn : "Каталог не найден: "+ dn);
        return false;
      }
      dn = leDirIn.getEditText();
      if (!FileIO.isExist(dn)){
        Appl.showErrorBox(Appl.lang.isEng() ? "Catalog not found: " + dn : "Каталог не найден: "+ dn);
        return false;
      }
    }
    return true;
  }


  @Override
  protected void form_BeforeShow_act(){
    lcAutoOn.getCheckBox().setSelected(Appl.getAutoSendOn());
    leDirIn.setEditText(Appl.getAutoSendDirIn());
    leDirOut.setEditText(Appl.getAutoSendDirOut());
    leTimeOut.setEditText(Appl.getAutoSendTimeOut());
    // Called after the checkbox is set so that field enabling matches the loaded on/off state.
    lcAutoOn_act();

    // The receiver list is filled before the saved receiver is selected, because the selection
    // needs the item to be present.
    Appl.fillMembers(lcMemberReceiver, true);
    String ms = Appl.getAutoSendReceiver();
    lcMemberReceiver.getJComboBox().setSelectedItem(ms);
  }

  @Override
  protected void form_BeforeHide_act(){

  }

}
