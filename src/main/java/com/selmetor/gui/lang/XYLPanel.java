package com.selmetor.gui.lang;

import javax.swing.JPanel;

// класс просто для помощи со смыслом

public class XYLPanel extends JPanel
{
  /**
   * Adds nothing to JPanel; only the name marks it as an XYL panel.
   */
  private static final long serialVersionUID = 1;
}
