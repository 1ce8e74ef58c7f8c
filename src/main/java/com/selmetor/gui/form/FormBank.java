/*
 * Dialog for keeping the bank requisites (bank name and BIK) stored in Appl.orgs_bank. They are
 * shown in a table whose model has a third, hidden column holding the name each row was loaded
 * under. show_me opens it for editing with add, delete and save buttons. show_for_choose opens it
 * for picking, where only the choose button is enabled and it copies the selected row into another
 * form. Edits to loaded rows are written back at once by a model listener, while rows added with
 * the add button are stored only when save is pressed.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.application.Rekvizits;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class FormBank extends Form {


	private static final long serialVersionUID = 1L;
	private Rekvizits rekvizits;
	DefaultTableModel tbm = new DefaultTableModel();// table model
	BankTableModel btm = new BankTableModel();
	/**
	 * Names the form that receives a chosen bank: "PAYMEMBERS" or "ORGANIZATION".
	 */
	private String OPTION;
	private javax.swing.JTable table = new JTable(tbm);
	private javax.swing.JScrollPane scrollPane = new javax.swing.JScrollPane(table);
	private javax.swing.JButton jbtnAdd = new javax.swing.JButton("");
	private javax.swing.JButton jbtnDel = new javax.swing.JButton("");
	private javax.swing.JButton jbtnSave = new javax.swing.JButton("");
	private javax.swing.JButton jbthChoose = new javax.swing.JButton("");
	/**
	 * true in editing mode and false in choose mode; read by beforeShow and the edit listener.
	 */
	private boolean isNew = true;

	public FormBank() {

		super("Banks, properties (KZT)", "Банки, реквизиты для операций в KZT");
        // Ok keeps the dialog open, and with the empty lb_DO_act it has no effect.
        resetHideOnOkClick();
        designing(); //draw fields
    }

	@Override
	protected void setupButtons() {
		lbDo.setISize(85, 30);
		lbCancel.setISize(85, 30);

		//кнопка добавить строку
		jbtnAdd.setIcon(Appl.getImageIcon("add.gif"));
		jbtnAdd.setSize(50, 20);
		jbtnAdd.setLocation(560, 5);

		ActionListener add = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				isNew = true;
				//добавление строки
				Vector<String> st = new Vector<String>();
				int row_number = tbm.getRowCount();

				//Запрет добавления строк, пока не будет проведено сохранение
				jbtnAdd.setEnabled(false);

				// The "///" in the hidden third column marks an unsaved row so the edit listener
				// skips it. Add stays disabled until save is pressed.
				tbm.addRow(new Object[] { "", "", "///"}); //добавление пустой строки

			}
		};

		jbtnAdd.addActionListener(add);
		jbtnAdd.setToolTipText("Добавить");
		this.add(jbtnAdd);

		//кнока удалить выбранную строку
		jbtnDel.setIcon(Appl.getImageIcon("del.gif"));
		jbtnDel.setSize(50, 20);
		jbtnDel.setLocation(560, 45);

		ActionListener del = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int temp = table.getSelectedRow();
				try {
					// The store entry is found by the bank name in column 0. A failure there is
					// ignored and the row is removed from the table anyway.
					Appl.orgs_bank.delRekvizits(tbm.getValueAt(temp, 0).toString());
				} catch (Exception x) {
				}
				tbm.removeRow(table.getSelectedRow());
			}
		};

		jbtnDel.addActionListener(del);
		jbtnDel.setToolTipText("Удалить выделенную строку");
		this.add(jbtnDel);

		//кнопка сохранить
		jbtnSave.setIcon(Appl.getImageIcon("save.gif"));
		jbtnSave.setSize(50, 20);
		jbtnSave.setLocation(560, 25);

		ActionListener save = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String name, bik;

					// Every row is checked, not only new ones. A row with both fields filled is
					// validated by isCorrect, which shows its own error, and is added if valid; a
					// row with an empty field shows the empty-fields error. E.g. three rows with
					// one blank BIK give one error box and two add calls when the others are
					// valid.
					for (int i = 0; i < tbm.getRowCount(); i++) {
						if (tbm.getValueAt(i, 0).toString().length() != 0
								&& tbm.getValueAt(i, 1).toString().length() != 0) {
							//заполнение полей для вставки в cache_organization_bank
							name = tbm.getValueAt(i, 0).toString();
							bik = tbm.getValueAt(i, 1).toString();

							rekvizits = new Rekvizits();

							if (!isCorrect(name, bik)) {

							} else {
								rekvizits.setName(tbm.getValueAt(i, 0).toString());
								rekvizits.setBankName(name);
								rekvizits.setBIK(bik);
								try {
									Appl.orgs_bank.addRekvizits(rekvizits);
								} catch (Exception x) {
								}
							}
						} else {
							Appl.showErrorBox("Fields are empty!!! ", "Поля пустые!!!");
						}
					}
					// Разрешить добавление, после проведения сохранения
					jbtnAdd.setEnabled(true);
			}
		};

		jbtnSave.addActionListener(save);
		jbtnSave.setToolTipText("Сохранить данные");
		this.add(jbtnSave);

		//кнпка выбрать
		jbthChoose.setIcon(Appl.getImageIcon("choose.gif"));
		jbthChoose.setSize(50, 20);
		jbthChoose.setLocation(560, 65);
		jbthChoose.setToolTipText("Выбрать");

		ActionListener choose = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int row = table.getSelectedRow();

				// Any OPTION other than these two only hides the dialog.
				if (OPTION == "PAYMEMBERS") {
					Appl.formpaymembers_kzt.setBankName(((tbm.getValueAt(row, 0).toString())));
					Appl.formpaymembers_kzt.setBankBik(((tbm.getValueAt(row, 1).toString())));

				}
				if (OPTION == "ORGANIZATION") {
					Appl.formorganization_kzt.setBankName(((tbm.getValueAt(row, 0).toString())));
					Appl.formorganization_kzt.setBankBik(((tbm.getValueAt(row, 1).toString())));

				}
				// Hiding triggers Form's hide hook, which clears panel_up. The table is added
				// directly to the dialog, so its rows stay.
				form_hide();
			}
		};
		jbthChoose.addActionListener(choose);
		this.add(jbthChoose);

	}

	@Override
	protected void setupLabels() {
	}

	@Override
	protected void designing() {
		// A null layout replaces the GridBagLayout set by Form, so the table and side buttons are
		// placed by their own setSize and setLocation.
		this.setLayout(null);
		setupButtons();
		setupLabels();
		drawTable();
		setSize(650, 550);
		add(scrollPane);
	}

	@Override
	protected void form_BeforeShow_act() {
     	// Deferred with invokeLater so the button states are set after the current event finishes.
     	// show_for_choose calls this before showing, and the componentShown hook calls it again.
     	SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				 beforeShow();
			}
		});
	}

	private void beforeShow() {

		// Editing mode enables add, delete and save and disables choose; choose mode does the
		// reverse.
		jbtnSave.setEnabled(isNew);
		jbtnDel.setEnabled(isNew);
		jbtnAdd.setEnabled(isNew);
		jbthChoose.setEnabled(!isNew);
	}

	@Override
	protected void lb_DO_act() {
	}

	public void show_me(){
		isNew = true;
        super.show_();
    }
	
	public void show_for_choose(String option){
		isNew = false;
		OPTION = option;
        // isNew and OPTION are set first so that the deferred beforeShow sees choose mode.
        form_BeforeShow_act();
        super.show_();
    }


	protected void drawTable() {

		scrollPane.setSize(550, 450);
		scrollPane.setLocation(5, 5);

		table.setAutoCreateRowSorter(true);
		table.setRowSelectionAllowed(true);

		// заголовки таблицы
		tbm.addColumn("Название банка");
		tbm.addColumn("БИК Банка");
		tbm.addColumn("Name");

		// Each stored organisation name is looked up for its requisites. The row holds the bank
		// name, the BIK and that name for the hidden column.
		for (int i = 0; i < Appl.orgs_bank.size(); i++){
			rekvizits = new Rekvizits();
			rekvizits = Appl.orgs_bank.getRekvizits(Appl.orgs_bank.getOrgName(i));
			tbm.addRow(new Object[] { rekvizits.getBankName(), rekvizits.getBIK(), Appl.orgs_bank.getOrgName(i) });
		}

		TableColumn column = null;
		column = table.getColumnModel().getColumn(2);
		// Removed from the view's column model only. The model keeps three columns, so
		// getValueAt(row, 2) still returns the loaded name.
		table.removeColumn(column); // убрали колонку с исходным названием

		// сохранение изменений при редактировании строки
		table.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				int row = 0;

				switch (e.getType()) {

				case TableModelEvent.UPDATE:

				    row = table.getSelectedRow();
				    // Runs only in editing mode and only for rows loaded from the store. A valid
				    // edit of the selected row replaces the entry under the loaded name with one
				    // under the edited name, and store errors are ignored.
				    if (tbm.getValueAt(row, 2).toString() != "///" && isNew) {
						
							Rekvizits rekvizits = new Rekvizits();
							String name = tbm.getValueAt(row, 0).toString();
							String bik = tbm.getValueAt(row, 1).toString();
							if (isCorrect(name, bik)) {
							rekvizits.setName(name);
							rekvizits.setBankName(name);
							rekvizits.setBIK(bik);
							try {
								
								Appl.orgs_bank.delRekvizits(tbm.getValueAt(row, 2).toString());
								
								Appl.orgs_bank.addRekvizits(rekvizits);
		
							} catch (Exception x) {
							}
						
					}
					}

				}
			}
		});
	}

	/**
	 * Rejects text containing ':', '/' or '\', e.g. "A/B" fails.
	 */
	private boolean isCorrect(String str) {
		if (str.contains(":"))
			return false;
		if (str.contains("/"))
			return false;
		if (str.contains("\\"))
			return false;

		return true;
	}

	/**
	 * Stops at the first failing check and shows a bilingual error box for it. The checks are:
	 * name length 2 to 60, no special characters, and a BIK of exactly 8 characters accepted by
	 * Appl.matchesBIK. E.g. the name "X" fails before the BIK is looked at.
	 */
	public boolean isCorrect(String name, String bik) {
		if (name.length() > 60) {
			Appl.showErrorBox("Length of Bank Name must be <=60 chars!",
					"Длинна Имени Банка должна быть менее 60 символов!");
			return false;
		}
		if (name.length() <= 1) {
			Appl.showErrorBox("Length of Bank Name must be >1 char!!",
					"Длинна Имени Банка должна быть больше 1 символа!!!");
			return false;
		}
		if (!isCorrect(name)) {
			Appl.showErrorBox("Text in field \"Bank Name\" should't contain  special chars (\\/:)!",
					"Tекст в поле \"Название Банка\" не должно содержать  спец. символов (\\/:)!");
			return false;
		}
		if (bik.length() != 8) {
			Appl.showErrorBox("Length of Bank's BIK must be  =8 chars!", "Длинна БИК должна быть 8 символов!");
			return false;
		}
		if(!com.selmetor.application.Appl.matchesBIK(bik)){
			Appl.showErrorBox("BIK must contain only digits and chars!", "BIK банка должен состоять из чисел и букв!");
			return false;
		}
		return true;
	}
	
	protected void form_hide(){
		this.setVisible(false);
	}
}
