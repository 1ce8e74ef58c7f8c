/*
 * Radio-button menu item that takes its text from a LangStore on setLanguage. It can receive an
 * action plus a keyboard accelerator through LMenu's shared helper, which reapplies the language
 * text afterwards.
 */
package com.selmetor.gui.lang;

import javax.swing.Action;
import javax.swing.JRadioButtonMenuItem;

public class LRadioButtonMenuItem extends JRadioButtonMenuItem implements MultiLanguage {

	private static final long serialVersionUID = 1L;
	protected LangStore ls_caption;
	
	public LRadioButtonMenuItem(String captioneng, String captionrus) {
		ls_caption = new LangStore(captioneng, captionrus);
	}
	
	public void setLanguage() {
		super.setText(ls_caption.get());
	}
	public void setHotKeyAction(Action action, int keycode, int modifiers) {
		LMenu.setHotKeyAction(this, action, keycode, modifiers);
	}
}
