package com.selmetor.gui.window;

import com.selmetor.application.Appl;
import com.selmetor.gui.GUI;
import com.selmetor.gui.lang.LangStore;
import com.selmetor.gui.lang.MultiLanguage;

import java.awt.Color;
import java.awt.Container;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * Internal frame that can also be shown with its content in a modal JDialog.
 */
public abstract class WindowInternal extends JInternalFrame implements MultiLanguage
{
	private static final long serialVersionUID = 1L;
	
	protected JDialog jdialogmodal;
	
	// Language Store for Title
	protected LangStore ls_title;
	// Hook called at the end of construction; to be overridden in the derived classes
	public void init() { }
	/**
	 * init() is called from this constructor, so a subclass override runs before that subclass's
	 * own field initializers.
	 */
	public WindowInternal(LangStore ls_title)
	{
		//resizable, closable, maximizable, iconifiable
		super(ls_title.get(), true, true, true, true);
		this.ls_title = ls_title;
		setFrameIcon(Appl.getImageIcon("rocket.gif"));
		setForeground(Color.red);
		setOpaque(true);
		init();
	}
	public WindowInternal(String titleeng, String titlerus)
	{ this(new LangStore(titleeng, titlerus)); }
	
	// Sets title depending on the language
	public void setTitle() { setTitle(ls_title.get()); }
	
	/**
	 * Requires Appl.winmain to be set.
	 */
	public void putOnDesktop() { Appl.winmain.putComponent(this); }
	
	// Set language for all components of the internal window
	public void setLanguage()
	{
		setTitle();
		GUI.setContainerLanguage(getContentPane());
		SwingUtilities.updateComponentTreeUI(this);
	}
	
	public abstract void show_modal(JDialog optjdialog, Point optlocation);
	public abstract void show_modal();
	
	/* This protected method is general for all derived classes.
	 * For this the parameters are used.
	 * In real use each class should have its specific show_modal() method.
	 * All those methods, actually, should call this protected method.
	 * This method is the main method for the "public void show_modal(JDialog, Point)" */
	protected void show_modal(JDialog jdialog, Container contentpane, Point xy)
	{
		// Without a given dialog, a new modal one owned by Appl.winmain is made.
		jdialogmodal = (jdialog == null) ? new JDialog(Appl.winmain, true) : jdialog;
		jdialogmodal.setTitle(getTitle());
		jdialogmodal.setContentPane(contentpane);
		if (xy == null) xy = getLocation();
		jdialogmodal.setLocation(xy);
		jdialogmodal.setSize(getSize());
		// Deferred so show_modal returns before the blocking setVisible(true). jdialogmodal is
		// already set, so hide_modal can be used.
		SwingUtilities.invokeLater(new Runnable()
		{ public void run() { showmodal(); } });	// At this moment we can use hide_modal method
	}
	
	// This method it is called inside Runnable
	private void showmodal()
	{
		// This statement will wait for its end
		jdialogmodal.setVisible(true);
		// Perform additional activities
		do_after_hide_modal();
	}
	
	// Called from outside
	public void hide_modal()
	{
		// jdialogmodal must come from show_modal. Once a modal dialog is hidden, the blocked showmodal
		// call returns and runs do_after_hide_modal.
		jdialogmodal.setVisible(false);
		// Perform additional activities
		if (!jdialogmodal.isModal()) do_after_hide_modal();
	}
	
	// To be overrided in the derived classes
	public void do_after_hide_modal() { }
	
}
