/*
 * Form for editing the server host and port. form_BeforeShow_act fills both fields from Appl's
 * current settings each time the form opens. lb_DO_act writes the values back, saves the settings
 * files, hides the form and opens the login form if no session exists yet.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.gui.lang.XYLLabelEdit;
import com.selmetor.util.NickPasswd;

public class FormConnParams extends Form
  {
	private static final long serialVersionUID = 1L;
  XYLLabelEdit leHost = new XYLLabelEdit("Server:", "Сервер:", 5, 25, 60, 150);
  XYLLabelEdit lePort = new XYLLabelEdit("Port:", "Порт:", leHost);
  protected NickPasswd nickpasswd;
  /**
   * Форма ввода параметров соединения с сервером.
   */
  public FormConnParams()
    {      
    super("Connection parameters", "Параметры соединения");
    designing();
    }
  public void lb_DO_act()
    {
    Appl.setServerHost(leHost.getEditText());
    Appl.setServerPort(lePort.getEditText());    
    // The settings are saved before the login step, so the new address is kept whatever the login
    // outcome.
    Appl.storeSettingsFiles();
    setVisible(false);    
    // The login check comes after the new host and port are set, so the login form opens with them
    // already in place.
    if(!Appl.isLogged()) { Appl.showFormLogin(); }    
    }
  protected void setupButtons()
    {
    lbDo.setISize(85, 30);
    lbCancel.setISize(85, 30);
    }
  protected void setupLabels()
    { 
    }
  protected void designing()
    {
    setupButtons();
    setupLabels();    
    setSize(250, 160);
    leHost.putOn(panel_up);    
    lePort.putOn(panel_up);
    }
  public void show_me()
    {
    super.show_();
    }
  protected void form_BeforeShow_act()
    {
    leHost .setEditText(Appl.getServerHost());
    lePort .setEditText(Appl.getServerPort());
  	leHost.requestComponentFocus();
    }
  protected void form_BeforeHide_act()
    {
    }
  }
