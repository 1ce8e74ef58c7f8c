/*
 * Form for composing a message that carries a file, or for viewing an existing one read-only.
 * Choosing a file copies it into an output directory and shows the copy's path. OK turns the
 * fields into a new EMessage through toEMessage and hands it to RemoteFile.send.
 * form_BeforeShow_act enables the inputs and the OK button only for a new record, so an existing
 * message can be viewed but not sent again.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.client.RemoteFile;
import com.selmetor.common.EMessage;
import com.selmetor.gui.lang.XYLButton;
import com.selmetor.gui.lang.XYLLabelComboBox;
import com.selmetor.gui.lang.XYLLabelEdit;
import com.selmetor.util.FileIO;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

public class FormEMessageFile extends FormEMessage
  {
	private static final long serialVersionUID = 1L;
XYLLabelComboBox lcMemberReceiver   = new XYLLabelComboBox("Receiver:", "Получатель:", 20, 20, 100, 480);
  XYLLabelEdit     leName             = new XYLLabelEdit("Subject:", "Наименование:", lcMemberReceiver);
  
  /**
   * It has the same coordinates as lcMemberReceiver but sits on panel_2, so the two do not
   * overlap.
   */
  XYLLabelEdit     leFileName         = new XYLLabelEdit("File:", "Файл:", 20, 20, 100, 480);
  XYLButton        lbFileChoose       = new XYLButton("Choose file", "Выбрать файл", 130, 45, 480, 30);
  /**
   * Форма электронного сообщения.
   */
  public FormEMessageFile()
    {      
    super("Message", "Сообщение");
    designing();
    }
  public String copyToHome(File sourcefile) throws Exception
    {    
    String filenamesource = sourcefile.getPath();
    // The target is the directory from Appl.createDir for the server time followed by the source
    // file name. This copy's path, not the original path, is what the message ends up carrying.
    String filenametarget = Appl.createDir("out", Appl.serverTime) + sourcefile.getName();
    FileIO.copy(filenamesource, filenametarget);
    return filenametarget;
    }
  public void lbFileChoose_act()
    {
    // Cancelling the chooser leaves the current file field as it is.
    if(Appl.filechooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
    try
      {
      File file = Appl.filechooser.getSelectedFile();
      leFileName.setEditText(copyToHome(file));
      }
    catch(Exception ex) { Appl.showErrorBox(this, "Can't copy file", "Не удалось скопировать файл"); }
    }
  protected boolean isCorrectInput()
    {   
    // "---" counts as no receiver. The checks run in order and stop at the first failure, so only
    // one error box is shown.
    if(lcMemberReceiver.getSelectedString().equals("---")) { Appl.showErrorBox("Necessary to choose receiver", "Необходимо выбрать получателя");   return false; }
    if(leName.getEditText().length() < 1)                  { Appl.showErrorBox("Necessary to input message name", "Необходимо ввести наименование сообщения"); return false; }
    if(leFileName.getEditText().length() < 1)              { Appl.showErrorBox("Necessary to choose file", "Необходимо выбрать файл"); return false; }
    return true;
    }
  public void toEMessage()
    { 
    em = new EMessage();      
    // Each call builds a fresh EMessage with id 1 and type Standard, which replaces any em loaded
    // earlier.
    em.setId(1);
    em.setReceiver              (lcMemberReceiver.getSelectedString());
    em.setName                  (leName.getEditText());
    em.setFileName              (leFileName.getEditText());
    em.setType                  ("Standard");
    }
  public void fromEMessage()
    {    
    // The member list is filled first, so the receiver string can be matched against its entries.
    Appl.fillMembers(lcMemberReceiver, isNewRecord);
    lcMemberReceiver.setSelectedString(em.getReceiver());
    leName.setEditText        (em.getName());
    leFileName.setEditText    (em.getFileName());
    }
  public void lb_DO_act()
    {      
    try
      {
      toEMessage();
      RemoteFile.send(em);
      }
    catch(Exception e) { Appl.outEx(e); }
    }
  protected void setupButtons()
    {
    lbDo.setISize(85, 30);
    lbCancel.setISize(85, 30);
    lbFileChoose.addActionListener(new AbstractAction() { private static final long serialVersionUID = 1L;	public void actionPerformed(ActionEvent e) { lbFileChoose_act(); } });
    }
  protected void setupLabels()
    { 
    // With the text field disabled, the file path can only be set through the chooser button.
    leFileName.getJTextField().setEnabled(false);
    }
  protected void designing()
    {
    setupButtons();
    setupLabels();    
    setSize(650, 250);    
    lcMemberReceiver.putOn(panel_1);    
    leName              .putOn(panel_1);    
    leFileName          .putOn(panel_2);
    lbFileChoose        .putOn(panel_2);    
    }
  protected void form_BeforeShow_act()
    {
    if(isNewRecord)
      {
      // New records start with cleared fields and a freshly filled receiver list, because
      // fromEMessage does not run for them.
      clear_();
      Appl.fillMembers(lcMemberReceiver, true);
      }
    lcMemberReceiver.setEnabledComponent(isNewRecord);
    leName      .setEnabledComponent(isNewRecord);
    leFileName  .setEnabledComponent(isNewRecord);
    lbFileChoose.setEnabled(isNewRecord);
    lbDo        .setVisible(isNewRecord);
    }
  protected void form_BeforeHide_act()
    {
    }
  }
