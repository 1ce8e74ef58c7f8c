/*
 * Holds the GUI language code, expected as "rus" or "eng", and copies it to and from Settings
 * under the guilanguage key.
 */
package com.selmetor.application;

public class Lang implements SettingsIO {

    public static final String LANG_RUS = "rus";
    public static final String LANG_ENG = "eng";
    private String lang = null;

    public Lang(String lang) {
        setLang(lang);
    }

    public boolean isRus() {
        // Needs a non-null lang, as the constructor or setLang may leave it null.
        return (lang.equals(LANG_RUS));
    }

    public boolean isEng() {
        return (lang.equals(LANG_ENG));
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLang(boolean isEng) {
        setLang((isEng)?(LANG_ENG):(LANG_RUS));
    }

    public void load(Settings settings) {
        String s = null;
        // Keeps the current code when the key is absent.
        if (null != (s = settings.get(Settings.PROP_GUILANGUAGE))) lang = s;
    }

    public void store(Settings settings) {
        settings.set(Settings.PROP_GUILANGUAGE, lang);
    }

}
