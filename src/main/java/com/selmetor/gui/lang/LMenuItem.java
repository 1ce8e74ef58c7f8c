/*
 * Menu item with a language pair. setText(LangStore) swaps in the given store object, which stays
 * shared with the caller, and shows its current-language text at once.
 */
package com.selmetor.gui.lang;

import javax.swing.Action;
import javax.swing.JMenuItem;

public class LMenuItem extends JMenuItem implements MultiLanguage {

	private static final long serialVersionUID = 1L;
	protected LangStore ls_caption;
	
	public LMenuItem(String captioneng, String captionrus) {
		ls_caption = new LangStore(captioneng, captionrus);
	}
	
	public void setText(LangStore ls_caption) {
		this.ls_caption = ls_caption;
		setLanguage();
	}

	public void setLanguage() {
		super.setText(ls_caption.get());
	}

	/**
	 * Delegates to LMenu's helper, which applies the accelerator and action and then resets the
	 * text by language.
	 */
	public void setHotKeyAction(Action action, int keycode, int modifiers) {
		LMenu.setHotKeyAction(this, action, keycode, modifiers);
	}
	
}
