package com.selmetor.gui.form;

import javax.swing.table.DefaultTableModel;

/**
 * Table model of the bank directory.
 */
public class BankTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;
}
