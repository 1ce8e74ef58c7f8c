/*
 * Keeps application settings as string key-value pairs in a Properties map, seeded with defaults
 * by the constructor, overlaid from a file by load and written back by save. Other classes, such
 * as Lang, read and write single keys through get and set with the PROP_ constants as keys. Load
 * must follow construction for file values to replace the defaults.
 */
package com.selmetor.application;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class Settings extends Properties {

	/**
	 * Values for the autosend and swiftsend on/off keys; the constructor sets autosend to no and
	 * swiftsend to yes.
	 */
	public static final String STR_YES = "yes";
	public static final String STR_NO = "no";
	
	public static final String PROP_USERNICK = "usernick"; // loged-user's login nickname
	public static final String PROP_USERSURNAME = "usersurname"; // loged-user's surname for sign name
	public static final String PROP_USERORGANIZATION = "userorganization"; // loged-user's organization for cos.cert
	public static final String PROP_USERORGANIZATIONUNIT = "userorganizationunit"; // loged-user's organization unit for cos.cert
	public static final String PROP_USERCITY = "usercity"; // loged-user's city for cos.cert
	public static final String PROP_USERCOUNTRY = "usercountry"; // loged-user's country for cos.cert
	public static final String PROP_USEREMAIL = "useremail"; // loged-user's email addr for cos.cert
	public static final String PROP_GUILANGUAGE = "guilanguage"; // GUI language: rus or eng
	public static final String PROP_GUISTYLE = "guistyle"; // GUI style
	public static final String PROP_SERVERHOST = "serverhost"; // host-server (if different)
	public static final String PROP_SERVERPORT = "serverport"; // port-server (if different)
	public static final String PROP_AUTOS_ON = "autosendon"; // switch autosend on/off
	public static final String PROP_AUTOS_RECEIVER = "autoreceiver"; // auto-send permanent-receiver message
	public static final String PROP_AUTOS_DIRIN = "autosenddirin"; // auto-send files-to-send directory
	public static final String PROP_AUTOS_DIROUT = "autosenddirout"; // auto-send files-sent directory
	public static final String PROP_AUTOS_TIMEOUT = "autosendtimeout"; // auto-send send period
	public static final String PROP_SWIFTS_ON = "swiftsendon"; // switch swiftsend on/off
	public static final String PROP_SWIFTS_DIRIN = "swiftsenddirin"; // swift-send files-to-send directory
	public static final String PROP_SWIFTS_DIROUT = "swiftsenddirout"; // swift-send files-sent directory
	public static final String PROP_SWIFTS_TIMEOUT = "swiftsendtimeout"; // swift-send send period
	public static final String PROP_CD_MEMBER_CODE = "cd_code"; // Current Member's Code

	public static final String DEFAULT_USERORGANIZATION = "";
	public static final String DEFAULT_USERCITY = "Almaty";
	public static final String DEFAULT_USERCOUNTRY = "Kazakhstan";
	public static final String DEFAULT_SERVERHOST = "203.0.113.4";
	public static final String DEFAULT_SERVERPORT = "1099";
        public static final String DEFAULT_USERNICK = "nick";

	/**
	 * File that load reads from and save overwrites.
	 */
	private String pathToSettings;
	/**
	 * Passed to Properties.store, which writes it as a comment line at the top of the file.
	 */
	private String description;

	/**
	 * Defaults are put in before any load, so after load the keys found in the file replace them
	 * and missing keys keep them.
	 */
	public Settings(String description, String pathToSettings) {
		this.pathToSettings = pathToSettings;
		this.description = description;
		set(PROP_USERORGANIZATION, DEFAULT_USERORGANIZATION);
		set(PROP_USERCITY, DEFAULT_USERCITY);
		set(PROP_USERCOUNTRY, DEFAULT_USERCOUNTRY);
		set(PROP_SERVERHOST, DEFAULT_SERVERHOST);
		set(PROP_SERVERPORT, DEFAULT_SERVERPORT);
                set(PROP_USERNICK, DEFAULT_USERNICK);
		set(PROP_AUTOS_ON, STR_NO);
		set(PROP_AUTOS_RECEIVER, "n/a");
		set(PROP_AUTOS_DIRIN, Appl.DIR_AUTO_IN);
		set(PROP_AUTOS_DIROUT, Appl.DIR_AUTO_OUT);
		set(PROP_AUTOS_TIMEOUT, "3");
		set(PROP_SWIFTS_ON, STR_YES);
		set(PROP_SWIFTS_DIRIN, Appl.DIR_SWIFT_AUTO_IN);
		set(PROP_SWIFTS_DIROUT, Appl.DIR_SWIFT_AUTO_OUT);
		set(PROP_SWIFTS_TIMEOUT, "3");
		set(PROP_CD_MEMBER_CODE, "SDEPO000");
	}

	public boolean load() {
		try (FileInputStream ifsettings = new FileInputStream(pathToSettings)) {
			// Merges the file into the map: each key read replaces any value held, and keys not in
			// the file are left as they are.
			super.load(ifsettings);
			return true;
		}
		catch (Exception e) {
			// Any failure, such as a missing file, reports false and keeps what the map already
			// held.
			return false;
		}
	}

	public boolean save() {
		try (FileOutputStream ofsettings = new FileOutputStream(pathToSettings)) {
			// Writes every key held, defaults included, in Properties text format with a timestamp
			// line after the description.
			super.store(ofsettings, description);
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

    public void set(String key, String value) {
        // Backed by Hashtable, so a null key or value throws NullPointerException.
        super.setProperty(key, value);
    }

    public String get(String key) {
        // Returns null when the key is not held; Lang.load relies on this to keep its current
        // code.
        return super.getProperty(key);
    }

}
