/*
 * Keeps the chosen look-and-feel name, installs the matching Swing look-and-feel, and then
 * overrides a fixed set of UIManager colors, fonts and option-pane icons. The setting is persisted
 * through SettingsIO: load reads the "guistyle" key and reapplies it, and store writes the current
 * name back.
 */
package com.selmetor.gui;

import com.selmetor.application.Appl;
import com.selmetor.application.Settings;
import com.selmetor.application.SettingsIO;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * GUI style of an application
 */
public class GUIStyle implements SettingsIO {
	/**
	 * Windows style of application
	 */
	public	static final String   GUISTYLE_WINDOWS	= "Windows";

	/**
	 * Metal style of application
	 */
	public	static final String   GUISTYLE_METAL	    = "Metal";

	/**
	 * Motiv style of application
	 */
	public	static final String   GUISTYLE_MOTIF	    = "Motif";


	/**
	 * Holds one of the three GUISTYLE_ constants after a valid call, but setGUIStyle also keeps
	 * unrecognized or null names.
	 */
	private	String			guistyle;

	/***********************************************************************************************/

	/**
	 * Constructor
	 */
	public GUIStyle(String guistyle) {
     	setGUIStyle(guistyle);
	}

	/**
	 * Returns is style is Windows
	 */
	public boolean isWindows() {
		return guistyle.equals(GUIStyle.GUISTYLE_WINDOWS);
	}

	/**
	 * Returns is style is Metal
	 */
	public boolean isMetal() {
		return guistyle.equals(GUIStyle.GUISTYLE_METAL);
	}

	/**
	 * Returns is style is Motif
	 */
	public boolean isMotif() {
		return guistyle.equals(GUIStyle.GUISTYLE_MOTIF);
	}

	/**
	 * Sets GUI style
	 */
	public void setGUIStyle(String guistyle) {
	    try {
            // The name is stored before it is checked, so an unknown name stays in the field and
            // store later writes it out.
            this.guistyle = guistyle;

            if ( isWindows() ) {
                // The Windows choice maps to whatever system look-and-feel the platform reports,
                // not to a fixed class.
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
            else if ( isMetal() ) {
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            }
            else if ( isMotif() ) {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
            }
            else {
                // Thrown only to reach the catch below, which logs it through Appl.outEx; a null
                // name instead fails with NullPointerException in isWindows and is logged the same
                // way.
                throw new EGUIException("wrong GUI style: " + guistyle);
            }

        } catch ( Exception e ) {
            Appl.outEx("GUIStyle.updateGUIStyle", e);
        }
	    finally {
    		// Runs in finally, so the color, font and icon overrides are applied even when the
    		// look-and-feel could not be set; values put into UIManager take precedence over the
    		// look-and-feel defaults.
    		Color	cc = new Color(230, 237, 249);
	    	UIManager.put("OptionPane.background", cc);
	    	UIManager.put("Panel.background", cc);


    		// A darker blue for frames and several other keys, while cc is used for panels, option
    		// panes, buttons and toolbars.
    		Color	c = new Color(198, 214, 240);
    		UIManager.put("Panel.background", cc);
    		UIManager.put("Frame.background", c);

    		UIManager.put("ToolTip.background", Color.WHITE);
    		// Tooltips, menus and menu items get Arial plain 12, while GUI.setDefaultUIFont gives
    		// Arial bold 12 to every font key it finds, so whichever of the two runs later decides
    		// these keys.
    		UIManager.put("ToolTip.font", Attr.FONT_ARIAL_P_12);

    		UIManager.put("Form.background", c);
    		UIManager.put("JForm.background", c);
    		UIManager.put("WindowTable.background", c);
    		UIManager.put("JTable.foreground", c);
    		UIManager.put("JCheckBox.background", c);
    		UIManager.put("JPanel.background", c);

    		// Images
    		UIManager.put("OptionPane.errorIcon", Appl.getImageIcon("cancel.png"));
    		UIManager.put("OptionPane.informationIcon", Appl.getImageIcon("info.png"));
    		UIManager.put("OptionPane.warningIcon", Appl.getImageIcon("alert.png"));

    		UIManager.put("RadioButtonMenuItem.background", Color.white);
    		UIManager.put("JMenuItem.background", Color.white);


    		UIManager.put("Button.background", cc);
    		UIManager.put("JToolBar.background", cc);
    		UIManager.put("JPanel.background", cc);
    		UIManager.put("ButtonGroup.background", cc);
    		UIManager.put("JSeparator.background", cc);
    		UIManager.put("JTitleBar.background", cc);

    		UIManager.put("MenuItem.font", Attr.FONT_ARIAL_P_12);
    		UIManager.put("Menu.font", Attr.FONT_ARIAL_P_12);
	    }

	}

	/***********************************************************************************************************************/
	/**
	 * @see com.selmetor.application.SettingsIO#load(com.selmetor.application.Settings)
	 */
	@Override
	public void load(Settings settings) {
		String attr = settings.get("guistyle");
		// A missing key leaves the current style and look-and-feel untouched.
		if ( attr != null ) {
			guistyle = attr;
			setGUIStyle(guistyle);
		}
	}

	/**
	 * @see com.selmetor.application.SettingsIO#store(com.selmetor.application.Settings)
	 */
	@Override
	public void store(Settings settings) {
		settings.set("guistyle", guistyle);
	}

}
