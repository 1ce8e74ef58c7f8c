/*
 * Implemented by components that refresh their displayed text for the current language.
 */
package com.selmetor.gui.lang;

public interface MultiLanguage {
	public void setLanguage();
}
