/*
 * Runs a desktop client that logs a user in to a remote server, exchanges signed electronic
 * messages and SWIFT-style payment files, and keeps local account balances and counters in
 * settings files. The static initializer registers the crypto provider and reads the local jar
 * time. main then calls constructor, which opens logs, loads settings, copies resources, builds
 * templates, reports and forms, and shows the login form. startAll drives a session: tables are
 * loaded, login and loadMe fill ejbclnt and me, a TIME thread tracks server time, and certificates
 * are checked against the token or key profile. Incoming SWIFT files pass through doIncomingSwift,
 * which updates references and balances, while signing and checking go through addSign and
 * checkSigns; stopsession, exit and immediatelyExit tear the session down.
 */
package com.selmetor.application;

import com.selmetor.client.EJBClient;
import com.selmetor.client.JMSClientOffline;
import com.selmetor.client.JMSClientOnline;
import com.selmetor.common.DocFile;
import com.selmetor.common.EMessage;
import com.selmetor.common.Member;
import com.selmetor.common.User;
import com.selmetor.crypto.Crypto;
import com.selmetor.crypto.ext.KeyStoreUser;
import com.selmetor.crypto.sign.Sign;
import com.selmetor.gui.GUI;
import com.selmetor.gui.GUIStyle;
import com.selmetor.gui.bar.ToolBar;
import com.selmetor.gui.form.FormAccounts;
import com.selmetor.gui.form.FormBank;
import com.selmetor.gui.form.FormCalendar;
import com.selmetor.gui.form.FormCertificates;
import com.selmetor.gui.form.FormConnParams;
import com.selmetor.gui.form.FormDateRange;
import com.selmetor.gui.form.FormEMessageFile;
import com.selmetor.gui.form.FormException;
import com.selmetor.gui.form.FormF01;
import com.selmetor.gui.form.FormGenerateKeys;
import com.selmetor.gui.form.FormLogin;
import com.selmetor.gui.form.FormMT210;
import com.selmetor.gui.form.FormMT599;
import com.selmetor.gui.form.FormOrganization_CUR;
import com.selmetor.gui.form.FormOrganization_KZT;
import com.selmetor.gui.form.FormP01;
import com.selmetor.gui.form.FormP10;
import com.selmetor.gui.form.FormPayMembers_CUR;
import com.selmetor.gui.form.FormPayMembers_KZT;
import com.selmetor.gui.form.FormPayOwn_CUR;
import com.selmetor.gui.form.FormPayOwn_KZT;
import com.selmetor.gui.form.FormPrintP14;
import com.selmetor.gui.form.FormProgressBar;
import com.selmetor.gui.form.FormProgressBarNewVer;
import com.selmetor.gui.form.FormSettAutoSend;
import com.selmetor.gui.form.FormSettSwiftSend;
import com.selmetor.gui.form.FormTRecordMember;
import com.selmetor.gui.form.FormTRecordUser;
import com.selmetor.gui.lang.LangStore;
import com.selmetor.gui.lang.XYLLabelComboBox;
import com.selmetor.gui.table.TTable;
import com.selmetor.gui.table.TableIncoming;
import com.selmetor.gui.table.TableMembers;
import com.selmetor.gui.table.TableOutgoing;
import com.selmetor.gui.table.TableUsers;
import com.selmetor.gui.window.WindowTray2;
import com.selmetor.ikey.EIKeyException;
import com.selmetor.ikey.IKeyDLL;
import com.selmetor.report.Jr_swift;
import com.selmetor.report.Jr_swift_f01;
import com.selmetor.report.Jr_swift_p01;
import com.selmetor.report.Jr_swift_p14;
import com.selmetor.swift.SettSw_CUR;
import com.selmetor.swift.SettSw_KZT;
import com.selmetor.swift.SwBlock4;
import com.selmetor.swift.SwFile;
import com.selmetor.thread.ThrAutoSend;
import com.selmetor.thread.ThrSwiftSend;
import com.selmetor.util.Cur;
import com.selmetor.util.FileIO;
import com.selmetor.util.Format;
import com.selmetor.util.Log;
import com.selmetor.util.NickPasswd;
import com.selmetor.util.Str;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStoreException;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import kz.prilano.jce.provider.GammaTechProvider;
import kz.prilano.tumarcsp.TumarCspFunctions;
import kz.peldarix.crypto.lib.CertificateAlias;
import kz.peldarix.crypto.lib.CertificateHelper;
import kz.peldarix.crypto.lib.SignHelper;

import org.apache.log4j.xml.DOMConfigurator;

import java.util.Base64;

/**
 * Holds only static members, so the fields below form one process-wide state shared by the GUI
 * thread, the TIME thread, the download thread and any other thread that calls in. The only
 * synchronized methods are storeAllToSettings, isETokenOnPlace and checkMyCertificate. Most
 * methods assume constructor has finished and that the settings, logs and forms it builds exist.
 */
public final class Appl
{
    /**
     * Picks the signing path in addSign and the certificate check in checkCertificateActivity. The
     * static initializer sets it to false, which selects SignHelper signs and the profile
     * comparison. True selects keystoreuser and checkSertificate.
     */
    public static boolean isUseOldKey;
    public static final boolean KAZ_CODEPAGE = true;
    public static final boolean isDEBUG = false;
    /**
     * Shown in the about box and in every log header, and turned into the backup file name in
     * downloadNewVer. It is not final, so code elsewhere could change it at run time.
     */
    public static String APPL_VERSION = "ver 1.37.24";
    public static final String JAVA_VERSION = System.getProperty("java.runtime.version");
    public static final String CHARSET_WIN = "windows-1251";
    public static final String CHARSET_DOS = "Cp866";
    public static final String EOL = System.getProperty("line.separator");
    /**
     * Every working directory below is built from the process's current directory. If the program
     * is started from another folder, it gets a fresh, empty set of settings, logs and files.
     */
    public static final String DIR_APPL = System.getProperty("user.dir") + File.separatorChar;
    public static final String DIR_FILES = DIR_APPL + "_files" + File.separatorChar;
    public static final String DIR_FILES_BAD = DIR_FILES + "___bad" + File.separatorChar;
    public static final String DIR_SETT = DIR_APPL + "_settings" + File.separatorChar;
    public static final String DIR_MESS = DIR_APPL + "_emessages" + File.separatorChar;
    public static final String DIR_NEWVER = DIR_APPL + "_newver" + File.separatorChar;
    public static final String DIR_REPORTS = DIR_APPL + "_reports" + File.separatorChar;
    public static final String DIR_AUTO_IN = DIR_APPL + "_auto" + File.separatorChar + "in" + File.separatorChar;
    public static final String DIR_AUTO_OUT = DIR_APPL + "_auto" + File.separatorChar + "out" + File.separatorChar;
    public static final String DIR_SWIFT_PATTERNS = DIR_APPL + "_swift_patterns" + File.separatorChar;
    public static final String DIR_SWIFT_AUTO_IN = DIR_APPL + "_swift" + File.separatorChar + "in" + File.separatorChar;
    public static final String DIR_SWIFT_AUTO_OUT = DIR_APPL + "_swift" + File.separatorChar + "out" + File.separatorChar;
    public static final String DIR_JRS = DIR_APPL + "_jrs" + File.separatorChar;
    public static final String DIR_XMLS = DIR_APPL + "_xmls" + File.separatorChar;
    /**
     * The running program jar, whose file time serves as the local version stamp. The static
     * initializer reads that time into local_jar_time, and downloadNewVer overwrites the jar and
     * resets its time.
     */
    public static final String FILE_NEWVER = DIR_NEWVER + "etr.jar";
    public static Date local_jar_time;
    public static final String PROFILE_NAME = "Etransfer";
    
    /**
     * Set by getMyIP and GetPathToServer respectively. In this class they are only sent in the
     * quit messages, and they stay null when those calls fail or never run.
     */
    public static String IPADRESS_CLIENT;
    public static String EXTERNAL_IPADRESS;
    
    /**
     * Path returned by loadKeyStore when KEYSTORE is iKey1000; deleteKeyStore removes the same
     * fixed path.
     */
    public static String TEMP_KEY_STORE;
    
    /**
     * Distinguished name fetched in loadMe for a user account; addSign writes it into both the
     * sign name and the sign firm.
     */
    public static String DN;

    public static final String URL_RESS = "/_resources/";
    public static final String URL_RESS_IMAGES = URL_RESS + "images/";
    public static final String URL_RESS_JRS = URL_RESS + "jrs/";
    public static final String URL_RESS_XMLS = URL_RESS + "xml/";
    public static final String URL_RESS_SWIFT = URL_RESS + "swift/";

    public static final String STR_DASH = "---";
    public static final String STR_YES = "Yes";
    public static final String STR_NO = "No";
    public static final String SW_NAME_PAYCUR = "Валютный перевод";
    public static final String FNAME_SWIFT_PATTERN_P01 = "p01.gif";
    public static final String FNAME_SWIFT_PATTERN_F01 = "f01.gif";
    public static final String FNAME_SWIFT_PATTERN_P02 = "p02.gif";
    public static final String FNAME_SWIFT_PATTERN_P03 = "p03.gif";
    public static final String FNAME_SWIFT_PATTERN_P04 = "p04.gif";
    public static final String FNAME_SWIFT_PATTERN_P10 = "p10.gif";
    public static final String FNAME_SWIFT_PATTERN_P11 = "p11.gif";
    public static final String FNAME_SWIFT_PATTERN_P14 = "p14.gif";
    public static final String FNAME_SWIFT_PATTERN_MT210 = "MT210.gif";
    public static final String FNAME_SWIFT_PATTERN_MT599 = "MT599.gif";
    public static boolean test;
    public static final String FNAME_XML_CUR = "curr.gif";

    public static Lang lang;
    public static GUIStyle guistyle;
    /**
     * Created in showSplashScreen and disposed at the end of constructor, once the main window is
     * shown.
     */
    private static JWindow splashScreen;
    public static WindowTray2 winmain;
    /**
     * Each plain log has a crypto twin. The toXxxLog helpers always write to both, passing
     * isCrypto false for the plain log and true for the twin.
     */
    private static Log cryplogmain;
    private static Log cryplogcrypto;
    private static Log cryplogclient;
    public static Log cryplogswift;
    public static cryptoLog cryptoL;

    private static Log logmain;
    private static Log logcrypto;
    private static Log logclient;
    public static Log logswift;
    
    /**
     * Session objects, set by login and nulled by stopsession. isOnline reports whether ejbclnt is
     * non-null, and the TIME thread stops once ejbclnt no longer refers to the session it
     * captured.
     */
    public static EJBClient ejbclnt;
    public static JMSClientOnline jmsclntonline;
    public static JMSClientOffline jmsclntoffline;
    /**
     * Built on a separate thread by long_create_routines, so it can still be null for a short time
     * after constructor returns.
     */
    public static JFileChooser filechooser;

    /**
     * Starts as an empty User from the static initializer and is set to null by stopsession.
     * loadMe expects it to be set again after ejbclnt.loadWhoAmI, and isLogged only tests it for
     * null.
     */
    public static User me;
    /**
     * Credentials of the current login, kept by login so that addSign, isETokenOnPlace and
     * delSerializableSettings can reuse them later.
     */
    public static NickPasswd my_nickpwd;
    public static IKeyDLL ikey;
    public static LangStore ls_signOK;
    public static LangStore ls_signWRONG;
    public static LangStore ls_signNA;


    /**
     * keystoreuser is the key store used by the old signing path and by checkSertificate.
     * keystoreuserTEMP is filled only by loadKeyStoreUserCheck, so probing the token leaves
     * keystoreuser untouched.
     */
    public static KeyStoreUser keystoreuser;
    public static KeyStoreUser keystoreuserTEMP;
    
    
    /**
     * Message templates parsed from the copied pattern files by createSwifts; they stay null until
     * constructor runs.
     */
    public static SwFile swP01;
    public static SwFile swF01;
    public static SwFile swP02;
    public static SwFile swP03;
    public static SwFile swP04;
    public static SwFile swP10;
    public static SwFile swP11;
    public static SwFile swP14;
    public static SwFile swMT210;
	public static SwFile swMT599;
    private static Jr_swift_p14 jr_swift_p14;
    private static Jr_swift_p01 jr_swift_p01;
    private static Jr_swift_f01 jr_swift_f01;
    public static ThrSwiftSend thrswiftsend;
    public static ThrAutoSend thrautosend;
    
    public static Organizations_KZT orgs_kzt;
    public static Organizations_CUR orgs_cur;
    public static Bank_Rekvizits orgs_bank;

    /**
     * Latest server clock reading, refreshed every second by the TIME thread. It is used as the
     * time of new signs and of certificate lookups, and stopsession sets it to null.
     */
    public static Date serverTime;
    
    public static Whois pathToServer;    
    public static Cur cur_KZT;
    public static CertificateHelper cert_helper;
    /**
     * Both flags are cleared by stopsession at the end of each session.
     */
    public static boolean user_complete;
    public static boolean members_complete;

    public static FormLogin formlogin;
    public static FormGenerateKeys formgeneratekeys;
    public static FormCalendar formcalendar;
    public static FormTRecordMember formtrecordmember;
    public static FormTRecordUser formtrecorduser;
    public static FormConnParams formconnparams;
    public static FormDateRange formdaterange;
    public static FormEMessageFile formemessagefile;
    public static FormSettAutoSend formsettautosend;
    public static FormSettSwiftSend formsettswiftsend;
    public static FormAccounts formaccounts;
    public static FormP01 formP01;
    public static FormF01 formF01;
    public static FormP10 formP10;
    public static FormMT210 formMT210;
	public static FormMT599 formMT599;
    public static FormOrganization_KZT formorganization_kzt;
    public static FormOrganization_CUR formorganization_cur;
    public static FormPayMembers_KZT formpaymembers_kzt;
    public static FormPayMembers_CUR formpaymembers_cur;
    public static FormPayOwn_KZT formpayown_kzt;
    public static FormPayOwn_CUR formpayown_cur;
    public static FormBank formbank;
    public static FormCertificates formCertificates;   
    public static FormProgressBar formprogressbar;
    public static FormPrintP14 formprintP14;
    public static FormProgressBarNewVer formprogressbarnewver;
    /**
     * Names the key source. The code compares it with iKey1000 in startAll and addSign and with
     * JavaToken in checkMyCertificate; any other value is passed to SignHelper as the profile
     * name. It also appears in every plain log line written through toLog.
     */
    public static String KEYSTORE="NONE";
    private static Settings settings;
    private static SettSw_KZT settsw_kzt;
    private static SettSw_CUR settsw_cur;
    /**
     * Open tables keyed by the alias of their structure. registerTable adds entries, and the
     * index-based getTable walks them in the map's iteration order.
     */
    private static HashMap<String, TTable> availableTables;
    /**
     * Error texts keyed by integer id, filled from the server in startAll and empty until then.
     */
    private static HashMap<?, ?> cderrcodes;
    
