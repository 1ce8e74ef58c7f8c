/*
 * Main window that hides itself when minimized and lives on in a system-tray icon whose image and
 * tooltip show the user's document status. The constructor registers the minimize handler and then
 * builds the tray icon with a Show/About/Exit popup. setSystray picks one status by fixed priority
 * and uses a single index into both the icons and toolTips arrays. When the platform has no system
 * tray, tray and trayIcon stay null, so setSystray must only be called after the icon was created.
 */
package com.selmetor.gui.window;

import com.selmetor.application.Appl;

import java.awt.AWTException;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

@SuppressWarnings("serial")
public class WindowTray2 extends WindowMain {
	
	/**
	 * String that gets displayed when the mouse hoovers over the
	 * tray icon.
	 */
	static final String TOOLTIP_ETRADE					= "Information transfer system, (c) docflow.example, 2007-2011";
	/**
	 * These status texts are appended after the user's nick by setSystray, and their position in
	 * toolTips is the status index.
	 */
	static final String TOOLTIP_DOC_NEW				= "New document incoming";
	static final String TOOLTIP_DOC_NEEDSIGN			= "Need sign for document";
	static final String TOOLTIP_DOC_OVERTIME			= "Document done time expire";
	static final String TOOLTIP_DOC_DISAGREEMENT		= "Disagreement added";
	
	static final int INIT_WIDTH = 220;
	static final int INIT_HEIGHT = 140;
	
	/**
	 * Order must match the icons array, because setSystray reads both with the same index, 0
	 * through 4.
	 */
	private static final String[] toolTips = {
		TOOLTIP_ETRADE			, TOOLTIP_DOC_NEW		, TOOLTIP_DOC_NEEDSIGN ,
		TOOLTIP_DOC_OVERTIME	, TOOLTIP_DOC_DISAGREEMENT	 		
	} ;
	

	/**
	 * Collection of Image Objects, each one describing an icon
	 */
	static final Image[] icons = {
		Toolkit.getDefaultToolkit().getImage(Appl.getImageURL("portf_ico.gif")),
		Toolkit.getDefaultToolkit().getImage(Appl.getImageURL("file_ico.gif")),
		Toolkit.getDefaultToolkit().getImage(Appl.getImageURL("edoc_sign_ico.gif")),
		Toolkit.getDefaultToolkit().getImage(Appl.getImageURL("edoc_uncomp_ico.gif")),
		Toolkit.getDefaultToolkit().getImage(Appl.getImageURL("vopr_znak_ico.gif")),
	};

	
	/**
	 * The currently selected icon and tooltip indices.
	 */
	int currentIndexIcon;
	int currentIndexTooltip;

	/**
	 * Both stay null when SystemTray.isSupported() returns false.
	 */
	public SystemTray tray;
	public TrayIcon trayIcon;
	PopupMenu popup;
	

	// INIT ================================================================
	/** Initiates WINDOW
	 */
	public WindowTray2(){
		super();
		addWindowListener(new WindowListener(){
			public void windowActivated(WindowEvent e) {}
			public void windowClosed(WindowEvent e) {}
			public void windowClosing(WindowEvent e) {}
			public void windowDeactivated(WindowEvent e) {}
			public void windowDeiconified(WindowEvent e) {}
			// Minimizing hides the frame entirely, leaving the tray menu's Show item as the way
			// back.
			public void windowIconified(WindowEvent e) { setVisible(false); }// put in SYSTRAY
			public void windowOpened(WindowEvent e) {}
		});
		createMenu();
	}
	
	// =====================================================================================================
	public void setSystray(boolean newdoc, boolean needsign, boolean overtime, boolean disagreement, boolean changeHint) {
        // The tooltip always starts with the logged-in user's nick and a colon.
        String tooltip = Appl.my_nickpwd.nick + ": " ;

        // Priority is overtime, then disagreement, then needsign, then newdoc; for example
        // needsign and newdoc both true gives index 2 and "nick: Need sign for document".
        if (overtime) {
        	currentIndexTooltip = 3;
        	currentIndexIcon = 3;
        	tooltip = tooltip + toolTips[currentIndexTooltip];
        }
        else 
	        if (disagreement) {
        		currentIndexTooltip = 4;
	        	currentIndexIcon = 4;
	        	tooltip = tooltip + toolTips[currentIndexTooltip];
	        }
	        else
			    if (needsign) {
			    	currentIndexTooltip = 2;
			    	currentIndexIcon = 2;
			    	tooltip = tooltip + toolTips[currentIndexTooltip];
			    }
			    else
				    if (newdoc) {
				    	currentIndexTooltip = 1;
				    	currentIndexIcon = 1;
				    	tooltip = tooltip + toolTips[currentIndexTooltip];
				    }
				    else {
				    	// With no flag set, index 0 selects the general icon and the long product
				    	// tooltip.
				    	currentIndexTooltip = 0;
				    	currentIndexIcon = 0;
				    	tooltip = tooltip + toolTips[currentIndexTooltip];
				    }
	         
        // The icon always changes, but the tooltip changes only when changeHint is true, otherwise
        // the previous hint stays.
        trayIcon.setImage(icons[currentIndexIcon]);
        if (changeHint) trayIcon.setToolTip(tooltip);
	}
	
	// =====================================================================================================
	void createMenu() {
		//Check the SystemTray support
		if (SystemTray.isSupported()) {
			tray = SystemTray.getSystemTray();
			MouseListener mouseListener;
			// Every mouse callback is empty, so clicks only reach the popup menu and the action
			// listener.
			mouseListener = new MouseListener() {
				@Override
				public void mouseClicked(MouseEvent e) {}
				@Override
				public void mouseEntered(MouseEvent e) {}
				@Override
				public void mouseExited(MouseEvent e) {}
				@Override
				public void mousePressed(MouseEvent e) {}
				@Override
				public void mouseReleased(MouseEvent e) {}
			};
			ActionListener exitListener, aboutListener, showListener;
			exitListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) { Appl.exit(); }
			};
			aboutListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) { Appl.showAboutBox(); }
			};
			showListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Reverses the minimize handler: restores the normal state, shows the hidden
					// frame and raises it.
					setState(Frame.NORMAL);
					setVisible(true);
					toFront();
				}  
			};
			popup = new PopupMenu();
			MenuItem showItem = new MenuItem("Show");
			showItem.addActionListener(showListener);
			popup.add(showItem);
			popup.addSeparator();
			MenuItem aboutItem = new MenuItem("About...");
			aboutItem.addActionListener(aboutListener);
			popup.add(aboutItem);
			popup.addSeparator();
			MenuItem exitItem = new MenuItem("Exit");
			exitItem.addActionListener(exitListener);
			popup.add(exitItem);
			// The first image is rocket.gif, not an entry of icons, until setSystray is called.
			trayIcon = new TrayIcon(
				Toolkit.getDefaultToolkit().getImage(Appl.getImageURL("rocket.gif")),
				TOOLTIP_ETRADE, popup
			);
			// On the icon's action event a fixed information balloon is shown.
			ActionListener actionListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					trayIcon.displayMessage("Action Event",
							"An Action Event Has Been Performed!",
							TrayIcon.MessageType.INFO);
				}
			};
			// Scales the image to the size of the tray slot.
			trayIcon.setImageAutoSize(true);
			trayIcon.addActionListener(actionListener);
			trayIcon.addMouseListener(mouseListener);
			// If adding fails, the error is logged and trayIcon remains set but absent from the
			// tray.
			try { tray.add(trayIcon); } catch (AWTException e) { Appl.toClientLog("TrayIcon could not be added.",e); }
		}
	}
}
