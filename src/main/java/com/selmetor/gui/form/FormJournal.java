/*
 * Read-only window that shows journal text in a scrolling area, with semicolon-separated entries
 * placed one per line; show_me(int) fills the area and then shows the form.
 */
package com.selmetor.gui.form;

import com.borland.jbcl.layout.XYConstraints;
import com.selmetor.application.Appl;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class FormJournal extends Form {

	private static final long serialVersionUID = 1L;
	private JScrollPane jScrollPane = new JScrollPane();
	private JTextArea texta = new JTextArea();

	public FormJournal() {
		super("Journal", "Журнал");
		designing();
	}

	public void lb_DO_act() { }
	
	protected void setupButtons(){
		lbDo.setISize(85, 30);
		lbCancel.setISize(85, 30);
	}
	
	protected void setupLabels() { }

	protected void designing() {
		setupButtons();
		setupLabels();
		setSize(700, 500);
		texta.setEditable(false);
		jScrollPane.getViewport().add(texta, null);
		// Absolute placement in the upper panel, 5 pixels in from its top-left corner.
		panel_up.add(jScrollPane, new XYConstraints(5, 5, 675, 417));
	}

	private void fillTextArea(int recordid) {
		try {
			// Cleared first, so a new call replaces the text instead of adding to it.
			texta.setText("");
			String journal = "";
			String s = journal.replaceAll(";", "\n");
			texta.append(s);
		} catch (Exception e) {
			// Errors are passed to Appl.outEx rather than thrown.
			Appl.outEx(this, "fillTextArea", e);
		}
	}


	public void show_me(int recordid) {
		fillTextArea(recordid);
		show_me();
	}

	public void show_me() {
		super.show_();
	}

	protected void form_BeforeShow_act() {}
	
	protected void form_BeforeHide_act() {}	
}
