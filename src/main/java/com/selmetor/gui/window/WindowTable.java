/*
 * Wraps a TTable in an internal window whose title shows a caption plus the table's row count, and
 * whose position and size come from the table's settings object. The constructor takes the title
 * from the table's structure, applies the stored bounds, uses the table's own scroll pane as
 * content and places the window on the desktop. Closing only hides the window, and opening runs
 * the table's before-show hook. Modal display moves the table into a fresh scroll pane, and when
 * the dialog hides, its bounds are written back to the settings and reapplied here.
 */
package com.selmetor.gui.window;

import com.selmetor.gui.lang.LangStore;
import com.selmetor.gui.table.TTable;
import com.selmetor.gui.table.data.TTableSettings;

import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

@SuppressWarnings("serial")
public class WindowTable extends WindowInternal {
	private TTable table;

	@Override
	public void init() {
		super.init();
		// Close is set to DO_NOTHING_ON_CLOSE in designing, so this handler hides the frame and
		// the same instance can be shown again.
		addInternalFrameListener(new InternalFrameAdapter() {
			// WINDOW CLOSING ==================================================================================================
			@Override
			public void internalFrameClosing(InternalFrameEvent e) {
				setVisible(false);
			}
			// WINDOW OPENED ===================================================================================================
			@Override
			public void internalFrameOpened(InternalFrameEvent e) {
				table.window_BeforeShow_act();
			}
		});
	}
	public WindowTable(TTable table){
		super(table.getTStructure().getTitle());
		this.table = table;
		designing();
	}
	
	private void designing(){
		setBoundsFromTableSettings(); // sizes
		setContentPane(table.getTScrollPane());
		setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		putOnDesktop();
	}
	
	@Override
	public void setLanguage(){
		super.setLanguage();
		// Rebuilds the title after the base language update, so the row-count suffix follows the
		// new caption.
		setTitleRecordsCount();
	}
	// ========================================================================================================================

	public void setTitle(LangStore ls) {
		// The caption is kept so later count refreshes can rebuild the title from it.
		ls_title = ls;
		setTitleRecordsCount();
	}
	public void setTitleAdditional(LangStore ls_title_additional){
		// The title is rebuilt with the current count first and the extra text is appended to it;
		// a later setTitleRecordsCount call drops that extra text again.
		setTitleRecordsCount();
		setTitle(super.getTitle() + ls_title_additional.get());
	}
	public void setTitleRecordsCount(){
		// For a caption "Orders" and 12 rows the title becomes "Orders: 12".
		setTitle(ls_title.get() + ": " + table.getRowCount());
	}

	public void setBoundsFromTableSettings() {
		TTableSettings tsettings = table.getTSettings(); 
		setLocation(tsettings.x, tsettings.y);
		setSize(tsettings.width, tsettings.heigth);
	}

	// MODAL ===========================================================================================================
	@Override
	public void do_after_hide_modal() {
		TTableSettings tsettings = table.getTSettings(); 
		// Copying the dialog's final bounds into the shared settings makes the non-modal frame
		// reopen where the user left the modal dialog.
		tsettings.x = jdialogmodal.getLocation().x;
		tsettings.y = jdialogmodal.getLocation().y;
		tsettings.width = jdialogmodal.getSize().width;
		tsettings.heigth = jdialogmodal.getSize().height;
		setBoundsFromTableSettings();
	}
	
	@Override
	public void show_modal(JDialog parent, Point xy) {
		// Putting the table in a new scroll pane takes it out of its previous Swing parent, since
		// a component has only one parent.
		JScrollPane tscroll = new JScrollPane(table);
		// Reuses the first mouse listener of the table's own scroll pane, so that pane must have
		// at least one listener or indexing fails.
		tscroll.addMouseListener(table.getTScrollPane().getMouseListeners()[0]);
		super.show_modal(parent, tscroll, xy);
	}
	@Override
	public void show_modal() {
		JScrollPane tscroll = new JScrollPane(table);
		tscroll.addMouseListener(table.getTScrollPane().getMouseListeners()[0]);
		// Without a parent or position, null is passed for both and the base class decides
		// placement.
		super.show_modal(null, tscroll, null);
	}
	// =================================================================================================================
}
