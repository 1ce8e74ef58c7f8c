package com.selmetor.gui.window;

import com.selmetor.application.Appl;
import com.selmetor.gui.GUI;
import com.selmetor.gui.bar.StatusBar;
import com.selmetor.gui.bar.ToolBar;
import com.selmetor.gui.lang.LangStore;
import com.selmetor.gui.lang.MultiLanguage;
import com.selmetor.util.FileIO;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Abstract main frame: a desktop pane for internal windows, plus menu, tool and status bars. Its
 * geometry is saved and restored through a WindowSettings object, one file per user and subclass.
 */
public abstract class Window extends JFrame
implements MultiLanguage, Externalizable
{
	// Desktop pane background color
	public static final Color DESKTOP_BACKGROUND = new Color(165, 190, 231);	// blue
	
	public JDesktopPane desktop = new JDesktopPane();
	
	protected JScrollPane scrollpane = new JScrollPane();
	protected JMenuBar menubar = new JMenuBar();
	protected ToolBar toolbar = new ToolBar();
	protected StatusBar statusbar = new StatusBar();
	
	protected LangStore ls_title;
	protected LangStore ls_title_additional;
	
	protected WindowSettings windowsettings = new WindowSettings();
	
	/**
	 * Shared by both constructors. With the no-argument constructor ls_title stays null, so it
	 * must be set before any title method runs.
	 */
	private void constructor()
	{
		Container framecontainer = getContentPane();
		desktop.setBackground(DESKTOP_BACKGROUND);
		framecontainer.add(desktop, null);
		setJMenuBar(menubar);
		statusbar.putOn(framecontainer);
		toolbar.putOn(framecontainer);
		// Set APPLICATION ICON
		Image icon = Toolkit.getDefaultToolkit().getImage(Appl.getImageURL("rocket.gif"));
		this.setIconImage(icon);
	}
	
	/* Standart constructor */
	public Window() { constructor(); }
	/* Constructor with title */
	public Window(String titleeng, String titlerus)
	{
		constructor();
		ls_title = new LangStore(titleeng, titlerus);
	}
	
	public void setBoundsFromSettings()
	{
		// Uses whatever windowsettings holds; call after loadSettings, or the WindowSettings
		// defaults apply.
		setBounds(windowsettings.x, windowsettings.y, windowsettings.width, windowsettings.heigth);
		SwingUtilities.updateComponentTreeUI(this);
	}
	
	/* this method returns appropriate file name (with correct path)
	 * for the settings store (that belongs to this object).
	 */
	protected String getSettingsFileName()
	{
		// The file is named by the short class name only, so all instances of one subclass share a
		// single file for each user nick.
		String dirname = Appl.DIR_SETT + Appl.getUserNick() + File.separator;
		// Create the directory, if it does not exist
		FileIO.mkDir(dirname);
		// getShortClassName(this) - short class name without package
		return dirname + Appl.getShortClassName(this);
	}
	
	/* Write (store) the object to the file */
	public void storeSettingsToFile(String storefilename)
	{
		String mes = Appl.getShortClassName(this) + ".storeToFile: ";
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(storefilename);
			ObjectOutputStream out = new ObjectOutputStream(fos);
			// writeExternal first copies the current window state into windowsettings, so the
			// stored values match the window as it is now.
			writeExternal(out);
			out.close();
		} catch (Exception e) { Appl.toMainLog(mes + "Cannot store: " + storefilename, e); }
		finally {
			if (fos != null) try { fos.close(); } catch (IOException e) { }
		}
	}
	
	public void storeSettings()
	{
		String storefilename = getSettingsFileName();
		storeSettingsToFile(storefilename);
	}
	
	/**
	 * Exceptions propagate to loadSettings, which logs them and leaves windowsettings unchanged.
	 */
	private void loadSettingsFromFile(String storefilename) throws Exception
	{
		FileInputStream fis = new FileInputStream(storefilename);
		try {
			ObjectInputStream in = new ObjectInputStream(fis);
			readExternal(in);
			in.close();
		} finally { fis.close(); }
	}
	
	public void loadSettings()
	{
		String storefilename = getSettingsFileName();
		String classname = Appl.getShortClassName(this);
		try {
			loadSettingsFromFile(storefilename);
			Appl.toMainLog(classname + " has been loaded");
		} catch (Exception e) {
			Appl.toMainLog(classname + ": CAN'T load settings: " + storefilename);
		}
	}
	
	/* MAIN TITLE ------------------- */
	/* MAIN TITLE --- Set main title and empty additional title : Main */
	public void setTitleMain()
	{
		ls_title_additional = null;
		setTitle(ls_title.get());
	}
	/* MAIN TITLE --- Set main title and additional title : Main - Additional */
	public void setTitleAdditional(LangStore ls_additional)
	{
		// Kept so setLanguage can rebuild the title in another language. Null gives the main title
		// alone, e.g. "Main" rather than "Main - Additional".
		ls_title_additional = ls_additional;
		String title = ls_title.get();
		if (ls_title_additional != null) title += " - " + ls_title_additional.get();
		setTitle(title);
	}
	/* END- MAIN TITLE -------------- */
	
	public void putComponent(Component comp, int topindex)
	{ desktop.add(comp, new Integer(topindex)); }
	/* Puts a component on a desktop on the top level 0 */
	public void putComponent(Component comp)
	{ desktop.add(comp); }

	/* Removes the component from the desktop */
	public void removeComponent(Component comp)
	{
		desktop.remove(comp);
		// Refreshes the desktop so the removed component disappears at once.
		desktop.updateUI();
	}
	
	/* Removes all components from the desktop */
	public void removeAllComponents()
	{
		setTitleMain();
		statusbar.clear();
		desktop.removeAll();
		desktop.updateUI();
	}
	
	/* Set language to ALL GUI elements in Window */
	public void setLanguage()
	{
		// Rebuilds the title from the stored LangStores in the current language.
		setTitleAdditional(ls_title_additional);
		GUI.setContainerLanguage(menubar);
		GUI.setContainerLanguage(statusbar);
		GUI.setContainerLanguage(desktop);
		GUI.setComponentLanguage(toolbar);
	}
	
    public void putStatusBarLabel_1(String captioneng, String captionrus)
    { statusbar.putLabel_1(captioneng, captionrus); }
    /**
     * Single-caption overloads use the same text for both languages.
     */
    public void putStatusBarLabel_1(String captioneng)
    { statusbar.putLabel_1(captioneng, captioneng); }
    public void putStatusBarLabel_2(String captioneng, String captionrus)
    { statusbar.putLabel_2(captioneng, captionrus); }
    public void putStatusBarLabel_2(String captioneng)
    { statusbar.putLabel_2(captioneng, captioneng); }
	
	/* IO */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		windowsettings.set(this);
		out.writeObject(windowsettings);
	}

	/**
	 * Replaces windowsettings only if the read and the cast succeed. A file holding another type
	 * throws ClassCastException.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{ windowsettings = (WindowSettings)in.readObject(); }
	
	public ToolBar getToolBar()
	{ return toolbar; }
	
	protected abstract void menuInit();
	protected abstract void setMenuActions();

	// show_me - called from the outside
	public abstract void show_me();
}
