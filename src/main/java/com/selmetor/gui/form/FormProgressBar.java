/*
 * A progress window with one status line and a bar, used to report the progress of long work.
 * Callers show it with show_me, move the bar with setMax, inc or setValue, and close it with
 * hideAndDispose. Each show resets the bar to its minimum.
 */
package com.selmetor.gui.form;

import com.borland.jbcl.layout.XYConstraints;
import com.selmetor.gui.lang.XYLLabel;

import javax.swing.JProgressBar;

public class FormProgressBar extends Form {
  private static final long serialVersionUID = 1L;
  protected final static int PROGRESSBAR_MIN = 0, PROGRESSBAR_MAX = 100;

  XYLLabel lstatus = new XYLLabel(3, 5, 380, 2);
  JProgressBar progressbar = new JProgressBar(PROGRESSBAR_MIN, PROGRESSBAR_MAX);

  public FormProgressBar(String engtitle, String rustitle){
    super(engtitle, rustitle);
    designing();
  }

  public FormProgressBar(){
    this("Progress", "Статус");
  }

  @Override
  protected void setupButtons(){
    lbDo.setVisible(false);
    lbCancel.setVisible(false);
  }

  @Override
  protected void setupLabels(){}


  /**
   * Only the maximum changes and the minimum stays 0, so after setMax(250) each inc moves the bar
   * by one part in 250.
   */
  public void setMax(int maxvalue){
    progressbar.setMaximum(maxvalue);
  }

  public void inc(){
    // JProgressBar keeps its value inside its range, so calls past the maximum leave the bar full.
    progressbar.setValue(progressbar.getValue() + 1);
  }

  public void setValue(int value){
    progressbar.setValue(value);
  }


  @Override
  protected void designing(){
    setupButtons();
    setupLabels();

    // *************** FORM *******************
    setSize(400, 100);

    lstatus.putOn(panel_up);
    panel_up.add(progressbar, new XYConstraints(3, 25, 380, 20));
  }

  public void hideAndDispose(){
    setVisible(false);
    dispose();
  }

  public void show_me(){
    // show_ runs on a separate thread so show_me returns at once and the caller can keep updating
    // the bar.
    new Thread(new Runnable(){
      @Override
      public void run(){
          show_();
      }
    }
    ).start();
  }

  public void show_me(String meseng, String mesrus){
    lstatus.setLabelText(meseng, mesrus);
    show_me();
  }

  @Override
protected void form_BeforeShow_act(){
    progressbar.setValue(PROGRESSBAR_MIN);
  }

  @Override
protected void form_BeforeHide_act(){

  }

  @Override
  protected void lb_DO_act(){}

}