    /**
     * Runs once when the class loads, before main. lang is created first because showErrorBox
     * below reads it. A failure to reach the CSP library or to read the jar time ends the process
     * with status -1 before any window exists.
     */
    static
    {
    	isUseOldKey = false;
        test = true;
        lang = new Lang("rus");
        guistyle = new GUIStyle("Metal");
        me = new User();
        ls_signOK = new LangStore("Correct", "Верна");
        ls_signWRONG = new LangStore("Wrong", "Не верна");
        ls_signNA = new LangStore("Not exist", "Отсутствует");
        swP01 = null;
        swF01 = null;
        swP02 = null;
        swP03 = null;
        swP04 = null;
        swP10 = null;
        swP11 = null;
        swP14 = null;
        swMT210 = null;
		swMT599 = null;
        jr_swift_p14 = null;
        jr_swift_p01 = null;
        jr_swift_f01 = null;
        thrswiftsend = new ThrSwiftSend();
        thrautosend = new ThrAutoSend();
        orgs_kzt = null;
        orgs_cur = null;
        orgs_bank = null;
        user_complete = false;
        members_complete = false;
        KEYSTORE = "NONE";
        settings = new Settings("Application settings", DIR_APPL + "settings.app");
        settsw_kzt = new SettSw_KZT("Swift settings", DIR_APPL + "settings.swift");
        settsw_cur = new SettSw_CUR("Swift settings (CUR)", DIR_APPL + "settings_cur.swift");
    	try {
			// Registers the JCE provider, then asks the CSP library for its build. An exception
			// from either step shows a dialog with no owner, since winmain is still null at this
			// point, and then exits.
			Security.addProvider(new GammaTechProvider());
			byte[] bb = TumarCspFunctions.cpGetTumarCspBuild();
			System.out.println("TumarCSPBuild="+ new String(bb));		
		} catch (Exception e) {
			showErrorBox("Necessary to install TUMAR CSP",  "Необходимо установить TUMAR CSP");
			System.exit(-1);
		}
		
        try
        {
            // Reads the current jar's file time; isNewVerDiscovered later compares it with the
            // server's jar time to decide on an update.
            local_jar_time = FileIO.getFileTime(FILE_NEWVER);
        }
        catch(Exception e)
        {
            showErrorBox("Impossible determinate program version", "Невозможно определить версию программы");
            System.exit(-1);
        }
        availableTables = new HashMap<String, TTable>();
        cderrcodes = new HashMap<Object, Object>();
    }

    /**
     * Stores the table under its structure alias. Registering a second table with the same alias
     * replaces the first, which also drops the old table from every index-based loop.
     */
    public static final void registerTable(TTable table)
    {
        availableTables.put(table.getTStructure().getTableAlias(), table);
    }

    public static final int getTableCount()
    {
        return availableTables.size();
    }

    private static final TTable getTable(String tablealias)
    {
        return availableTables.get(tablealias);
    }

    /**
     * Copies the map's values into a fresh array on each call and indexes it, so valid numbers run
     * from 0 to getTableCount() - 1; any other number throws ArrayIndexOutOfBoundsException. The
     * order is whatever the HashMap yields, and it holds only while no table is added.
     */
    public static final TTable getTable(int number)
    {
        return (TTable)availableTables.values().toArray()[number];
    }

    /**
     * The four typed getters look up fixed aliases and cast the result. They return null when no
     * table with that alias has been registered, as is the case before createTables runs.
     */
    public static final TableMembers getTableMembers()
    {
        return (TableMembers)getTable("Members");
    }

    public static final TableUsers getTableUsers()
    {
        return (TableUsers)getTable("Users");
    }

    public static final TableIncoming getTableIncoming()
    {
        return (TableIncoming)getTable("Incoming");
    }

    public static final TableOutgoing getTableOutgoing()
    {
        return (TableOutgoing)getTable("Outgoing");
    }

    /**
     * Verifies every signature the server holds for a received message against the file stored in
     * the in directory for the message's send date, and works out which member sent it. Returns
     * the full file name and the sender member code. As soon as one signature fails it shows an
     * error box and returns null.
     */
    public static String[] checkSigns(EMessage em) throws Exception {
        toCryptotLog("====>checkSigns:" + em.getId());
        String sender_member_code = "-none-";
        String dir = getEFileDir("in", em.getSendTime());
        String shortfilename = em.getFileName();
        String fullfilename = dir + shortfilename;
        // Signs come from the server by message id. An empty array skips the loop and falls
        // through to the file-name fallback below.
        Sign[] signs = ejbclnt.getSigns(em.getId());
        toCryptotLog("shortfilename = " + shortfilename);
        toCryptotLog("checkSigns: shortfilename = " + shortfilename);
        toCryptotLog("checkSigns: fullfilename  = " + fullfilename);
        toCryptotLog("checkSigns: Signs legth = " + signs.length);
        for (int i = 0; i < signs.length; i++) {
            Sign sign = signs[i];
            toCryptotLog("===>Sign["+i+"]<===");
            toCryptotLog("Sign["+i+"] Sign Time:" + sign.getSignTime());
            toCryptotLog("Sign["+i+"] Sign isNew (is KISC):" + sign.isNew());
            toCryptotLog("Sign["+i+"] Signature length:" + sign.getSignature().length);
            toCryptotLog("Sign["+i+"] Signature:" + new String(sign.getSignature()));
            // Fetches the certificate by signer id and sign time rather than the current time, so
            // each signature is checked with the certificate the server returns for the moment it
            // was made.
            X509Certificate x509 = ejbclnt.getCert(sign.getUserId(), sign.getSignTime());
            toCryptotLog("Needed certificate has been loaded from server:\n" + x509.getSubjectDN().getName() +
                    "\n");
            toCryptotLog("  --> " + x509.getSubjectDN().getName());
            toCryptotLog("checkSigns: Start check sign data from:" + fullfilename);

            // isNew picks the verifier. Signs marked new are checked with SignHelper over the raw
            // file bytes and the certificate; older ones are checked by Sign.verify with the
            // public key, the file name and the message's stream. addSign sets this mark with
            // setNew(true) or setNew(false).
            if (sign.isNew()) {
                if (!SignHelper.verify(sign.getSignature(), Sign.getBytesFromFile(new File(fullfilename)), x509)) {
                    String err = "checkSigns: Signs["+i+"] WRONG!";
                    toCryptotLog(err);
                    showErrorBox(err);
                    toCryptotLog("checkSigns: END check sign data from:" + fullfilename);
                    return null;
                }
                toCryptotLog(" Using KISC Digital Signature");
                // Only a sign with role 1 sets the sender code; when several signs have that role,
                // the last one in the array wins.
                if (sign.getSignRole() == 1) {
                    User sender = ejbclnt.getUser(sign.getUserId());
                    sender_member_code = sender.getMemberCode();
                    toCryptotLog("sender_member_code: " + sender_member_code);
                }
                toCryptotLog("checkSigns: signs["+i+"] OK!");
                toCryptotLog("checkSigns: END check sign data from:" + fullfilename);
            }
            else {
                if (!sign.verify(x509.getPublicKey(), fullfilename, em.getEMessageInputStream())) {
                    String err = ": checkSigns: Signs["+i+"] WRONG!";
                    toCryptotLog(err);
                    showErrorBox(err);
                    return null;
                }
                toCryptotLog("Using Northwind Digital Signature");
                if (sign.getSignRole() == 1) {
                    User sender = ejbclnt.getUser(sign.getUserId());
                    sender_member_code = sender.getMemberCode();
                    toCryptotLog("Sender_member_code: " + sender_member_code);
                }
                toCryptotLog("checkSigns: signs["+i+"] OK!");
            }
        }
        // Reached when no role-1 sign was found, including when there are no signs at all. The
        // sender code is then the first 8 characters of the short file name, so a name such as
        // ABCDEFGH_0001.txt gives ABCDEFGH. A name shorter than 8 characters throws
        // StringIndexOutOfBoundsException to the caller.
        if (sender_member_code.compareTo("-none-") == 0) {
            toCryptotLog(
                "checkSigns: SIGNS COUNT==0!!! (fullfilename.substring(0, 8) <=====");
            sender_member_code = shortfilename.substring(0, 8);
            toCryptotLog("checkSigns: sender_member_code: " + sender_member_code);
        }
        return new String [] {fullfilename, sender_member_code};
    }
    
 
    
    /**
     * Looks the id up in the table loaded at login. An unknown id, or any id before startAll has
     * loaded the table, gives the dashed N/A text.
     */
    public static final String getCdErrCode(int id) {
        String code = (String) cderrcodes.get(new Integer(id));
        return code == null ? "--- N/A ---" : code;
    }


    /**
     * Builds one text block with the version, the Java runtime and the jar build time, shared by
     * the English and Russian versions of the dialog.
     */
    public static final void showAboutBox() {
        String s = "\nNorthwind Ltd, 2004-2011 (c)\nwww.northwind.example\n\n" +
                   APPL_VERSION +
                   "  (" + JAVA_VERSION +  ")" +
                   "\nbuilt  " + Format.getDateTime(local_jar_time);
        showMessageBox("About",
                       "О программе",
                       "System of information transfer" + s,
                       "Система передачи информации" + s);
    }


    /**
     * True when the logged-in user's member code ends with the code stored under cd_code. Because
     * this is a suffix match, a longer member code with that ending also counts. It throws if me
     * is null, as it is after stopsession.
     */
    public static boolean isMeCD() {
        return me.getMemberCode().endsWith(getSwiftCDMemberCode());
    }

    /**
     * The plain getters and setters below map one-to-one onto keys of the application settings
     * file. None of them save; saving is left to storeSettingsFiles.
     */
    public static String getUserNick() {
        return settings.get("usernick");
    }
    public static void setUserNick(String usernick) {
        settings.set("usernick", usernick);
    }

    public static String getUserCN() {
        return settings.get("usersurname");
    }
    public static void setUserCN(String usersurname) {
        settings.set("usersurname", usersurname);
    }

    public static String getUserO() {
        return settings.get("userorganization");
    }
    public static void setUserO(String userorganization) {
        settings.set("userorganization", userorganization);
    }

    public static String getUserOU() {
        return settings.get("userorganizationunit");
    }
    public static void setUserOU(String userorganizationunit) {
        settings.set("userorganizationunit", userorganizationunit);
    }

    public static String getUserL() {
        return settings.get("usercity");
    }
    public static void setUserL(String usercity) {
        settings.set("usercity", usercity);
    }

    public static String getUserC() {
        return settings.get("usercountry");
    }
    public static void setUserC(String usercountry) {
        settings.set("usercountry", usercountry);
    }
    public static String getUserEMail() {
        return settings.get("useremail");
    }
    public static void setUserEMail(String useremail) {
        settings.set("useremail", useremail);
    }

    public static String getServerHost() {
        return settings.get("serverhost");
    }
    public static void setServerHost(String serverhost) {
        settings.set("serverhost", serverhost);
    }

    public static String getServerPort() {
        return settings.get("serverport");
    }
    public static void setServerPort(String serverport) {
        settings.set("serverport", serverport);
    }

    /**
     * Reports the auto-send switch only while me is non-null. Otherwise it returns false whatever
     * the file holds.
     */
    public static boolean getAutoSendOn() {
        if (!isLogged()) return false;
        return settings.get("autosendon").equals("yes");
    }
    /**
     * When nobody is logged in, the stored value is forced to no, so the next session starts with
     * auto-send off.
     */
    public static void setAutoSendOn(boolean value) {
        if (!isLogged()) {
            settings.set("autosendon", "no");
            return;
        }
        settings.set("autosendon", (value ? "yes" : "no"));
    }

    public static String getAutoSendReceiver() {
        return settings.get("autoreceiver");
    }
    public static void setAutoSendReceiver(String value) {
        settings.set("autoreceiver", value);
    }

    public static String getAutoSendDirIn() {
        return settings.get("autosenddirin");
    }
    public static void setAutoSendDirIn(String value) {
        settings.set("autosenddirin", value);
    }

    public static String getAutoSendDirOut() {
        return settings.get("autosenddirout");
    }
    public static void setAutoSendDirOut(String value) {
        settings.set("autosenddirout", value);
    }

    public static String getAutoSendTimeOut() {
        return settings.get("autosendtimeout");
    }
    public static void setAutoSendTimeOut(String value) {
        settings.set("autosendtimeout", value);
    }


    /**
     * Same rule as the auto-send switch: false while logged out, and setSwiftSendOn stores no when
     * called without a session.
     */
    public static boolean getSwiftSendOn() {
        if (!isLogged()) return false;
        return settings.get("swiftsendon").equals("yes");
    }
    public static void setSwiftSendOn(boolean value) {
        if (!isLogged()) {
            settings.set("swiftsendon", "no");
            return;
        }
        settings.set("swiftsendon", (value ? "yes" : "no"));
    }

    public static String getSwiftSendDirIn() {
        return settings.get("swiftsenddirin");
    }
    public static void setSwiftSendDirIn(String value) {
        settings.set("swiftsenddirin", value);
    }

    public static String getSwiftSendDirOut() {
        return settings.get("swiftsenddirout");
    }
    public static void setSwiftSendDirOut(String value) {
        settings.set("swiftsenddirout", value);
    }

    public static String getSwiftSendTimeOut() {
        return settings.get("swiftsendtimeout");
    }

    public static void setSwiftSendTimeOut(String value) {
        settings.set("swiftsendtimeout", value);
    }

    /**
     * The code that isMeCD and doIncomingSwift compare against to tell whether a party is the CD
     * member.
     */
    public static String getSwiftCDMemberCode() {
        return settings.get("cd_code");
    }

    public static void setSwiftCDMemberCode(String cd_member_code) {
        settings.set("cd_code", cd_member_code);
    }

    // SwiftSettings KZT:
    public static String getSwKZT_Org_Name() {
        return settsw_kzt.get("org_name");
    }
    /**
     * Each SWIFT KZT setter saves settings.swift right after the set, unlike the application
     * setters above, so every field change reaches disk at once.
     */
    public static void setSwKZT_Org_Name(String value) {
        settsw_kzt.set("org_name", value);
        settsw_kzt.save();
    }

    public static String getSwKZT_Org_Account_Num_Br() {
        return settsw_kzt.get("org_account_num_br");
    }
    public static void setSwKZT_Org_Account_Num_Br(String value) {
        settsw_kzt.set("org_account_num_br", value);
        settsw_kzt.save();
    }

    public static String getSwKZT_Org_Account_Num_Cl() {
        return settsw_kzt.get("org_account_num_cl");
    }
    public static void setSwKZT_Org_Account_Num_Cl(String value) {
        settsw_kzt.set("org_account_num_cl", value);
        settsw_kzt.save();
    }

