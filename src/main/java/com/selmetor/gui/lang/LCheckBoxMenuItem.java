/*
 * Check-box menu item whose text is the current-language entry of its LangStore, applied only when
 * setLanguage is called.
 */
package com.selmetor.gui.lang;

import javax.swing.JCheckBoxMenuItem;

public class LCheckBoxMenuItem extends JCheckBoxMenuItem implements MultiLanguage {

	private static final long serialVersionUID = 1L;
	protected LangStore ls_caption;

	public LCheckBoxMenuItem(String captioneng, String captionrus) {
		ls_caption = new LangStore(captioneng, captionrus);
	}

	public void setLanguage() {
		super.setText(ls_caption.get());
	}
}
