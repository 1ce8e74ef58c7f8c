/*
 * Text field whose content is a language pair. setLanguage overwrites the field, including
 * anything typed into it, with the current-language entry. The two-string setText stores the pair
 * and shows it.
 */
package com.selmetor.gui.lang;

import javax.swing.JTextField;

public class LTextField extends JTextField implements MultiLanguage {

	private static final long serialVersionUID = 1L;
	protected LangStore ls_text;
	
	public LTextField(String captioneng, String captionrus) {
		ls_text = new LangStore(captioneng, captionrus);
	}
	
	public void setLanguage() {
		super.setText(ls_text.get());
	}
	public void setText(String texteng, String textrus) {
		ls_text.set(texteng, textrus);
		setLanguage();
	}
	
}
