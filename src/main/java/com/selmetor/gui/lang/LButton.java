/*
 * Swing button whose caption and optional tooltip come from LangStore pairs. setLanguage pushes
 * the current-language text into the button, and each setter stores the new pair and then calls
 * setLanguage at once.
 */
package com.selmetor.gui.lang;

import java.awt.Dimension;

import javax.swing.JButton;

public class LButton extends JButton implements MultiLanguage {

	private static final long serialVersionUID = 1L;
	protected LangStore ls_caption;
	protected LangStore ls_tool_tip;

	/**
	 * Construction alone sets no visible text; the caption appears only when setLanguage runs.
	 */
	public LButton(String captioneng, String captionrus) {
		ls_caption = new LangStore(captioneng, captionrus);
	}
	public LButton(String caption) {
		ls_caption = new LangStore(caption, caption);
	}

	public void setLanguage() {
		super.setText(ls_caption.get());
		// The tooltip store stays null until setButtonToolTip is called, so it is skipped until
		// then.
		if (ls_tool_tip!=null) super.setToolTipText(ls_tool_tip.get());
	}

	public void setButtonCaption(String texteng, String textrus) {
		ls_caption.set(texteng, textrus);
		setLanguage();
	}
	public void setButtonToolTip(String tooltipeng, String tooltiprus) {
		ls_tool_tip = new LangStore(tooltipeng, tooltiprus);
		setLanguage();
	}
	public void setISize(int width, int height) {
		super.setPreferredSize(new Dimension(width, height));
	}
}