    public static String getSwKZT_Org_Chief() {
        return settsw_kzt.get("org_chief");
    }
    public static void setSwKZT_Org_Chief(String value) {
        settsw_kzt.set("org_chief", value);
        settsw_kzt.save();
    }

    public static String getSwKZT_Org_Mainbk() {
        return settsw_kzt.get("org_mainbk");
    }
    public static void setSwKZT_Org_Mainbk(String value) {
        settsw_kzt.set("org_mainbk", value);
        settsw_kzt.save();
    }

    public static String getSwKZT_Org_RNN() {
        return settsw_kzt.get("org_rnn");
    }
    public static void setSwKZT_Org_RNN(String value) {
        settsw_kzt.set("org_rnn", value);
        settsw_kzt.save();
    }

    /**
     * Stored as the text yes or no; any other stored value reads as false.
     */
    public static boolean getSwKZT_Org_IRS() {
        return settsw_kzt.get("org_irs").equals("yes");
    }
    public static void setSwKZT_Org_IRS(boolean value) {
        settsw_kzt.set("org_irs", (value ? "yes" : "no"));
        settsw_kzt.save();
    }

    public static String getSwKZT_Org_SECO() {
        return settsw_kzt.get("org_seco");
    }
    public static void setSwKZT_Org_SECO(String value) {
        settsw_kzt.set("org_seco", value);
        settsw_kzt.save();
    }

    public static String getSwKZT_Org_Bank_Name() {
        return settsw_kzt.get("org_bank_name");
    }
    public static void setSwKZT_Org_Bank_Name(String value) {
        settsw_kzt.set("org_bank_name", value);
        settsw_kzt.save();
    }

    public static String getSwKZT_Org_Bank_BIK() {
        return settsw_kzt.get("org_bank_bik");
    }
    public static void setSwKZT_Org_Bank_BIK(String value) {
        settsw_kzt.set("org_bank_bik", value);
        settsw_kzt.save();
    }

    public static String getSwKZT_Account_Value_Br() {
        return settsw_kzt.get("account_value_br");
    }
    public static void setSwKZT_Account_Value_Br(String value) {
        System.out.println("====setSwKZT_Account_Value_Br:" + value);
        System.out.println("=====My PROP_ACCOUNT_VALUE_BR=account_value_br");
        settsw_kzt.set("account_value_br", value);
        settsw_kzt.save();
    }

    public static String getSwKZT_Account_Value_Cl() {
        return settsw_kzt.get("account_value_cl");
    }

    public static void setSwKZT_Account_Value_Cl(String value) {
        settsw_kzt.set("account_value_cl", value);
        settsw_kzt.save();
    }

    /**
     * Advances the outgoing reference counter and saves it before building the reference. For
     * example, a stored 41 and mt P01 give counter 42, which is written back first, then passed
     * through Str.fill with '0' and width 5 and appended after the member code and P01. Saving
     * first means a failure after this call skips a number rather than reusing one. A non-numeric
     * stored counter throws NumberFormatException.
     */
    public static String getSwKZT_NextReference_OUT(String mt) {
        String next = String.valueOf(
                Integer.valueOf(settsw_kzt.get("reference_swift_out")).intValue() +
                1);
        settsw_kzt.set("reference_swift_out", next);
        settsw_kzt.save();
        String ref = me.getMemberCode() + mt + Str.fill(next, '0', 5, true);
        return ref;
    }


    public static String getSwKZT_Reference_IN() {
        return settsw_kzt.get("reference_swift_in");
    }
    /**
     * Unlike the other SWIFT setters, this one does not call save; doIncomingSwift sets it for
     * every incoming file.
     */
    public static void setSwKZT_Reference_IN(String ref) {
        settsw_kzt.set("reference_swift_in", ref);
    }

    public static String getSwKZT_PayDoc_Num() {
        return settsw_kzt.get("paydoc_num");
    }

    /**
     * Stores paynum + 1 as the next document number and saves it, so 17 stores 18. The caller
     * passes the number it just used, and the stored value is not read here.
     */
    public static void saveSwKZT_PayDoc_Num_Next(String paynum) {
        String next = String.valueOf(Integer.valueOf(paynum).intValue() + 1);
        settsw_kzt.set("paydoc_num", next);
        settsw_kzt.save();
    }

    // SwiftSettings Валютные:
    public static String getSwCUR_Org_Name() {
        return settsw_cur.get("org_name");
    }
    /**
     * The currency setters repeat the KZT ones against settings_cur.swift and also save after each
     * set.
     */
    public static void setSwCUR_Org_Name(String value) {
        settsw_cur.set("org_name", value);
        settsw_cur.save();
    }

    public static String getSwCUR_Org_Account_Num_Br() {
        return settsw_cur.get("org_account_num_br");
    }
    public static void setSwCUR_Org_Account_Num_Br(String value) {
        settsw_cur.set("org_account_num_br", value);
        settsw_cur.save();
    }

    public static String getSwCUR_Org_Account_Num_Cl() {
        return settsw_cur.get("org_account_num_cl");
    }
    public static void setSwCUR_Org_Account_Num_Cl(String value) {
        settsw_cur.set("org_account_num_cl", value);
        settsw_cur.save();
    }

    public static String getSwCUR_Org_Chief() {
        return settsw_cur.get("org_chief");
    }
    public static void setSwCUR_Org_Chief(String value) {
        settsw_cur.set("org_chief", value);
        settsw_cur.save();
    }

    public static String getSwCUR_Org_Mainbk() {
        return settsw_cur.get("org_mainbk");
    }
    public static void setSwCUR_Org_Mainbk(String value) {
        settsw_cur.set("org_mainbk", value);
        settsw_cur.save();
    }

    public static String getSwCUR_Org_RNN() {
        return settsw_cur.get("org_rnn");
    }
    public static void setSwCUR_Org_RNN(String value) {
        settsw_cur.set("org_rnn", value);
        settsw_cur.save();
    }

    public static boolean getSwCUR_Org_IRS() {
        return settsw_cur.get("org_irs").equals("yes");
    }
    public static void setSwCUR_Org_IRS(boolean value) {
        settsw_cur.set("org_irs", (value ? "yes" : "no"));
        settsw_cur.save();
    }

    public static String getSwCUR_Org_SECO() {
        return settsw_cur.get("org_seco");
    }
    public static void setSwCUR_Org_SECO(String value) {
        settsw_cur.set("org_seco", value);
        settsw_cur.save();
    }

    public static String getSwCUR_Org_Bank_Name() {
        return settsw_cur.get("org_bank_name");
    }
    public static void setSwCUR_Org_Bank_Name(String value) {
        settsw_cur.set("org_bank_name", value);
        settsw_cur.save();
    }

    public static String getSwCUR_Org_Bank_BIK() {
        return settsw_cur.get("org_bank_bik");
    }
    public static void setSwCUR_Org_Bank_BIK(String value) {
        settsw_cur.set("org_bank_bik", value);
        settsw_cur.save();
    }

    /**
     * Balances here are kept per currency code and per side: isBr is true for the broker side and
     * false for the client side, as subProcessP11 and processP02orP03 use it.
     */
    public static String getSwCUR_Account_Value(String cur_code, boolean isBr) {
        return settsw_cur.getCurAccRemain(cur_code, isBr);
    }
    public static void setSwCUR_Account_Value(String cur_code, boolean isBr,
                                              String value) {
        settsw_cur.setCurAccRemain(cur_code, isBr, value);
        settsw_cur.save();
    }

    /**
     * Same counter scheme as getSwKZT_NextReference_OUT, but on the currency file's own
     * reference_swift_out, so the two counters advance independently.
     */
    public static String getSwCUR_NextReference_OUT(String mt) {
        String next = String.valueOf(
                Integer.valueOf(settsw_cur.get("reference_swift_out")).intValue() +
                1);
        settsw_cur.set("reference_swift_out", next);
        settsw_cur.save();
        String ref = me.getMemberCode() + mt + Str.fill(next, '0', 5, true);
        return ref;
    }

    public static String getSwCUR_Reference_IN() {
        return settsw_cur.get("reference_swift_in");
    }
    public static void setSwCUR_Reference_IN(String ref) {
        settsw_cur.set("reference_swift_in", ref);
    }

    public static String getSwCUR_PayDoc_Num() {
        return settsw_cur.get("paydoc_num");
    }

    /**
     * Same as saveSwKZT_PayDoc_Num_Next, applied to the currency document numbering.
     */
    public static void saveSwCUR_PayDoc_Num_Next(String paynum) {
        String next = String.valueOf(Integer.valueOf(paynum).intValue() + 1);
        settsw_cur.set("paydoc_num", next);
        settsw_cur.save();
    }


