/*
 * Pairs the application's main window with a system-tray icon: minimizing hides the window, and
 * double-clicking the tray icon or choosing Show from its menu restores it. The constructor
 * registers this object as listener on all five tray icons and then builds the tray menu, which
 * must exist before setSystray is called. setSystray picks one index by a fixed priority and uses
 * it for both the icons and toolTips arrays, which correspond by position. Menu choices are
 * dispatched on their action command strings.
 */
package com.selmetor.gui.window;

import com.selmetor.application.Appl;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JOptionPane;

import snoozesoft.systray4j.SysTrayMenu;
import snoozesoft.systray4j.SysTrayMenuEvent;
import snoozesoft.systray4j.SysTrayMenuIcon;
import snoozesoft.systray4j.SysTrayMenuItem;
import snoozesoft.systray4j.SysTrayMenuListener;

/**
 * <p> Заголовок: WindowTray </p>
 * <p> Описание: Для работы с SysTray</p>
 */

public class WindowTray extends WindowMain implements SysTrayMenuListener
{

    static final String TOOLTIP_ETRADE = "Information transfer system, (c) Sampleco.example, 2007";
    static final String TOOLTIP_DOC_NEW = "New document incoming";
    static final String TOOLTIP_DOC_NEEDSIGN = "Need sign for document";
    static final String TOOLTIP_DOC_OVERTIME = "Document done time expire";
    static final String TOOLTIP_DOC_DISAGREEMENT = "Disagreement added";

    static final int INIT_WIDTH = 220;
    static final int INIT_HEIGHT = 140;


    /**
     * Matches icons by position: 0 idle, 1 new document, 2 needs signature, 3 time expired, 4
     * disagreement; setSystray relies on this order.
     */
    private static final String[] toolTips = {TOOLTIP_ETRADE,
	    TOOLTIP_DOC_NEW, TOOLTIP_DOC_NEEDSIGN, TOOLTIP_DOC_OVERTIME, TOOLTIP_DOC_DISAGREEMENT};

    /**
     * Static, so every instance shares these icons and each construction adds another listener to
     * them.
     */
    static final SysTrayMenuIcon[] icons = {new SysTrayMenuIcon(Appl.getImageURL("portf_ico.gif")),
	    new SysTrayMenuIcon(Appl.getImageURL("file_ico.gif")),
	    new SysTrayMenuIcon(Appl.getImageURL("edoc_sign_ico.gif")),
	    new SysTrayMenuIcon(Appl.getImageURL("edoc_uncomp_ico.gif")),
	    new SysTrayMenuIcon(Appl.getImageURL("vopr_znak_ico.gif"))};

    SysTrayMenu menu;

    /**
     * Set together by setSystray and always equal after it runs.
     */
    int currentIndexIcon;
    int currentIndexTooltip;

    public WindowTray()
    {
	addWindowListener(new WindowListener()
	{
	    @Override
	    public void windowActivated(WindowEvent e)
	    {
	    }

	    @Override
	    public void windowClosed(WindowEvent e)
	    {
	    }

	    @Override
	    public void windowClosing(WindowEvent e)
	    {
	    }

	    @Override
	    public void windowDeactivated(WindowEvent e)
	    {
	    }

	    @Override
	    public void windowDeiconified(WindowEvent e)
	    {
	    }

	    @Override
	    public void windowIconified(WindowEvent e)
	    {
		// Hides the window on minimize so that only the tray icon remains; it comes back through
		// iconLeftDoubleClicked.
		setVisible(false);
	    }

	    @Override
	    public void windowOpened(WindowEvent e)
	    {
	    }
	});

	this.setIconImage(Appl.getImageIcon("rocket.gif").getImage());

	// Every icon gets the listener, because setSystray swaps between them and whichever is shown
	// must still react to clicks.
	icons[0].addSysTrayMenuListener(this);
	icons[1].addSysTrayMenuListener(this);
	icons[2].addSysTrayMenuListener(this);
	icons[3].addSysTrayMenuListener(this);
	icons[4].addSysTrayMenuListener(this);

	// Runs last so that menu is non-null before setSystray can use it.
	createMenu();
    }

    public void setSystray(boolean newdoc, boolean needsign, boolean overtime, boolean disagreement, boolean changeHint)
    {
	// Priority is overtime, disagreement, needsign, newdoc, then idle; e.g. overtime and newdoc
	// both true gives index 3 with the time-expired icon and text, prefixed by the user's nick.
	String tooltip = Appl.my_nickpwd.nick + ": ";
	if (overtime)
	{ //есть доки, у которых истекло время
	    currentIndexTooltip = 3;
	    currentIndexIcon = 3;
	    tooltip += toolTips[currentIndexTooltip];
	}
	else if (disagreement)
	{
	    currentIndexTooltip = 4;
	    currentIndexIcon = 4;
	    tooltip += toolTips[currentIndexTooltip];
	}
	else if (needsign)
	{
	    currentIndexTooltip = 2;
	    currentIndexIcon = 2;
	    tooltip += toolTips[currentIndexTooltip];
	}
	else if (newdoc)
	{
	    currentIndexTooltip = 1;
	    currentIndexIcon = 1;
	    tooltip += toolTips[currentIndexTooltip];
	}
	else
	{
	    currentIndexTooltip = 0;
	    currentIndexIcon = 0;
	    tooltip += toolTips[currentIndexTooltip];
	}
	// The icon always changes, but the tooltip only when changeHint is true, so the tooltip may
	// still describe an earlier state.
	menu.setIcon(icons[currentIndexIcon]);
	if (changeHint)
	    menu.setToolTip(tooltip);
    }

    public void menuItemSelected(SysTrayMenuEvent e)
    {
	// Commands match those given in createMenu; any other command is shown as-is in a message
	// dialog.
	if (e.getActionCommand().equals("show"))
	    iconLeftDoubleClicked();
	else if (e.getActionCommand().equals("exit"))
	    Appl.exit();
	else if (e.getActionCommand().equals("about"))
	    Appl.showAboutBox();
	else
	    JOptionPane.showMessageDialog(this, e.getActionCommand());
    }

    public void iconLeftClicked(SysTrayMenuEvent e)
    {
    }

    public void iconLeftDoubleClicked(SysTrayMenuEvent e)
    {
	iconLeftDoubleClicked();
    }

    public void iconLeftDoubleClicked()
    {
	// Resets the state first so a window hidden while minimized comes back restored rather than
	// still iconified.
	setState(Frame.NORMAL);
	setVisible(true);
	this.toFront();
    }

    void createMenu()
    {
	SysTrayMenuItem itemShow = new SysTrayMenuItem("Show", "show");
	itemShow.addSysTrayMenuListener(this);

	SysTrayMenuItem itemExit = new SysTrayMenuItem("Exit", "exit");
	itemExit.addSysTrayMenuListener(this);

	SysTrayMenuItem itemAbout = new SysTrayMenuItem("About..", "about");
	itemAbout.addSysTrayMenuListener(this);
	// The menu starts with the idle icon and the plain tooltip, without the nick prefix that
	// setSystray adds.
	menu = new SysTrayMenu(icons[0], toolTips[0]);
	menu.addItem(itemShow);
	menu.addSeparator();
	menu.addItem(itemExit);
	menu.addSeparator();
	menu.addItem(itemAbout);
    }




}
