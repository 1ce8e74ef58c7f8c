/*
 * Lets the user bring hidden columns of a TTable back into view. The list shows the hidden
 * columns' names. Each chosen column is added to the table, moved to the view position that was
 * clicked, and dropped from the list. Rows are chosen by clicking, by dragging over a range, or by
 * double-clicking a single row, and the Show button acts on the whole selection. The form disposes
 * itself once no hidden columns remain.
 */
package com.selmetor.gui.form;

import com.selmetor.gui.Attr;
import com.selmetor.gui.table.TTable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

public class FormHideColumns extends Form {
	private static final long serialVersionUID = 1L;
	private TTable table;
	private JList hideColumnList;
	/**
	 * List index where the last mouse press landed; it anchors drag selection and is the row a
	 * double-click restores.
	 */
	private int beginSelectionInterval;
	/**
	 * View index that each restored column is moved to.
	 */
	private int viewColumnClicked;

	public FormHideColumns(TTable table, int viewColumnClicked) {
		super("Columns", "Колонки", true);
		this.table = table;
		this.viewColumnClicked = viewColumnClicked;
		hideColumnList = new JList(table.getTStructure().getHideColumnsName());
		hideColumnList.addMouseListener(new DoubleClickListener());
		hideColumnList.addMouseMotionListener(new DragListener());
		designing();
	}

	public void show_me() {
		// Opens at the table's recorded mouse position.
		setLocation(table.getMouseAbsX(), table.getMouseAbsY());
		setLanguage();
		setVisible(true);
	}

	public void form_BeforeShow_act() {}

	protected void form_BeforeHide_act() {}

	public void lb_DO_act() {

		int minindex = hideColumnList.getMinSelectionIndex();
		int[] selected = hideColumnList.getSelectedIndices();

		// With nothing selected the form just closes.
		if (minindex < 0) {
			dispose();
			return;
		}
		// each added column leaves the list, so every later selected one moves up by one
		for (int i = 0; i < selected.length; i++)
			processAddColumn(selected[i] - i);
	}

	public void doWhen_Cancel_Pressed() {
		dispose();
	}

	void processAddColumn(int listindex) {
		TableColumn tablecolumn = table.getTStructure().getHideColumn(listindex);
		table.addColumn(tablecolumn);
		table.getTStructure().delHideColumn(tablecolumn);
		hideColumnList.setListData(table.getTStructure().getHideColumnsName());
		// addColumn appends at the end of the model, so the last column is the new one, and moving
		// it to viewColumnClicked inserts it there; when two columns are restored in a row, the
		// second lands at the same index and pushes the first one right.
		table.getColumnModel().moveColumn(table.getColumnModel().getColumnCount() - 1, viewColumnClicked);
		// Replacing the list data clears its selection, so this normally turns the button off
		// until the next press.
		lbDo.setEnabled(hideColumnList.getMinSelectionIndex() >= 0);
		if (table.getTStructure().getHideColumnCount() < 1){
			dispose();
		}
	}

	@Override
	public void setupLabels() {}

	protected void setupButtons() {
		lbDo.setButtonCaption("Show", "Показать");
		lbDo.setEnabled(false);
	}

	protected void designing() {
		setupButtons();
		setSize(200, 250);

		GridBagConstraints gconstr = new GridBagConstraints();
		gconstr.weightx = 1;
		gconstr.weighty = 1;
		gconstr.insets = Attr.INSETS3333;
		gconstr.fill = GridBagConstraints.BOTH;

		panel_up.setLayout(new GridBagLayout());
		JScrollPane jscrollpane = new JScrollPane(hideColumnList);
		panel_up.add(jscrollpane, gconstr);
	}

	class DoubleClickListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			// locationToIndex returns the nearest row, and returns -1 only when the list is empty.
			beginSelectionInterval = hideColumnList.locationToIndex(e.getPoint());
			lbDo.setEnabled(beginSelectionInterval >= 0);
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 1 && beginSelectionInterval >= 0) {
				processAddColumn(beginSelectionInterval);
			}
		}
	}

	class DragListener extends MouseMotionAdapter {
		@Override
		public void mouseDragged(MouseEvent e) {
			int listindex = hideColumnList.locationToIndex(e.getPoint());
			if (listindex < 0) {
				return;
			}
			// Selects the range between the pressed row and the current row in either direction;
			// for example, a press on 4 and a drag to 1 selects rows 1 to 4.
			if (listindex > beginSelectionInterval){
				hideColumnList.setSelectionInterval(beginSelectionInterval, listindex);
			} else {
				hideColumnList.setSelectionInterval(listindex, beginSelectionInterval);
			}

		}
	}
}