    /**
     * Writes a finished message into the SWIFT out directory, named by its block-4 reference plus
     * .txt, and wakes the send thread. A file with the same reference is replaced. Failures are
     * logged and shown, never thrown.
     */
    public static void storeNextSwiftFile(SwFile sf) {
        try {
            String fname = Appl.getSwiftSendDirOut() + sf.getB4().getReference() +
                           ".txt";
            // Written aside and moved in whole, so the send thread never takes a file half written.
            String written = DIR_REPORTS + FileIO.getShortFileName(fname);
            sf.writeTo(written);
            java.nio.file.Files.move(new File(written).toPath(), new File(fname).toPath(),
                                     java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            if (Appl.thrswiftsend != null) { // если == null, 
              //значит поток отсылки не запущен и незачем его прерывать
                Appl.thrswiftsend.interrupt();
            }
            Appl.toSwiftLog("Stored: " + fname, sf);
        } catch (Exception e) {
            Appl.toSwiftLog("storeNextSwiftFile Exception: " + e.toString());
            Appl.outEx(e);
        }
    }

    /**
     * Writes the message to the reports directory for viewing only and leaves the send queue
     * alone. Returns the path, or null after logging and showing the error.
     */
    public static String storeNextSwiftFile_forPreview(SwFile sf) {
        try {
            String fname = DIR_REPORTS + sf.getB4().getReference() + ".txt";
            sf.writeTo(fname);
            Appl.toSwiftLog("storeNextSwiftFile_forPreview::" + sf + " fname=" +
                            fname);
            return fname;
        } catch (Exception e) {
            Appl.toSwiftLog("storeNextSwiftFile_forPreview EXCEPTION: :" + sf +
                            ":" +
                            e.toString());
            Appl.outEx(e);
        }
        return null;
    }
    
    /**
     * Handles one received SWIFT file. For the eight P and F types it reads the block-4 reference,
     * trims it depending on whether the sender is the CD member, and stores it as the last
     * incoming reference. It then hands the types that carry balances to their processors. Every
     * path ends in a return, and exceptions are logged to both SWIFT logs and shown rather than
     * thrown.
     */
    public static void doIncomingSwift(String swfilename, int emId) {
        toSwiftLog("===>doIncomingSwift: Received: " + swfilename);
        toSwiftLog("IncomingSwift: " + swfilename);
        try {
            SwFile swfile = new SwFile(swfilename);
            logswift.newLine();
            logswift.newLine();
            toSwiftLog("IncomingSwift: " + swfilename);
            toSwiftLog("doIncomingSwift: Received: " + swfilename + ":" +
                       swfile);
            String mt = swfile.getMT();
            String sender = swfile.getSender();
            String ref_file = "";
            String l = "";
            boolean isCDsender;
            String ref_loc = "";
            SwBlock4 b4 = null;
            // Block 4 is read only for these eight types. For any other type b4 stays null and
            // ref_file stays empty, and the dispatch below passes b4 on only for types in this
            // list.
            if (mt.equals("P10") || mt.equals("P14") || mt.equals("P01") ||
                mt.equals("F01") || mt.equals("P02") || mt.equals("P03") ||
                mt.equals("P04") || mt.equals("P11")) {
                ref_loc = getSwKZT_Reference_IN();
                b4 = swfile.getB4();
                ref_file = b4.getReference();
                l = "MT_" + mt + " -> ";
                toSwiftLog(l + "sender: " + sender);
                toSwiftLog("doIncomingSwift: Received: " + l + "sender: " + sender);
                toSwiftLog("Sender of File: " + sender);
            }
            // The trim depends on the sender. A reference from the CD member loses its first
            // character, and any other loses its first 11, so 12345678901REF7 becomes REF7. A
            // reference shorter than the cut throws StringIndexOutOfBoundsException, which the
            // catch below reports.
            isCDsender = sender.equals(getSwiftCDMemberCode());
            if (isCDsender) {
                toSwiftLog(l + "from CD.");
                toSwiftLog("doIncomingSwift: Received: " + l + "from CD.");
                if (mt.equals("P10") || mt.equals("P14") || mt.equals("P01") ||
                    mt.equals("F01") || mt.equals("P02") || mt.equals("P03") ||
                    mt.equals("P04") || mt.equals("P11")) {
                    ref_file = ref_file.substring(1);
                }
            }
            else {
                toSwiftLog(l + "NOT from CD.");
                toSwiftLog("doIncomingSwift: Received: " + l + "NOT from CD.");
                if (mt.equals("P10") || mt.equals("P14") || mt.equals("P01") ||
                    mt.equals("F01") || mt.equals("P02") || mt.equals("P03") ||
                    mt.equals("P04") || mt.equals("P11")) {
                    ref_file = ref_file.substring(11);
                }
            }
            toSwiftLog(l + "ref_loc: " + ref_loc + ", ref_file: " + ref_file);
            toSwiftLog("doIncomingSwift: Received: " + l + "ref_loc: " + ref_loc + ", ref_file: " + ref_file);
            // Runs for every type, so a file outside the eight types stores an empty reference.
            setSwKZT_Reference_IN(ref_file);
            // Dispatch: P11 resets balances, P02 and P03 adjust one account, P04 and P14 are only
            // logged, and the remaining types return without further work.
            if (swfile.isP11())
            {
            	processP11(b4, emId);
                return;
            }
            if (swfile.isP02()) {
            	System.out.println("===Gotta p02");
                processP02orP03(b4, true, emId);
                return;
            }
            else if (swfile.isP03()) {
            	System.out.println("===Gotta p03");
                processP02orP03(b4, false, emId);
                return;
            }
            else if (swfile.isP04()) {
            	System.out.println("===Gotta p04");
                processP04(b4);
                return;
            }
            else if (swfile.isP14()) {
                System.out.println("===Gotta p14");
                processP14(b4);
                return;
            }
            else if (swfile.isMT210()) {
                return;
            }
            else if (swfile.isP01()) {
                return;
            }
            else if (swfile.isF01()) {
                return;
            }
            else if ((!swfile.isP10() || !Appl.isMeCD()) && !Appl.me.isObserver()) {
                return;
            }
        } catch (Exception e) {
            String err = "doIncomingSwift: " + swfilename + ": " + e.getMessage();
            logswift.write(err, e, false);
            cryplogswift.write(err, e, true);
            toSwiftLog(err);
            showErrorBox(err);
        }
    }
    
    /**
     * Reads curs_count occurrences of field 60S on the broker side or 60C on the client side,
     * numbered from 1, and stores each AVAIL value as the balance for its currency. The first
     * three characters are the currency code and the rest the amount: KZT1500,00 stores 1500,00
     * through the KZT setters, while USD20,00 goes through the per-currency setter. A count of 0
     * stores nothing.
     */
    private static void subProcessP11(SwBlock4 b4, int curs_count, boolean isBr) throws Exception
    {
    	String value;
    	for (int i=1;i<=curs_count;i++) { 
            String f60s = b4.getFieldByNum(isBr ? "60S" : "60C", i).getValue("AVAIL");
            String cur_code = f60s.substring(0, 3);
            value = f60s.substring(3);
			if (cur_code.equals("KZT")) {
				if (isBr)
					setSwKZT_Account_Value_Br(value);
				else
					setSwKZT_Account_Value_Cl(value);
			} else
				setSwCUR_Account_Value(cur_code, isBr, value);
			toSwiftLog("MT_P11 -> isBr=" + (isBr ? "Yes" : "No ") + " curs_count=" + curs_count + " cur_code=" + cur_code + " value=" + value);					            	
		}
    }

    /**
     * Field 18S gives how many broker-side balances follow and 18C how many client-side ones. A
     * non-numeric count throws NumberFormatException up to doIncomingSwift.
     */
    private static void processP11(SwBlock4 b4, int emId) throws Exception {
        int f18s = Integer.parseInt(b4.getField("18S").getNValue());
        int f18c = Integer.parseInt(b4.getField("18C").getNValue());
        subProcessP11(b4, f18s, true);
        subProcessP11(b4, f18c, false);
    }

    /**
     * Checks one movement against the locally stored balance of the matching account: P02
     * subtracts the amount and P03 adds it. It then replaces the local balance with the balance
     * carried in the file.
     */
    private static void processP02orP03(SwBlock4 b4, boolean isP02, int emId) throws
            Exception {
        String l = isP02 ? "MT_P02 -> " : "MT_P03 -> ";
        String cur_code = null;
        // Field 32A is cut by position: characters 8 to 10 are the currency and everything from 11
        // on is the amount. Field 60 holds a currency in its first three characters and the
        // balance after them. For example, a 32A of XXXXXXXXKZT150,00 gives KZT and 150,00. If the
        // two currencies differ, processing ends with only a log line.
        String f32A = b4.getField("32A").getNValue();
        String cur_code_1 = f32A.substring(8, 11);
        String summa_file = f32A.substring(11);
        String f60 = b4.getField("60").getNValue();
        String balance_file = f60.substring(3);
        String cur_code_2 = f60.substring(0, 3);
        if (! cur_code_1.equals(cur_code_2)) {
            toSwiftLog(l + "ERROR: !cur_code1.equals(cur_code2): " + cur_code_1 +
                       ", " + cur_code_2 + ", ABORT PROCESSING SWIFT-FILE!");
            toSwiftLog("processP02orP03 :" + l + "ERROR: !cur_code1.equals(cur_code2): " + cur_code_1 +
                    ", " + cur_code_2 + ", ABORT PROCESSING SWIFT-FILE!");
            return;
        }
        cur_code = cur_code_1;
        boolean isKZT = cur_code.equals("KZT");
        // The account number is field 25 from character 9 on. It must equal the configured broker
        // or client account of the KZT or currency settings; otherwise processing stops after
        // logging.
        String f25 = b4.getField("25").getNValue();
        String acc_file = f25.substring(9);
        String balance_loc = "0";
        String brAcc = isKZT ? getSwKZT_Org_Account_Num_Br() : getSwCUR_Org_Account_Num_Br();
        String clAcc = isKZT ? getSwKZT_Org_Account_Num_Cl() : getSwCUR_Org_Account_Num_Cl();
        boolean isBrokerAccount = acc_file.equals(brAcc);
        boolean isClientAccount = acc_file.equals(clAcc);
        if (isBrokerAccount) {
            balance_loc = isKZT ? getSwKZT_Account_Value_Br() : getSwCUR_Account_Value(cur_code, true);
            toSwiftLog(l + "BROKER acc_file: " + acc_file + ", balance_loc: " +
                       balance_loc);
        } else if (isClientAccount) {
            balance_loc = isKZT ? getSwKZT_Account_Value_Cl() : getSwCUR_Account_Value(cur_code, false);
            toSwiftLog(l + "CLIENT acc_file: " + acc_file + ", balance_loc: " +
                       balance_loc);
        } else {
            toSwiftLog(l + "ERROR: acc_file wrong: " + acc_file +
                       ", ABORT PROCESSING SWIFT-FILE!");
            toSwiftLog("processP02orP03 :" + l + "ERROR: !cur_code1.equals(cur_code2): " + cur_code_1 +
                    ", " + cur_code_2 + ", ABORT PROCESSING SWIFT-FILE!");
            return;
        }

        toSwiftLog(l + "cur=" + cur_code + ", summa_file=" + summa_file +
                   ", balance_file=" + balance_file);
		toSwiftLog("processP02orP03 :" + l + "cur=" + cur_code + ", summa_file=" + summa_file +
                ", balance_file=" + balance_file);
        // Worked case: a P02 of 150,00 against a local broker balance of 1000,00 expects 850,00.
        // The result is formatted by Format.getMoneyDoubleString and compared as text with the
        // file's balance, and a mismatch only logs a warning.
        double s_file = Format.getDouble(summa_file);
        double b_loc = Format.getDouble(balance_loc);
        double b_loc_after = isP02 ? b_loc - s_file : b_loc + s_file;
        String balance_loc_after = Format.getMoneyDoubleString(b_loc_after);
        if (balance_loc_after.equals(balance_file)) {
            toSwiftLog(l + "Balances equals.");
            toSwiftLog("processP02orP03 :" + l + "Balances equals.");
        } else {
            toSwiftLog(l + "WARNING: Balances NOT equals: " +
                       "balance_file=" + balance_file +
                       " balance_loc_after=" + balance_loc_after);
            toSwiftLog("processP02orP03 :" + l + "WARNING: Balances NOT equals: " +
                    "balance_file=" + balance_file +
                    " balance_loc_after=" + balance_loc_after);
        }
        // The file's balance is stored whether or not it matched, so the file always overrides the
        // local figure.
        if (isKZT) {
            if (isBrokerAccount) {
                setSwKZT_Account_Value_Br(balance_file);
            } else {
                setSwKZT_Account_Value_Cl(balance_file);
            }
        } else {
            setSwCUR_Account_Value(cur_code, isBrokerAccount, balance_file);
        }
    }

    /**
     * P04 and P14 change no state here; these handlers only write to the SWIFT logs.
     */
    private static void processP04(SwBlock4 b4) throws Exception {
        String l = "MT_P04 -> ";
        toSwiftLog(l + "Return.");
		toSwiftLog("processP04 :" + l + "Return.");        
    }

     private static void processP14(SwBlock4 b4) throws Exception {
        String l = "MT_P14 -> ";
        toSwiftLog(l + "Return.");
		toSwiftLog("processP14 :" + l + "Return.");
    }

    /**
     * Opens the viewer that fits the message. Standard messages go to the file form, and SWIFT
     * ones go to the P01 or P10 form by type, or to the currency transfer form when the name
     * equals the text of SW_NAME_PAYCUR. Other SWIFT kinds open nothing.
     */
    public static void emTableProperties(EMessage em, String subdir)
    {
        Appl.toSwiftLog("===>emTableProperties");
        if(em.isTypeStandart())
        {
            formemessagefile.show_exist(em);
            return;
        }
        if(em.isTypeSwift())
        {
            if(em.isMT_01CD() || em.isMT_01CL())
                formP01.show_exist(em, subdir);
            else
            if(em.isMT_10())
                formP10.show_exist(em, subdir);
            else
            if(em.getName().equals("Валютный перевод"))
                formF01.show_exist(em, subdir);
        }
    }

    /**
     * Shows an OK/Cancel dialog: option type 2 is OK_CANCEL_OPTION and message type 1 is
     * INFORMATION_MESSAGE. Returns JOptionPane's result: 0 for OK, 2 for Cancel and -1 when the
     * dialog is closed.
     */
    public static int showQuestionBox(Component parent, String meseng, String mesrus)
    {
        String title = lang.isEng() ? "Message:" : "Сообщение:";
        String mes = lang.isEng() ? meseng : mesrus;
        return JOptionPane.showOptionDialog(parent, mes, title, 2, 1, null, null, null);
    }

    public static int showQuestionBox(String meseng, String mesrus)
    {
        return showQuestionBox(winmain, meseng, mesrus);
    }

    /**
     * Option type -1 is DEFAULT_OPTION, which gives a single OK button. The title and text follow
     * the current language: English when lang.isEng(), Russian otherwise.
     */
    public static void showMessageBox(String titleeng, String titlerus, String meseng, String mesrus)
    {
        String title = lang.isEng() ? titleeng : titlerus;
        String mes = lang.isEng() ? meseng : mesrus;
        JOptionPane.showOptionDialog(winmain, mes, title, -1, 1, null, null, null);
    }

    public static void showMessageBox(String meseng, String mesrus)
    {
        showMessageBox("Message", "Сообщение", meseng, mesrus);
    }

    /**
     * Uses one text for both languages.
     */
    public static void showMessageBox(String meseng)
    {
        showMessageBox(meseng, meseng);
    }

    /**
     * Message type 2 is WARNING_MESSAGE.
     */
    public static void showWarningBox(Component parent, String meseng, String mesrus)
    {
        String title = lang.isEng() ? "Warning!" : "Предупреждение!";
        String mes = lang.isEng() ? meseng : mesrus;
        JOptionPane.showOptionDialog(parent, mes, title, -1, 2, null, null, null);
    }

    public static void showWarningBox(String meseng, String mesrus)
    {
        showWarningBox(winmain, meseng, mesrus);
    }

    public static void showWarningBox(String meseng)
    {
        showWarningBox(meseng, meseng);
    }

    /**
     * Message type 0 is ERROR_MESSAGE. parent may be null, as it is when the static initializer
     * calls this before winmain exists.
     */
    public static void showErrorBox(Component parent, String meseng, String mesrus)
    {
        String title = lang.isEng() ? "Error!" : "Ошибка!";
        String mes = lang.isEng() ? meseng : mesrus;
        JOptionPane.showOptionDialog(parent, mes, title, -1, 0, null, null, null);
    }

    public static void showErrorBox(String meseng, String mesrus)
    {
        showErrorBox(winmain, meseng, mesrus);
    }

    public static void showErrorBox(String meseng)
    {
        showErrorBox(meseng, meseng);
    }

    /**
     * Reapplies the current look and feel to the main window, to each form built in createForms
     * and to every registered table, so it can only run after constructor has built them.
     */
    public static void updateGUIStyle()
    {
        toMainLog("===>updateGUIStyle");
        SwingUtilities.updateComponentTreeUI(winmain);
        SwingUtilities.updateComponentTreeUI(formlogin);
        SwingUtilities.updateComponentTreeUI(formgeneratekeys);
        SwingUtilities.updateComponentTreeUI(formcalendar);
        SwingUtilities.updateComponentTreeUI(formtrecordmember);
        SwingUtilities.updateComponentTreeUI(formtrecorduser);
        SwingUtilities.updateComponentTreeUI(formconnparams);
        SwingUtilities.updateComponentTreeUI(formemessagefile);
        SwingUtilities.updateComponentTreeUI(formdaterange);
        SwingUtilities.updateComponentTreeUI(formsettautosend);
        SwingUtilities.updateComponentTreeUI(formsettswiftsend);
        SwingUtilities.updateComponentTreeUI(formaccounts);
        SwingUtilities.updateComponentTreeUI(formP01);
        SwingUtilities.updateComponentTreeUI(formF01);
        SwingUtilities.updateComponentTreeUI(formP10);
        SwingUtilities.updateComponentTreeUI(formorganization_kzt);
        SwingUtilities.updateComponentTreeUI(formorganization_cur);
        SwingUtilities.updateComponentTreeUI(formpaymembers_kzt);
        SwingUtilities.updateComponentTreeUI(formpaymembers_cur);
        SwingUtilities.updateComponentTreeUI(formpayown_kzt);
        SwingUtilities.updateComponentTreeUI(formpayown_cur);
        SwingUtilities.updateComponentTreeUI(formbank);
        SwingUtilities.updateComponentTreeUI(formCertificates);
        SwingUtilities.updateComponentTreeUI(formprintP14);
        SwingUtilities.updateComponentTreeUI(formprogressbarnewver);
        // Tables refresh through their own updateUI_ext rather than updateComponentTreeUI.
        for(int i = 0; i < getTableCount(); i++)
            getTable(i).updateUI_ext();

        toMainLog("===>updateGUIStyle DONE!");
    }

    /**
     * Switches the style first, then repaints; calling updateGUIStyle alone would redraw with the
     * old style.
     */
    public static void setAndUpdateGUIStyle(String guistylename)
    {
        guistyle.setGUIStyle(guistylename);
        updateGUIStyle();
    }

    /**
     * Resolves images from the classpath under /_resources/images/. Class.getResource returns null
     * when the image is missing.
     */
    public static URL getImageURL(String imagename)
    {
        String path = URL_RESS_IMAGES + imagename;
        return Appl.class.getResource(path);
    }

    public static ImageIcon getImageIcon(String imagename)
    {
        return new ImageIcon(getImageURL(imagename));
    }

    /**
     * Strips the package part, so com.selmetor.application.Appl gives Appl. A class with no
     * package is returned whole, because lastIndexOf returns -1 and the substring starts at 0.
     */
    public static final String getShortClassName(Object obj)
    {
        String classname = obj.getClass().getName();
        return classname.substring(classname.lastIndexOf(".") + 1);
    }

    /**
     * Stores all Java system properties in a sysinfo log in the dated logs directory, then appends
     * crypto details and logs the CSP build and bit values. The stream is closed even if storing
     * fails.
     */
    public static void sysinfo() throws Exception
    {
        toMainLog("===>sysinfo");
        Log syslog = new Log(Log.getLogsDirWithDate(), "sysinfo", false);
        FileOutputStream fos = new FileOutputStream(syslog.getFullfilename());
        try {
            java.util.Properties properties = System.getProperties();
            properties.store(fos, " - system information on client - ");
        } finally {
            fos.close();
        }
        syslog.newLine();
        String l = Str.getChars('=', 100);
        syslog.write("Crypto information: " + l, false);
        Crypto.getInfo(syslog);
        toMainLog("TumarCSP build:"+new String(TumarCspFunctions.cpGetTumarCspBuild()));
        toMainLog("TumarCSP bit:"+TumarCspFunctions.cpGetTumarCspBit());
        syslog.newLine();
        toMainLog("===>sysinfo DONE!");
    }

    public static void outEx(String mes, Exception e) {
        outEx(mes, e, logmain);
    }
    /**
     * Prefixes the message with the caller's short class name, so a FormLogin caller with mes
     * login produces FormLogin.login.
     */
    public static void outEx(Object caller, String mes, Exception e)
    {
        outEx(Appl.getShortClassName(caller) + "." + mes, e);
    }

    /**
     * Marks the status bar, prints and logs the exception, and opens an error form only when some
     * stack frame belongs to a class whose name contains com.selmetor. Exceptions raised purely
     * inside library code are logged without a window. It needs winmain to exist.
     */
    public static void outEx(String mes, Exception e, Log log)
    {
        winmain.putStatusBarLabel_1("Error");
        String comments = mes + ":";
        e.printStackTrace();
        log.write(comments, e, false);
        StackTraceElement ste[] = e.getStackTrace();
        for(int i = 0; i < ste.length; i++)
        {
            String classname = ste[i].getClassName();
            if(classname.indexOf("com.selmetor") >= 0)
            {
                new FormException(comments, e);
                return;
            }
        }
    }

    public static void outEx(Exception e)
    {
        outEx("", e);
    }

    /**
     * Checks for cmd by running cmd /C alone; if that throws, it falls back to start. The command
     * is then wrapped in doubled quotes, so notepad a.txt becomes cmd /C ""notepad a.txt"".
     */
    public static void exec(String oscommand) throws IOException {
        Appl.toMainLog("===>exec:" + oscommand);
        String CMD_98 = "start";
        String CMD_2000 = "cmd /C";
        String execcommand;
        try {
            Runtime.getRuntime().exec(CMD_2000);
            execcommand = CMD_2000;
        } catch (IOException ex) {
            execcommand = CMD_98;
            Appl.toMainLog("exec EXCEPTION:" + ex.toString());
        }
        execcommand += " " + "\"" + "\"" + oscommand +  "\"" + "\"";
        Appl.toMainLog("Appl.exec: Command: " + execcommand);
        Runtime.getRuntime().exec(execcommand);
    }

    /**
     * Shows the cover image centred and owned by winmain. constructor creates winmain just before
     * calling this and disposes the splash at its end.
     */
    private static void showSplashScreen()
    {
        Appl.toMainLog("===>showSplashScreen");
        JLabel splashLabel = new JLabel(Appl.getImageIcon("cover.png"));
        splashScreen = new JWindow(Appl.winmain);
        splashScreen.getContentPane().add(splashLabel);
        splashScreen.pack();
        Point center = GUI.getCenter(null, splashScreen);
        splashScreen.setLocation(center);
        splashScreen.setVisible(true);
    }


    /**
     * Copies style and language into the application settings and saves the file. This is the only
     * place in this class where settings.save runs, so values set through the plain setters reach
     * disk only here.
     */
    public static void storeSettingsFiles()
    {
        guistyle.store(settings);
        lang.store(settings);
        settings.save();
    }
    
    /**
     * Synchronized on the class, so two callers store one after the other. The window and table
     * settings are stored only while me is non-null.
     */
    public static synchronized void storeAllToSettings()
    {
    	storeSettingsFiles();
    	if(isLogged())
    	{
    	    winmain.storeSettings();
    	    for(int i = 0; i < getTableCount(); i++)
    	    	getTable(i).storeToSettings();    	    
    	}
    }
    
    /**
     * Shows, on the event thread, each table window whose stored settings mark it as visible.
     */
    private static void showWindows()
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                for(int i = 0; i < getTableCount(); i++)
                {
                    TTable table = getTable(i);
                    if(table.getTSettings().visible)
                    table.getTWindow().show();
                }

            }
        });
    }

    /**
     * Order matters: createTables must register the tables before showWindows walks them.
     */
    public static void staticLoad()
    {
        winmain.staticLoad();
        createTables();
        showWindows();
    }

    /**
     * setupBounds runs before any table is created. Each local message load comes after its own
     * registration, because getTableIncoming and getTableOutgoing find the table through
     * availableTables and return null before that.
     */
    private static void createTables()
    {
        Appl.toMainLog("Creating tables..");
        TTable.setupBounds();
        registerTable(TableMembers.birth());
        registerTable(TableUsers.birth());
        registerTable(TableIncoming.birth());
        getTableIncoming().loadLocalEMessages();
        registerTable(TableOutgoing.birth());
        getTableOutgoing().loadLocalEMessages();
        Appl.toMainLog("Tables has been created.");
    }

    /**
     * Builds every form once. The user-record form is created only when me.isAdministrator() holds
     * at this point, which is during constructor, before any login.
     */
    private static void createForms()
    {
        Appl.toMainLog("Creating forms..");
        formlogin = new FormLogin();
        formgeneratekeys = new FormGenerateKeys();
        formcalendar = new FormCalendar();
        formtrecordmember = new FormTRecordMember();
        formconnparams = new FormConnParams();
        formemessagefile = new FormEMessageFile();
        formdaterange = new FormDateRange();
        formsettautosend = new FormSettAutoSend();
        formsettswiftsend = new FormSettSwiftSend();
        formaccounts = new FormAccounts();
        formP01 = new FormP01();
        formF01 = new FormF01();
        formP10 = new FormP10();
        formorganization_kzt = new FormOrganization_KZT();
        formorganization_cur = new FormOrganization_CUR();
        formpaymembers_kzt = new FormPayMembers_KZT();
        formpaymembers_cur = new FormPayMembers_CUR();
        formpayown_kzt = new FormPayOwn_KZT();
        formpayown_cur = new FormPayOwn_CUR();
        formprintP14 = new FormPrintP14();
        formbank = new FormBank();
        formCertificates = new FormCertificates("Certificates", "Сертификаты"); 
        formprogressbarnewver = new FormProgressBarNewVer();
        if (me.isAdministrator())
        formtrecorduser = new FormTRecordUser();
        Appl.toMainLog("Forms has been created.");
    }

    
    /**
     * Builds keystoreuser with the key derived from the credentials, reads its data from the token
     * using the digest of the password bytes, and loads it. Any token or load error is thrown to
     * the caller.
     */
    public static void loadKeyStoreUser(NickPasswd nickpasswd) throws Exception {
        Appl.toCryptotLog("Loading key information from USB token (" + nickpasswd.nick + ")..");
        keystoreuser = new KeyStoreUser(nickpasswd.getNickPasswdIKeyKey());
        byte[] keys = ikey.getData(ikey.getUserPasswordDigest(nickpasswd.getPasswdBytes()), false, 1927);
        ByteArrayInputStream in = new ByteArrayInputStream(keys);
        keystoreuser.load(in);
        in.close();
        Appl.toCryptotLog("Key information has been loaded (" + nickpasswd.nick + ").");
    }
    /**
     * Same steps as loadKeyStoreUser with different log lines. It returns true whenever loading
     * finishes, because failures arrive as exceptions.
     */
    public static boolean loadKeyStoreUserOLD(NickPasswd nickpasswd) throws Exception {
        Appl.toCryptotLog("=====>Loading OLD key information from USB token (" + nickpasswd.nick + ")..");
        keystoreuser = new KeyStoreUser(nickpasswd.getNickPasswdIKeyKey());
        byte[] keys = ikey.getData(ikey.getUserPasswordDigest(nickpasswd.getPasswdBytes()), false, 1927);
        ByteArrayInputStream in = new ByteArrayInputStream(keys);
        keystoreuser.load(in);
        in.close();
        Appl.toCryptotLog("OLD Key information has been loaded (" + nickpasswd.nick + ").");
        if (keystoreuser!=null)
            return true;
        else
            return false;
    }
    
    /**
     * Reads key data from the token through its own new IKeyDLL; the local ikey hides the static
     * field. The login digest is made from the nick followed by the password. The data is written
     * to Etransfer.bin in the application directory and that path is returned. Logout runs even if
     * writing fails, and the file stays until deleteKeyStore removes it.
     */
    public static String loadKeyStore(NickPasswd nickpasswd) throws EIKeyException, IOException
    {
    	Appl.toCryptotLog("=====>Loading NEW key information from USB token (" + nickpasswd.nick);        
    	IKeyDLL ikey = new IKeyDLL();
    	Appl.toCryptotLog("iKey created.");
    	Appl.toCryptotLog("Trying get Data...");
    	// getBytes without a charset uses the platform default, so the digest of non-ASCII
    	// credentials depends on the machine's encoding.
    	byte[] newPass = (nickpasswd.nick+nickpasswd.getPasswdString()).getBytes();
    	byte[] datat = ikey.getData(ikey.getUserPasswordDigest(newPass), false, 1943);
        Appl.toCryptotLog("Gotta data...");
        Appl.toCryptotLog(("Length of my data is:\n\n\n" + new String(datat).length()) + "\n\n\n");
        String tempkeystore = DIR_APPL + "Etransfer.bin";
        Appl.toCryptotLog("Creating profile....");
    	
        File file = new File(tempkeystore);
        try (FileOutputStream   fos = new FileOutputStream(file.getAbsoluteFile())) {
            fos.write(datat);
        } finally {
            ikey.logout();
        }
        Appl.toCryptotLog("Profile created:" + tempkeystore);
        return tempkeystore;
    }
    
    /**
     * Removes the key file written by loadKeyStore if present; it is called from cleanup and
     * immediatelyExit.
     */
    public static void deleteKeyStore()
    {
    	Appl.toCryptotLog("===>deleteKeyStore");
    	String tempkeystore = DIR_APPL + "Etransfer.bin";
    	File file = new File(tempkeystore);
    	if (file.exists())
    	{
    		file.delete();
    	} 	
    }

    /**
     * Same load as loadKeyStoreUser, but into keystoreuserTEMP, so a check does not replace the
     * key store in use.
     */
    public static void loadKeyStoreUserCheck(NickPasswd nickpasswd) throws Exception {
        Appl.toCryptotLog("Loading Temp key information from USB token (" + nickpasswd.nick + ")..");
        keystoreuserTEMP = new KeyStoreUser(nickpasswd.getNickPasswdIKeyKey());
        byte[] keys = ikey.getData(ikey.getUserPasswordDigest(nickpasswd.getPasswdBytes()), false, 1927);
        ByteArrayInputStream in = new ByteArrayInputStream(keys);
        keystoreuserTEMP.load(in);
        in.close();
        Appl.toCryptotLog("Temp Key information has been loaded (" + nickpasswd.nick + ").");
    }

    /**
     * Keeps the JFileChooser construction off the start-up path; code that reads filechooser right
     * after start-up may still find it null.
     */
    private static void long_create_routines()
    {
        // the file chooser is built on a separate thread
        Thread t = new Thread(new Runnable() {
            public void run()
            {
                Appl.filechooser = new JFileChooser(DIR_FILES);
            }
        });
        t.start();
    }

    /**
     * Creates the working directories, calling FileIO.mkDir for each one whether or not it already
     * exists.
     */
    private static void createDirs()
    {
        Appl.toMainLog("Creating dirs..");
        FileIO.mkDir(DIR_FILES);
        FileIO.mkDir(DIR_FILES_BAD);
        FileIO.mkDir(DIR_SETT);
        FileIO.mkDir(DIR_MESS);
        FileIO.mkDir(DIR_REPORTS);
        FileIO.mkDir(DIR_JRS);
        FileIO.mkDir(DIR_XMLS);
        FileIO.mkDir(DIR_SWIFT_PATTERNS);
        FileIO.mkDir(DIR_AUTO_IN);
        FileIO.mkDir(DIR_AUTO_OUT);
        FileIO.mkDir(DIR_SWIFT_AUTO_IN);
        FileIO.mkDir(DIR_SWIFT_AUTO_OUT);
        Appl.toMainLog("Dirs has been created.");
    }

    private static void copyOneFromResourcesToDir(String from, String to) throws Exception
    {
        Appl.toMainLog("from to: " + to);
        FileIO.copyFromResource(from, to);
    }

    /**
     * Copies the report templates, SWIFT pattern files and the currency XML from the jar into the
     * working directories. createSwifts and the Cur built in constructor read these copies, so
     * this must run before them.
     */
    private static void copyFromResourcesToDirs() throws Exception
    {
        Appl.toMainLog("Copy files from resources to dirs..");
        copyOneFromResourcesToDir(URL_RESS_JRS + Jr_swift.NAME_P14, DIR_JRS + Jr_swift.NAME_P14);
        copyOneFromResourcesToDir(URL_RESS_JRS + Jr_swift.NAME_P01, DIR_JRS + Jr_swift.NAME_P01);
        copyOneFromResourcesToDir(URL_RESS_JRS + Jr_swift.NAME_F01, DIR_JRS + Jr_swift.NAME_F01);
        copyOneFromResourcesToDir(URL_RESS_SWIFT + FNAME_SWIFT_PATTERN_P01, DIR_SWIFT_PATTERNS + FNAME_SWIFT_PATTERN_P01);
        copyOneFromResourcesToDir(URL_RESS_SWIFT + FNAME_SWIFT_PATTERN_F01, DIR_SWIFT_PATTERNS + FNAME_SWIFT_PATTERN_F01);
        copyOneFromResourcesToDir(URL_RESS_SWIFT + FNAME_SWIFT_PATTERN_P02, DIR_SWIFT_PATTERNS + FNAME_SWIFT_PATTERN_P02);
        copyOneFromResourcesToDir(URL_RESS_SWIFT + FNAME_SWIFT_PATTERN_P03, DIR_SWIFT_PATTERNS + FNAME_SWIFT_PATTERN_P03);
        copyOneFromResourcesToDir(URL_RESS_SWIFT + FNAME_SWIFT_PATTERN_P04, DIR_SWIFT_PATTERNS + FNAME_SWIFT_PATTERN_P04);
        copyOneFromResourcesToDir(URL_RESS_SWIFT + FNAME_SWIFT_PATTERN_P04, DIR_SWIFT_PATTERNS + FNAME_SWIFT_PATTERN_P04);
        copyOneFromResourcesToDir(URL_RESS_SWIFT + FNAME_SWIFT_PATTERN_P10, DIR_SWIFT_PATTERNS + FNAME_SWIFT_PATTERN_P10);
        copyOneFromResourcesToDir(URL_RESS_SWIFT + FNAME_SWIFT_PATTERN_P11, DIR_SWIFT_PATTERNS + FNAME_SWIFT_PATTERN_P11);
        copyOneFromResourcesToDir(URL_RESS_SWIFT + FNAME_SWIFT_PATTERN_P14, DIR_SWIFT_PATTERNS + FNAME_SWIFT_PATTERN_P14);
        copyOneFromResourcesToDir(URL_RESS_SWIFT + FNAME_SWIFT_PATTERN_MT210, DIR_SWIFT_PATTERNS + FNAME_SWIFT_PATTERN_MT210);
        copyOneFromResourcesToDir(URL_RESS_SWIFT + FNAME_SWIFT_PATTERN_MT599, DIR_SWIFT_PATTERNS + FNAME_SWIFT_PATTERN_MT599);
        copyOneFromResourcesToDir(URL_RESS_XMLS + FNAME_XML_CUR, DIR_XMLS + FNAME_XML_CUR);
        Appl.toMainLog("Files has been copyed.");
    }

    /**
     * Opens the four plain logs and their four crypto twins, writing a start header with the
     * version and Java runtime to each. cryptoL is generated and keyed before the crypto logs,
     * because they are created in its log directory. Nothing may call toMainLog before this runs.
     */
    private static void createLogs()
    {
        String ver = "etransfer: " + APPL_VERSION + " (" + JAVA_VERSION + ")";
        logmain = new Log("main.log", true);
        logmain.writeStart(ver, false);
        logcrypto = new Log("crypto.log", true);
        logcrypto.writeStart(ver, false);
        logclient = new Log("client.log", true);
        logclient.writeStart(ver, false);
        logswift = new Log("swift.log", true);
        logswift.writeStart(ver, false);
        cryptoL = new cryptoLog();
        cryptoL = new cryptoLog();
        cryptoL.generate();
        cryptoL.setKey(cryptoL.getKeyFrom());
        cryplogmain = new Log(cryptoL.getCryptoLogDir(), "crypmain.log", true);
        cryplogmain.writeStart(ver, true);
        cryplogcrypto = new Log(cryptoL.getCryptoLogDir(), "crypcrypto.log", true);
        cryplogcrypto.writeStart(ver, true);
        cryplogclient = new Log(cryptoL.getCryptoLogDir(), "crypclient.log", true);
        cryplogclient.writeStart(ver, true);
        cryplogswift = new Log(cryptoL.getCryptoLogDir(), "crypswift.log", true);
        cryplogswift.writeStart(ver, true);
    }

    /**
     * Parses each copied pattern file into a template; a missing or malformed file throws and ends
     * constructor.
     */
    private static void createSwifts() throws Exception
    {
        Appl.toMainLog("Creating SWIFT templates..");
        swP01 = new SwFile(DIR_SWIFT_PATTERNS + FNAME_SWIFT_PATTERN_P01);
        swF01 = new SwFile(DIR_SWIFT_PATTERNS + FNAME_SWIFT_PATTERN_F01);
        swP02 = new SwFile(DIR_SWIFT_PATTERNS + FNAME_SWIFT_PATTERN_P02);
        swP03 = new SwFile(DIR_SWIFT_PATTERNS + FNAME_SWIFT_PATTERN_P03);
        swP04 = new SwFile(DIR_SWIFT_PATTERNS + FNAME_SWIFT_PATTERN_P04);
        swP10 = new SwFile(DIR_SWIFT_PATTERNS + FNAME_SWIFT_PATTERN_P10);
        swP11 = new SwFile(DIR_SWIFT_PATTERNS + FNAME_SWIFT_PATTERN_P11);
        swP14 = new SwFile(DIR_SWIFT_PATTERNS + FNAME_SWIFT_PATTERN_P14);
        swMT210 = new SwFile(DIR_SWIFT_PATTERNS + FNAME_SWIFT_PATTERN_MT210);
        Appl.toMainLog("SWIFT templates has been created.");
    }

    /**
     * Stores the canonical name of the local host, which may be a host name or an address. On
     * failure IPADRESS_CLIENT keeps its previous value and the error is only logged.
     */
    public static void getMyIP()
    {
        InetAddress addr = null;
        try
        {
            addr = InetAddress.getLocalHost();
            Appl.toMainLog("LOCAL HOST NAME:" + addr.getHostName());
            IPADRESS_CLIENT = addr.getCanonicalHostName();
            Appl.toMainLog("IP ADRESS:" + addr.getCanonicalHostName());
        }
        catch(UnknownHostException ex)
        {
            Appl.toMainLog("===>getMyIP Exception:" + ex.toString());
        }
    }

    /**
     * JR_VER only appears in the log line. The print methods below use these objects, so they work
     * only after constructor has run.
     */
    private static void createJasperReports() throws Exception
    {
        String JR_VER = "3.5.2";
        Appl.toMainLog("Creating JasperReports, ver " + JR_VER + "..");
        jr_swift_p14 = new Jr_swift_p14();
        jr_swift_p01 = new Jr_swift_p01();
        jr_swift_f01 = new Jr_swift_f01();
        Appl.toMainLog("JasperReports has been created.");
    }

    /**
     * Fills the P01 report from the given SWIFT file and message and prints it, passing the window
     * adapter (possibly null) on to print.
     */
    public static void printP01(String fullP01SwiftFilename, EMessage em, WindowAdapter windowadapter) throws Exception
    {
        jr_swift_p01.fill(fullP01SwiftFilename, em);
        jr_swift_p01.print(windowadapter);
    }

    /**
     * Finds the file under the given subdirectory and the message's send date.
     */
    public static void printP01(EMessage em, String subdir) throws Exception
    {
        String fullP01SwiftFilename = getEFileName(subdir, em);
        printP01(fullP01SwiftFilename, em, null);
    }

    public static void printF01(String fullF01SwiftFilename, EMessage em, WindowAdapter windowadapter) throws Exception
    {
        jr_swift_f01.fill(fullF01SwiftFilename, em);
        jr_swift_f01.print(windowadapter);
    }

    public static void printF01(EMessage em, String subdir) throws Exception
    {
        String fullF01SwiftFilename = getEFileName(subdir, em);
        printF01(fullF01SwiftFilename, em, null);
    }

    /**
     * P14 files are always read from the in directory; cur_code and isBr are passed on to the
     * report fill.
     */
    public static void printP14(EMessage em, String cur_code, boolean isBr) throws Exception
    {
        String swiftfilename = getEFileName("in", em);
        jr_swift_p14.fill(swiftfilename, cur_code, isBr);
        jr_swift_p14.print(null);
    }

    /**
     * Makes sure the Windows hosts file holds an entry for the configured server host through
     * FileIO.setParameter, and logs whether it changed anything. Throws when the hosts file is
     * missing. The path comes from the windir variable, so when that variable is unset the path
     * starts with null.
     */
    public static void checkHostsFile() throws Exception
    {
        Appl.toMainLog("Checking HostsFile..");
        String windir = System.getenv("windir") + "\\";
        String hostsfilename = windir + "system32\\drivers\\etc\\hosts";
        String serverip = getServerHost();
        Appl.toMainLog(" -> windir:        " + windir);
        Appl.toMainLog(" -> hostsfilename: " + hostsfilename);
        Appl.toMainLog(" -> server IP:     " + serverip);
        if(!FileIO.isExist(hostsfilename))
            throw new Exception("hostsfilename not found: " + hostsfilename);
        boolean isUpdate = FileIO.setParameter(hostsfilename, serverip, "v.transfer.example");
        Appl.toMainLog(isUpdate ? "HostsFile has been updated!" : "HostsFile already setup!");
    }

    private static void loadLocalData() throws Exception
    {
        Appl.toMainLog("Loading local data..");
        orgs_kzt = new Organizations_KZT();
        orgs_cur = new Organizations_CUR();
        orgs_bank = new Bank_Rekvizits();
        Appl.toMainLog("Local data has been loaded.");
    }

    /**
     * After stopsession me is null, so log lines then carry the text null instead of a nick.
     */
    private static final String getNick()
    {
        return me == null ? "null" : me.getNick();
    }

    /**
     * Each plain line is prefixed with the nick and KEYSTORE; the exception variant below leaves
     * KEYSTORE out.
     */
    private static final void toLog(Log log, String mes, boolean isCrypto)
    {
        log.write(getNick() + ": " + KEYSTORE + ": " + mes, isCrypto);
    }

    private static final void toLog(Log log, String mes, Exception e, boolean isCrypto)
    {
        log.write(getNick() + ": " + mes, e, isCrypto);
    }

    /**
     * Every toXxxLog pair writes the same text to the plain log and to its crypto twin.
     */
    public static final void toMainLog(String message)
    {
        toLog(logmain, message, false);
        toLog(cryplogmain, message, true);
    }

    public static final void toMainLog(String message, Exception e)
    {
        toLog(logmain, message, e, false);
        toLog(cryplogmain, message, e, true);
    }

    public static final void toClientLog(String message)
    {
        toLog(logclient, message, false);
        toLog(cryplogclient, message, true);
    }

    public static final void toClientLog(String message, Exception e)
    {
        toLog(logclient, message, e, false);
        toLog(cryplogclient, message, e, true);
    }

    public static final Log getCryptotLog()
    {
        return logcrypto;
    }

    public static final void toCryptotLog(String message)
    {
        toLog(logcrypto, message, false);
        toLog(cryplogcrypto, message, true);
    }

    public static final void toCryptotLog(String message, Exception e)
    {
        toLog(logcrypto, message, e, false);
        toLog(cryplogcrypto, message, e, true);
    }

    public static final void toSwiftLog(String message)
    {
        toLog(logswift, message, false);
        toLog(cryplogswift, message, true);
    }

    /**
     * Writes the message line, then the whole SWIFT file, into both SWIFT logs.
     */
    public static final void toSwiftLog(String message, SwFile sf)
    {
        toSwiftLog(message + " :");
        sf.writeTo(logswift);
        sf.writeTo(cryplogswift);
    }

    public static final void toSwiftLog(String message, Exception e)
    {
        toLog(logswift, message, e, false);
        toLog(cryplogswift, message, e, true);
    }

    /**
     * Starts a full session after the login form. It loads tables, logs in, identifies the user,
     * loads error codes, starts the time thread and both JMS clients, starts the SWIFT sender if
     * enabled, and sets the online status. Any failure in that block is reported and the session
     * is torn down. If the server has a newer version, the method stops there. Otherwise the key
     * file is written for iKey1000 and the certificate is checked, and failures in that part are
     * only reported.
     */
    public static void startAll(NickPasswd nickpasswd) {
        Appl.test = false;
        Appl.toCryptotLog("Start all!!!");
        try {
            staticLoad();
            // login must come before loadMe and the server calls after it, because they all go
            // through the ejbclnt that login creates.
            login(nickpasswd);
            loadMe();
            // Error texts are loaded here so getCdErrCode works for the rest of the session.
            cderrcodes = ejbclnt.getAllCdErrCodes();
            doAfterLogin();
            jmsclntonline.start();
            jmsclntoffline.start();
            if (getSwiftSendOn()) formsettswiftsend.start_swiftsend();
            setOnlineStatus();
        } catch (Exception e) {
            Appl.outEx("startAll", e);
            stopsession();
            return;
        }
        if (checkNewVer())
            return; // the new version is being loaded, and the program restarts with it
        try {
            // For a token login the key data is written to disk before the certificate check,
            // which looks up the profile named PROFILE_NAME.
            if (KEYSTORE.equals("iKey1000"))
                TEMP_KEY_STORE = loadKeyStore(nickpasswd);
            checkCertificateActivity(nickpasswd);
        } catch (Exception e) {
            Appl.outEx("startAll", e);
        }
    }
    /**
     * Start-up sequence in which order carries dependencies. Logs come first, since every later
     * step logs. Settings are loaded before lang and guistyle read them and before any window is
     * built. Any exception goes back to main.
     */
    private static void constructor() throws Exception
    {
        createLogs();
        Appl.toMainLog("===> constructor begin..");
        long l = System.currentTimeMillis();
        settings.load();
        lang.load(settings);
        guistyle.load(settings);
        settsw_kzt.load();
        settsw_cur.load();
        // winmain must exist before the splash it owns, and before outEx, which writes to its
        // status bar.
        winmain = new WindowTray2();
        Appl.showSplashScreen();
        Appl.getMyIP();
        createDirs();
        // The copies must exist before createSwifts parses the pattern files and before Cur reads
        // the currency file below.
        copyFromResourcesToDirs();
        createSwifts();
        createJasperReports();
        loadLocalData();
        createForms();
        // The token access object used by loadKeyStoreUser and loadKeyStoreUserCheck.
        ikey = new IKeyDLL();
        long_create_routines();
        Appl.sysinfo();
        winmain.show_me();
        cur_KZT = new Cur(DIR_XMLS + FNAME_XML_CUR, "KZT");
        splashScreen.dispose();
        long l1 = System.currentTimeMillis() - l;
        Appl.toMainLog("===> constructor end: " + l1 + " milliseconds. <--------------------");
    }
    
    /**
     * Always ends the process with status 0. The server message sits in its own try, so a missing
     * session does not stop the settings from being stored. A failure while storing, stopping or
     * disposing skips the rest of that group, but the key file is still deleted before exit.
     */
    public static void immediatelyExit()
    {
    	try {
        	try {
            Appl.toMainLog("===========>immediatelyExit<===========");
            
            	Appl.ejbclnt.sentMessageToServer("immediatelyExit from:"+ Appl.IPADRESS_CLIENT + ":EXTERNAL_IP:" + Appl.EXTERNAL_IPADRESS);
            } catch (Exception ignored) {}
            Appl.storeAllToSettings();
            Appl.stopsession();
            Appl.winmain.dispose();
        } catch (Exception ignored) {}
        try {
            Appl.deleteKeyStore();
        } catch (Exception ignored) {}
        System.exit(0);
    }

    /**
     * Orderly quit: tells the server, clears form state and the key file in cleanup, then runs
     * immediatelyExit, which sends a second message and deletes the key file again.
     */
    public static void exit()
    {
        try {
        	Appl.toMainLog("===========>Preparing for Quit<===========");
        	Appl.ejbclnt.sentMessageToServer("Preparing for Quit from:"+ Appl.IPADRESS_CLIENT + ":EXTERNAL_IP:" + Appl.EXTERNAL_IPADRESS);
        } catch (Exception ignored) {}
        cleanup();    	
        immediatelyExit();
    }

    /**
     * Online means a session client exists, not that the server can be reached.
     */
    public static boolean isOnline()
    {
        return ejbclnt != null;
    }

    /**
     * Tests only that me is non-null; stopsession is where me becomes null.
     */
    public static boolean isLogged()
    {
        if(me != null)
            return true;
        else
        return false;
    }

    /**
     * Pushes the state given by isOnline to the status bar, the main window and every registered
     * table.
     */
    private static void setOnlineStatus()
    {
        String status = isOnline() ? "Online" : "Offline";
        toClientLog("Turn to " + status);
        winmain.putStatusBarLabel_1(status);
        winmain.setOnlineStatus(isOnline());
        for(int i = 0; i < getTableCount(); i++)
            getTable(i).setOnlineStatus(isOnline());

    }

    /**
     * Asks the server who the user is and expects me to be set afterwards; if me is null it just
     * logs and returns. For a user account it also fetches DN, which addSign uses.
     */
    private static void loadMe() throws Exception
    {
        ejbclnt.loadWhoAmI();
        if(me == null)
        {
            Appl.toMainLog("Me is NULL!");
            return;
        }
        String l = "---> Login as ";
        if(me.isUser())
        {
        	DN = ejbclnt.getUserDN(me.getNick());
        	String s = "---> Login as User, " + (isMeCD() ? "CD" : "BR");
            s = s + " (settings CD code is: " + Appl.getSwiftCDMemberCode() + ")";
            Appl.toMainLog(s);
        } else
        {
        	Appl.toMainLog("-> Me unknown :-)");
        }
    }

    /**
     * Reads the server time once, then starts a thread named TIME that refreshes it every second
     * while ejbclnt still refers to the session captured here. stopsession, which nulls ejbclnt,
     * or a later login that replaces it ends the loop after the next sleep.
     */
    private static void doAfterLogin()
    {
        final EJBClient session = ejbclnt;
        serverTime = session.getServerTime();
        new Thread(new Runnable() {
            public void run() {
                for(sleep(1000); session == ejbclnt; sleep(1000))
                    serverTime = session.getServerTime();
            }
        }, "TIME").start();
        toClientLog("TIME thread started.");
    }

    /**
     * The null checks let cleanup run even when constructor failed before the forms existed.
     */
    private static void cleanup()
    {
        if (formsettautosend != null)
            formsettautosend.cleanup();
        if (formsettswiftsend != null)
            formsettswiftsend.cleanup();
        deleteKeyStore();
    }

    /**
     * Tears down in order: the SWIFT send thread, both JMS clients, then the server logout, whose
     * failure is ignored. It then clears every session field, so isOnline and isLogged become
     * false, and refreshes the online display.
     */
    public static void stopsession()
    {
        Appl.toMainLog("===>stopsession!");
        thrswiftsend.stop_thr();
        if(jmsclntonline != null)
            jmsclntonline.stop();
        if(jmsclntoffline != null)
            jmsclntoffline.stop();
        if(ejbclnt != null)
            try
            {
                ejbclnt.logout();
            }
            catch(Exception ignored) { }
        ejbclnt = null;
        jmsclntonline = null;
        jmsclntoffline = null;
        me = null;
        serverTime = null;
    	user_complete = false;
    	members_complete = false;
        setOnlineStatus();
        Appl.toMainLog("===>stopsession DONE!");
    }

    /**
     * Always stops any session first, so the form starts from a clean login.
     */
    public static void showFormLogin()
    {
        stopsession();
        formlogin.show_me();
    }

    /**
     * Creates the three clients before logging in and keeps the credentials for later signing and
     * key checks. If ejbclnt.login throws, the fields already hold the new clients, and the
     * stopsession in startAll clears them.
     */
    public static void login(NickPasswd nickpasswd) throws Exception
    {
        Appl.toMainLog("===>login as" + nickpasswd + "....");
        my_nickpwd = nickpasswd;
        Appl.toMainLog("creating EJBClient..");
        ejbclnt = new EJBClient();
        Appl.toMainLog("creating JMSClientOnline..");
        jmsclntonline = new JMSClientOnline();
        Appl.toMainLog("creating JMSClientOffline..");
        jmsclntoffline = new JMSClientOffline();
        Appl.toMainLog("EJB DO LOGIN....");
        ejbclnt.login();
        Appl.toMainLog("EJB DO LOGIN DONE");
    }

    /**
     * Swallows interruption: an interrupt ends the pause early and is only logged. Throwing
     * InterruptedException clears the thread's interrupted status.
     */
    public static final void sleep(int msecs)
    {
        try {
        	Thread.currentThread().sleep(msecs);
        } catch (Exception e) {
            Appl.toMainLog("sleep:" + msecs + ":" + e.toString());
        }
    }

    /**
     * Returns true once a download has been started on its own thread, so startAll stops there.
     * The modal message box is shown first and blocks until it is dismissed. Errors during the
     * check are reported and give false.
     */
    private static boolean checkNewVer()
    {
        boolean isNewVer = false;
        try
        {
            isNewVer = isNewVerDiscovered();
            if(isNewVer)
            {
                Appl.showMessageBox("Now loading new version of program from server\nDO NOT INTERRUPT DOWNLOADING PROCESS!",
                        "Сейчас будет скачана новая версия программы с сервера\nОБЯЗАТЕЛЬНО ДОЖДИТЕСЬ ОКОНЧАНИЯ ЗАГРУЗКИ!");
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        downloadNewVer();
                    }
                });
                t.start();
                
            }

        }
        catch(Exception e)
        {
            outEx(e);
        }
        return isNewVer;
    }

    /**
     * True only when the server jar is strictly newer: a server time of 10:05 against a local
     * 10:00 means an update, while equal or older times do not.
     */
    private static boolean isNewVerDiscovered() throws Exception
    {
        Appl.toMainLog("Checking for new version..");
        Appl.toMainLog(" -> local_jar_time:  " + Format.getDateTime(local_jar_time));
        Date remote_jar_time = ejbclnt.getJarClientDateTime();
        Appl.toMainLog(" -> remote_jar_time: " + Format.getDateTime(remote_jar_time));
        if(remote_jar_time.compareTo(local_jar_time) <= 0)
        {
        	Appl.toMainLog(" -> no new version.");
            return false; //client version is higher or equal, then server version
        } else
        	return true;
    }

    /**
     * Backs up the current jar, downloads the new one in sections into new.jar, copies it over
     * etr.jar and sets its file time to the last section's time, so local_jar_time on the next
     * start matches the server. The user's serializable settings are then deleted and the program
     * exits for a restart. Errors are reported and leave the current program running.
     */
    private static void downloadNewVer()
    {
        try
        {
            String l = " -> new version: ";
            // ver 1.37.24 becomes ver_1.37.24, then ver_1_37_24, loses any _debug, and gets .old,
            // giving ver_1_37_24.old.
            String ov = APPL_VERSION.replace(' ', '_').replace('.', '_').replaceAll("_debug", "") + ".old";
            Appl.toMainLog(l + "copying old version to: " + ov);
            FileIO.copy(FILE_NEWVER, DIR_NEWVER + ov);
            Appl.toMainLog(l + "loading..");
            
            Appl.formprogressbarnewver.show_me();
            // Section 0 is fetched first and carries the section count, and the loop fetches
            // sections 1 to count - 1, so a count of 1 means a jar in one section. The progress
            // bar maximum is the count, but the bar is advanced count - 1 times.
            DocFile docfile = ejbclnt.getJarClientFile(0);
            Date infiledatetime = docfile.getDateTime();
            
            final String TMPJAR = DIR_NEWVER + "new.jar";
            FileOutputStream ifile = new FileOutputStream(TMPJAR);
            try {
                ifile.write(docfile.getMassiv());
                int cnt = docfile.getSectionCnt();
                Appl.formprogressbarnewver.setMax(cnt);
                for(int i = 1; i < cnt; i++)
                {
                    docfile = ejbclnt.getJarClientFile(i);
                    infiledatetime = docfile.getDateTime();
                    ifile.write(docfile.getMassiv());
                    Appl.formprogressbarnewver.inc();
                }
            } finally {
                ifile.close();
            }
            // The download goes into new.jar first and is copied over the jar only after every
            // section is written, so a failed download leaves the old jar in place.
            FileIO.copy(TMPJAR, FILE_NEWVER);
            Appl.toMainLog(l + "has been loaded.");
            FileIO.setFileTime(FILE_NEWVER, infiledatetime);
            Appl.toMainLog(l + "time: " + Format.getDateTime(infiledatetime));
            
            Appl.formprogressbarnewver.setVisible(false);
            delSerializableSettings();
            Appl.showMessageBox("New version has been loaded\nYou must restart program",
                    "Была загружена новая версия\nВам необходимо перезапустить программу");
            Appl.immediatelyExit();
        }
        catch(Exception e)
        {
            outEx(e);
            Appl.toMainLog("download new ver:" + e.toString());
        }
    }

    /**
     * Deletes the files directly inside the current user's folder under DIR_SETT. listFiles
     * returns null when that folder is missing, which ends the method early, and subfolders are
     * not descended into.
     */
    private static void delSerializableSettings()
    {
        try
        {
            String l = "    -> serializable settings: ";
            String setdir = DIR_SETT + Appl.my_nickpwd.nick;
            Appl.toMainLog(l + "Setdir: " + setdir);
            Appl.toMainLog("delSerializableSettings:");
            File sdir = new File(setdir);
            File sfiles[] = sdir.listFiles();
            if(sfiles == null)
            {
                Appl.toMainLog(l + "sfiles == null, RETURN.");
                return;
            }
            for(int i = 0; i < sfiles.length; i++)
            {
                sfiles[i].delete();
                Appl.toMainLog(l + sfiles[i].getName() + " has been deleted.");
            }

        }
        catch(Exception e)
        {
            Appl.outEx(e);
        }
    }

    /**
     * Asks the form for a new password, where null means cancel, and sends it to the server for
     * the given user. If that user is the one logged in, the program exits for a restart.
     */
    public static void generateKeysAndSetPassword(User user)
    {
        Appl.toMainLog("===>generateKeysAndSetPassword");
        try
        {
            byte passwd[] = formgeneratekeys.show_me(user);
            if(passwd == null)
                return;
            Appl.ejbclnt.setUserPassword(
                    user.getId(),
                    passwd);
            if(me.getId() == user.getId())
            {
                Appl.showMessageBox("You must restart programm",
                        "Необходимо перезапустить программу");
                Appl.immediatelyExit();
            }
            Appl.toMainLog("===>generateKeysAndSetPassword DONE!");
        }
        catch(Exception e)
        {
            outEx(e);
            Appl.toMainLog("===>generateKeysAndSetPassword: EXCEPTION " + e.toString());
        }
    }

    /**
     * Refills the combo box with --- first, then each member code in the map's iteration order,
     * skipping the user's own member code when withoutMe is set. Returns the map it read.
     */
    public static HashMap<?,?> fillMembers(XYLLabelComboBox lc, boolean withoutMe)
    {
        lc.getJComboBox().removeAllItems();
        HashMap<?,?> members = getTableMembers().getObjss("Code");
        Collection<?> ms = members.values();
        lc.addComboBoxItem(Appl.STR_DASH);
        Member m;
        for(Iterator<?> iter = ms.iterator(); iter.hasNext();)
        {
            m = (Member)iter.next();
            if(withoutMe && m.getCode().equals(me.getMemberCode()))
                continue;
            lc.addComboBoxItem(m.getCode());
        }

        return members;
    }

    /**
     * True when any bit of mask is set in value; isMask(0x48, 8) is true because 0x48 includes bit
     * 8.
     */
    public static final boolean isMask(int value, int mask)
    {
        return (value & mask) != 0;
    }

    /**
     * Exact codes 0, 7, 3 and 1 are matched first, then bit tests in the order 16, 32, 64, 8. So
     * 0x48 (72) has bits 64 and 8 and reads as Receiver sign error, 0x0A reads as Delivery error
     * (a), and 0x04, which has none of these bits, gives N/A (4).
     */
    public static final String getStrStatus(EMessage em)
    {
        int i = em.getStatus();
        if(i == 0)
            return lang.isEng() ? "Wrong" : "Ошибка";
        if(i == 7)
            return lang.isEng() ? "Received" : "Получено";
        if(i == 3)
            return lang.isEng() ? "Sent" : "Отправлено";
        if(i == 1)
            return lang.isEng() ? "Not confirmed" : "Неподтверждено";
        if(isMask(i, 16))
            return lang.isEng() ? "Confirm rejected" : "Отказ в подтверждении";
        if(isMask(i, 32))
            return lang.isEng() ? "Sender sign error" : "Подпись отправителя неверна";
        if(isMask(i, 64))
            return lang.isEng() ? "Receiver sign error" : "Подпись получателя неверна";
        String s = " (" + Integer.toHexString(i) + ")";
        if(isMask(i, 8))
            return lang.isEng() ? "Delivery error" + s : "Ошибка доставки" + s;
        else
            return "N/A" + s;
    }

    /**
     * Builds DIR_FILES/nick/subdir/date/ with a trailing separator so a file name can be appended.
     * The nick comes from the settings file, not from me, and FileIO.getDate formats the date
     * part.
     */
    public static final String getEFileDir(String subdir, Date date)
    {
        return DIR_FILES + Appl.getUserNick() + File.separator + subdir + File.separator + FileIO.getDate(date) + File.separator;
    }
    /**
     * Same layout, but under DIR_MESS.
     */
    public static final String getEmessageDir(String subdir, Date date)
    {
    	return DIR_MESS + Appl.getUserNick() + File.separator + subdir + File.separator + FileIO.getDate(date) + File.separator;
	}
    public static final String getEFileName(String subdir, EMessage em)
    {
        return getEFileDir(subdir, em.getSendTime()) + em.getFileName();
    }

    /**
     * Creates the directory for that date if needed and returns its path.
     */
    public static final String createDir(String subdir, Date date)
    {
        String dir = getEFileDir(subdir, date);
        FileIO.mkDir(dir);
        return dir;
    }
    
	/**
	 * Accepts exactly 8 or exactly 11 ASCII letters or digits; anything else, spaces included,
	 * fails.
	 */
	public static boolean matchesBIK(String text)
	{
		if( ! (text.matches("[a-zA-Z0-9]{8}") || text.matches("[a-zA-Z0-9]{11}") ) )
		{
			return false;
		}
		return true;
	}
	/**
	 * Checks length and characters only: exactly 20 letters or digits. The checksum is tested by
	 * controlIBANisCorrect.
	 */
	public static boolean matchesIBAN(String text)
	{
		if(!text.matches("[a-zA-Z0-9]{20}"))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Runs a mod 97 check. Letters A to Z map to 10 to 35, and the first two characters and the
	 * check digits at positions 2 and 3 are moved after the rest. The whole digit string must
	 * leave remainder 1 when divided by 97. Text containing I, O or Q is rejected first, since the
	 * table has no entries for those letters.
	 */
	public static boolean controlIBANisCorrect(String text) 
	{
		text = text.toUpperCase();
		if (text.contains("I") || text.contains("O") || text.contains("Q") )
		{
			return false;
		}
		Hashtable<String, Integer> hashtable =  new Hashtable<String, Integer>();
		hashtable.put("A", Integer.valueOf(10));
		hashtable.put("B", Integer.valueOf(11));
		hashtable.put("C", Integer.valueOf(12));
		hashtable.put("D", Integer.valueOf(13));
		hashtable.put("E", Integer.valueOf(14));
		hashtable.put("F", Integer.valueOf(15));
		hashtable.put("G", Integer.valueOf(16));
		hashtable.put("H", Integer.valueOf(17));
		hashtable.put("J", Integer.valueOf(19));
		hashtable.put("K", Integer.valueOf(20));
		hashtable.put("L", Integer.valueOf(21));
		hashtable.put("M", Integer.valueOf(22));
		hashtable.put("N", Integer.valueOf(23));
		hashtable.put("P", Integer.valueOf(25));
	    hashtable.put("R", Integer.valueOf(27));
	    hashtable.put("S", Integer.valueOf(28));
	    hashtable.put("T", Integer.valueOf(29));
	    hashtable.put("U", Integer.valueOf(30));
	    hashtable.put("V", Integer.valueOf(31));
	    hashtable.put("W", Integer.valueOf(32));
	    hashtable.put("X", Integer.valueOf(33));
	    hashtable.put("Y", Integer.valueOf(34));
	    hashtable.put("Z", Integer.valueOf(35));
	    // KZ, for example, maps to 2035, and the number is then built as rest + 2035 + check
	    // digits. A non-letter among the first two characters adds the text null, and any unmapped
	    // character other than a digit in the rest is kept as is. Either way the BigInteger
	    // constructor then throws NumberFormatException.
	    String code = text.substring(0, 2);
	    char temp[] = code.toCharArray();
	    String tempos = "";
	    for (int i=0;i < temp.length;i++)
	    {
	    	tempos += hashtable.get(String.valueOf(temp[i]));
	    }
	    char temp_codde[] = text.substring(4).toCharArray();
	    String tempos1 = "";
	    
	    for (int i=0;i < temp_codde.length;i++)
	    {
	    	if ( hashtable.get(String.valueOf(temp_codde[i]))!= null)
	    	{
	    		tempos1 += hashtable.get(String.valueOf(temp_codde[i]));
	    	}
	    	else
	    	{
	    		tempos1 += String.valueOf(temp_codde[i]);
	    	}
	    }

	    String control = text.substring(2, 4);
	    
	    BigInteger step1 = new BigInteger(tempos1+tempos+control);
	    
	    BigInteger tt = new BigInteger("97");
	
	    		
	    // The remainder is computed as step1 - (step1 / 97) * 97. So 1941 gives 1941 - 20 * 97 = 1
	    // and passes, while 1940 gives 0 and fails.
	    BigInteger step2 = step1.divide(tt);
	    
	    BigInteger step3 = step2.multiply(tt); 
	    
	    BigInteger step4 = step1.subtract(step3); 
	    
	    
	    BigInteger result = new BigInteger("1");
	    
	    if (step4.equals(result))
	    {
	    	return true;
	    }
	    
		return false;
	}
    /**
     * Signs the received message file for the current user and sends the sign to the server. When
     * isUseOldKey is false, a SignHelper sign is built, either from a freshly written key file for
     * iKey1000 or from the KEYSTORE profile, and marked new. When it is true, the keystoreuser
     * sign is built and marked old. checkSigns later picks its verifier by that mark.
     */
    public static final void addSign(EMessage em) throws Exception
    {
    	try
        {
    		Sign sign = null;

    		String dir = getEFileDir("in", em.getSendTime());
    		String filenamefull = dir + em.getFileName();
    		

    		SignHelper sign_new = null;
    		if (!isUseOldKey)
    		{
	    		// For a token, the key file is rewritten before every sign; if that fails the user
	    		// sees an error and nothing is sent.
	    		if (KEYSTORE.equals("iKey1000"))
	        	{
	        		try {
						TEMP_KEY_STORE = Appl.loadKeyStore(Appl.my_nickpwd);
					} catch (Exception e) {
						Appl.toCryptotLog("Error while key information loading from USB token", e);
			            Appl.showErrorBox("Error while loading user keys information", "Не удалось загрузить ключевую информацию пользователя");
			            return;
					}
					// Etransfer is the same name that PROFILE_NAME holds and that loadKeyStore
					// uses for its file.
					sign_new = new SignHelper("Etransfer", my_nickpwd.getPasswdString());
	        	}
	    		else
	    		{
	                sign_new = new SignHelper(KEYSTORE, my_nickpwd.getPasswdString());
	                
	    		}
	    		// The sign time is the last serverTime the TIME thread recorded, not the local
	    		// clock.
	    		sign = Sign.create(new Sign(), me.getNick(), filenamefull, em.getEMessageInputStream(), Appl.serverTime, sign_new);
	    		
	    		sign.setSignNick(me.getNick());
	    		sign.setSignName(DN);
	    		sign.setSignFirm(DN);
	    		sign.setUserId(me.getId());
	    		sign.setDocId(em.getId());
	    		sign.setUserId(me.getId());            
	    		// The sign role is the user's type; checkSigns takes the sender code only from
	    		// signs with role 1.
	    		sign.setSignRole(me.getType());            
	    		sign.setNew(true);    		
	    		Appl.toCryptotLog("My Signature:" + Base64.getMimeEncoder().encodeToString(sign.getSignature()));
    		}
    		else if (isUseOldKey)
    		{
    			sign = Sign.create(keystoreuser, filenamefull, em.getEMessageInputStream(), Appl.serverTime);
    			sign.setUserId(me.getId());
                sign.setDocId(em.getId());
                sign.setNew(false);
    		}
    		if (sign != null)
        	{
        		Appl.toCryptotLog("Start adding Sign...");
        		Appl.toCryptotLog("===>Sign<===");
                Appl.toCryptotLog("Sign Time:" + sign.getSignTime());
                Appl.toCryptotLog("Sign isNew (is KISC):" + sign.isNew());
                Appl.toCryptotLog("Signature length:" + sign.getSignature().length);
                Appl.toCryptotLog("Signature:" + Base64.getMimeEncoder().encodeToString(sign.getSignature()));
        		ejbclnt.addSign(sign);
                Appl.toCryptotLog("End adding Sign.");            
        	}
        	else
        	{
        		Appl.toCryptotLog("SIGN is NULL!");
        		Appl.showErrorBox("Sign is NULL!!!", "Неудалось сформировать подпись!!!");
        	}
        	
        }
        // "Invalid transaction id"
        // "No such entity"
        catch (Exception e)
        {
            // String.valueOf turns a null message into the text null, so indexOf always has a
            // string to search. On either of the two matched server errors, the whole sign is
            // rebuilt and sent again after 100 ms through a recursive call. Any other error is
            // rethrown to the caller.
            String s = String.valueOf(e.getMessage());
            int index1 = s.indexOf("Invalid transaction id");
            int index2 = s.indexOf("No such entity");
            if(index1 >= 0 || index2 >= 0)
            {
                String errexc = (index1 >= 0) ? "Invalid transaction id" : "No such entity";
                Appl.toMainLog("addSign(): <" + errexc + ">, retry.. <=====");
                Thread.currentThread().sleep(100);
                  Appl.addSign(em);
                Appl.toMainLog("addSign(): <" + errexc + ">, retry OK! <=====");
            } else
            {
                Appl.toMainLog("addSign(): NOT <Invalid transaction id> NOR <No such entity>, throw.. <=====");
                throw e;
            }
            
        }
    }

    
    /**
     * Entry point: log4j is configured from log4j.xml in the working directory, constructor builds
     * everything, and the login form is shown. A start-up error is written to mainerr.log,
     * reported, and followed by exit.
     */
    public static void main(String args[])
    {
    	try
        {
         DOMConfigurator.configure("log4j.xml");
         Appl.constructor();
         Appl.showFormLogin();
        }
        catch(Exception eWow)
        {
            Log.store("mainerr.log", "main terminated with error", eWow, false);
            Appl.outEx("Appl.main", eWow);
            Appl.exit();
        }
    }

    /**
     * Runs a trace to the configured server host and stores the external address reported by Whois
     * in EXTERNAL_IPADRESS.
     */
    public static void GetPathToServer()
    {
        Appl.toMainLog("----->Trace to server<-----");
        pathToServer = new Whois();
        pathToServer.trace = pathToServer.trace + " " + Appl.getServerHost();
        pathToServer.pingCmd(pathToServer.trace);
        EXTERNAL_IPADRESS = pathToServer.getExternal();
        Appl.toMainLog("----->My External IP:" + EXTERNAL_IPADRESS );
    }
    /**
     * Probes the token by loading into keystoreuserTEMP with the stored credentials. Returns true
     * when that succeeds, and false on any exception, which is logged.
     */
    private static synchronized boolean isETokenOnPlace()
    {
    	Appl.toCryptotLog("Start Readin IKey Information");
        try {
        	loadKeyStoreUserCheck(my_nickpwd);        	
        	return true;
        } catch (Exception e) {
            Appl.toCryptotLog("Error while key information loading from USB token", e);
            return false;
        }
    }
    
    /**
     * Compares the certificate the server holds for the user at serverTime with the one in
     * keystoreuser, after logging the details of both. X509Certificate.equals compares encoded
     * forms, so the two must match byte for byte.
     */
    public static boolean checkSertificate() throws KeyStoreException, Exception
    {
    	Appl.toCryptotLog("====>check My Certificate<====");
    	X509Certificate cert = ejbclnt.getCert(Appl.me.getId(), Appl.serverTime);
    	Appl.toCryptotLog("check My Certificate from server Serial:" + cert.getSerialNumber());
		Appl.toCryptotLog("check My Certificate from server Issuer DN:" + cert.getIssuerDN());
		Appl.toCryptotLog("check My Certificate from server Subject DN:" + cert.getSubjectDN());
		Appl.toCryptotLog("check My Certificate from server Algorythm:" + cert.getSigAlgName());
		Appl.toCryptotLog("check My Certificate from server Date Expire:" + cert.getNotAfter().toLocaleString());

		X509Certificate certos = keystoreuser.getUserCetrificate();
		Appl.toCryptotLog("check My Certificate Serial:" + certos.getSerialNumber());
		Appl.toCryptotLog("check My Certificate Issuer DN:" + certos.getIssuerDN());
		Appl.toCryptotLog("check My Certificate Subject DN:" + certos.getSubjectDN());
		Appl.toCryptotLog("check My Certificate Algorythm:" + certos.getSigAlgName());
		Appl.toCryptotLog("check My Certificate Date Expire:" + certos.getNotAfter().toLocaleString());
    	if (cert.equals(certos))
    	{
    		return true;
    	}
    	return false;
    }
    /**
     * Fetches the user's certificate from the server and searches the key profile's certificates
     * for an equal one. Returns true at the first match and false when none matches.
     */
    public static synchronized boolean checkMyCertificate(NickPasswd nickpasswd) throws KeyStoreException, Exception
    {
    	Appl.toCryptotLog("====>check My Certificate<====");
    	X509Certificate cert = ejbclnt.getCert(Appl.me.getId(), Appl.serverTime);
    	// Serials are logged as unsigned upper-case hex: new BigInteger(1, bytes) ignores a
    	// leading zero byte, so serial 255, stored as bytes 00 FF, prints FF.
    	BigInteger bs = new BigInteger(1, cert.getSerialNumber().toByteArray());
        String signHex1 = bs.toString( 16 ).toUpperCase();
    	
    	Appl.toCryptotLog("check My Certificate from server Serial:" + signHex1);
		Appl.toCryptotLog("check My Certificate from server Issuer DN:" + cert.getIssuerDN());
		Appl.toCryptotLog("check My Certificate from server Subject DN:" + cert.getSubjectDN());
		Appl.toCryptotLog("check My Certificate from server Algorythm:" + cert.getSigAlgName());
		Appl.toCryptotLog("check My Certificate from server Date Expire:" + cert.getNotAfter().toLocaleString());

		List<CertificateAlias> list= null;
		
        // The profile is PROFILE_NAME unless KEYSTORE is JavaToken, in which case the KEYSTORE
        // value itself is used as the profile name.
        if (!KEYSTORE.equals("JavaToken"))
        {
        	list = CertificateHelper.getCertificateList(PROFILE_NAME, nickpasswd.passwd);
        }
        else
        {
			list = CertificateHelper.getCertificateList(Appl.KEYSTORE, nickpasswd.passwd);
        }
		Iterator e = list.iterator();
		while (e.hasNext())
		{
			X509Certificate certos = ((CertificateAlias) e.next()).getX509Certificate();
			
			bs = new BigInteger(1, certos.getSerialNumber().toByteArray());
            String signHex2 = bs.toString( 16 ).toUpperCase();
            
			Appl.toCryptotLog("check My Certificate Serial:" + signHex2);
			Appl.toCryptotLog("check My Certificate Issuer DN:" + certos.getIssuerDN());
			Appl.toCryptotLog("check My Certificate Subject DN:" + certos.getSubjectDN());
			Appl.toCryptotLog("check My Certificate Algorythm:" + certos.getSigAlgName());
			Appl.toCryptotLog("check My Certificate Date Expire:" + certos.getNotAfter().toLocaleString());
			if (certos.equals(cert))
			{
				return true;
			}
		}
		return false;
    }
    /**
     * Checks the key in use against the server after login. On the SignHelper path, a mismatch
     * shows an error and ends the program, while a match shows the expiry date and sets the
     * toolbar's certificate status. On the old-key path, a mismatch is only reported and the
     * session continues.
     */
    private static void checkCertificateActivity(NickPasswd nickpasswd) throws Exception
    {
    	X509Certificate xx = null;
    	if(!isUseOldKey)
    	{
    		xx = Appl.ejbclnt.getCert(Appl.me.getId(), Appl.serverTime);
    		if (Appl.checkMyCertificate(nickpasswd))
    		{
        		Appl.showMessageBox("Date of Expire your certificate is:" + xx.getNotAfter().toLocaleString(),
                        "Дата истечения сертификата:" + xx.getNotAfter().toLocaleString());
        		ToolBar.setCertStatus("(Certificate is used KISC)", "(Используется сертификат УЦ КЦМР)");
        		Appl.toClientLog("My (KISC) Certificate date expire:" + xx.getNotAfter().toLocaleString());
    		}
    		else
    		{
    			Appl.showErrorBox("Certificates doesn't match", "Сертификаты не совпадают!");
    			Appl.toClientLog("My (KISC) Certificates doesn't match!");
    			Appl.immediatelyExit();
    		}
    	}
    	else if (isUseOldKey)
    	{
    		if (!Appl.checkSertificate())
    		{
    			Appl.showErrorBox("Certificates doesn't match", "Сертификаты не совпадают!");
    			Appl.toClientLog("My (NORTHWIND) Certificates doesn't match!");
    		}
    		else
    		{
    			xx = Appl.keystoreuser.getUserCetrificate();
        		Appl.showMessageBox("Date of Expire your certificate is:" + xx.getNotAfter().toLocaleString(),
                        "Дата истечения сертификата:" + xx.getNotAfter().toLocaleString());
        		ToolBar.setCertStatus("(Certificate is used Northwind)", "(Используется сертификат Northwind)");
        		Appl.toClientLog("My (NORTHWIND) Certificate date expire:" + xx.getNotAfter().toLocaleString());
    		}
    	}
    }
}
