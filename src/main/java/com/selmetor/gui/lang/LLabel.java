/*
 * Label holding an English/Russian caption pair. setLanguage copies the current-language entry
 * into the label text, and setLabelText replaces the pair and refreshes immediately.
 */
package com.selmetor.gui.lang;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

public class LLabel extends JLabel implements MultiLanguage {

	private static final long serialVersionUID = 1L;
	protected LangStore ls_caption;

	public LLabel(String captioneng, String captionrus) {
		ls_caption = new LangStore(captioneng, captionrus);
	}

	public void setLanguage() {
		super.setText(ls_caption.get());
	}

	public void setLabelText(String texteng, String textrus) {
		ls_caption.set(texteng, textrus);
		setLanguage();
	}

	/**
	 * Clears both language entries to empty strings, so the label stays blank after any later
	 * language switch.
	 */
	public void delLabelText() {
		setLabelText("", "");
	}

	public void setLabelFont(Font font) {
		super.setFont(font);
	}

	public void setLabelForeground(Color color) {
		super.setForeground(color);
	}

	public void setLabelBackground(Color color) {
		super.setBackground(color);
	}
	
}
