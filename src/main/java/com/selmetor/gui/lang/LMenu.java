/*
 * Menu whose setLanguage sets its own caption and then passes each item to
 * GUI.setComponentLanguage. The static helper wires an accelerator and an action into any menu
 * item.
 */
package com.selmetor.gui.lang;

import com.selmetor.gui.GUI;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class LMenu extends JMenu implements MultiLanguage {

	private static final long serialVersionUID = 1L;
	protected LangStore ls_caption;

	public LMenu(String captioneng, String captionrus) {
		ls_caption = new LangStore(captioneng, captionrus);
	}

	/**
	 * Replaces the stored pair without refreshing; the shown text changes only on the next
	 * setLanguage.
	 */
	public void setText(LangStore ls_caption) {
		this.ls_caption = ls_caption;
	}

	public void setLanguage() {
		super.setText(ls_caption.get());
		for (int i=0; i<super.getItemCount(); i++) {
			GUI.setComponentLanguage(super.getItem(i));
		}
	}
	
	public static void setHotKeyAction(JMenuItem mi, Action action, int keycode, int modifiers) {
		KeyStroke hotkey = KeyStroke.getKeyStroke(keycode, modifiers);
		// The key is stored on the action too, because setAction below copies the action's
		// accelerator into the item and would otherwise drop the key just set.
		action.putValue(Action.ACCELERATOR_KEY, hotkey);
		mi.setAccelerator(hotkey);
		mi.setAction(action);
		// setAction can replace the item's text from the action, so the language text is applied
		// last.
		GUI.setComponentLanguage(mi);
	}
}
