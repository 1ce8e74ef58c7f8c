/*
 * A progress window titled for downloading a new version from a server, whose status line tells
 * the user not to interrupt.
 */
package com.selmetor.gui.form;

public class FormProgressBarNewVer extends FormProgressBar {
  private static final long serialVersionUID = 1L;

  public FormProgressBarNewVer(){
    super("Downloading new version from server", "Получение новой версии с сервера");
  }

  @Override
  protected void setupLabels(){
    // Runs from designing() inside the superclass constructor; lstatus is already set there
    // because it is a field of FormProgressBar.
    lstatus.setLabelText(
        "DO NOT INTERRUPT DOWNLOADING!",
        "ОБЯЗАТЕЛЬНО ДОЖДИТЕСЬ ОКОНЧАНИЯ ЗАГРУЗКИ!");
  }
}
