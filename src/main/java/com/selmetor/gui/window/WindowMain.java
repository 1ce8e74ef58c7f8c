/*
 * Builds the main window's menu bar, binds each menu item to an action (mostly with a keyboard
 * shortcut) that calls static members of Appl, and switches items on or off by login state and
 * user role. The constructor runs menuInit, which fills the menus, preselects the language and
 * style radio items from current settings and ends by calling setMenuActions, and then applies
 * saved bounds. After login or logout setOnlineStatus rewrites the title and enables items,
 * calling setupMenus for the role-specific limits only while online. show_me refreshes labels and
 * style before showing the window.
 */
package com.selmetor.gui.window;

import com.selmetor.application.Appl;
import com.selmetor.gui.GUI;
import com.selmetor.gui.lang.LCheckBoxMenuItem;
import com.selmetor.gui.lang.LMenu;
import com.selmetor.gui.lang.LMenuItem;
import com.selmetor.gui.lang.LRadioButtonMenuItem;
import com.selmetor.gui.lang.LangStore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JRadioButtonMenuItem;

public class WindowMain extends Window {
	private static final String DEBUG = "(DEBUG)";
	
	private LMenu              m_connection = new LMenu("Connection", "Соединение");
	private LMenuItem            mi_login     = new LMenuItem("Login to system", "Войти в систему");
	private LMenuItem            mi_conn_settings = new LMenuItem("Connection parameters", "Параметры соединенения");
	private LMenuItem            mi_close     = new LMenuItem("Exit", "Завершить работу");

	private LMenu              m_views     = new LMenu("View", "Просмотр");
	private LMenuItem            mi_incoming = new LMenuItem("Incoming", "Входящие");
	private LMenuItem            mi_outgoing = new LMenuItem("Outgoing", "Исходящие");
	private LMenuItem            mi_members = new LMenuItem("Members", "Участники");
	private LMenuItem            mi_users = new LMenuItem("Users", "Пользователи");
	private LMenuItem            mi_accounts = new LMenuItem("Accounts", "Счета");
	
	private LMenu              m_actions = new LMenu("Actions", "Действия");
	private LMenu                mi_createDocument = new LMenu("Create document", "Создать документ");
	private LMenuItem              mi_createDocumentP01 = new LMenuItem("Pay KZT", "Платежка KZT");
	private LMenuItem              mi_createDocumentF01 = new LMenuItem("Pay CURRENCY", "Платежка ВАЛЮТА");
	private LMenuItem              mi_createDocumentP10 = new LMenuItem("Extraction", "Запрос остатков по счетам");
	private LMenu                mi_filterdate = new LMenu("Set date filter", "Установить фильтр по дате");
	private LMenuItem              mi_filterdateI = new LMenuItem("On incoming", "На входящие");
	private LMenuItem              mi_filterdateO = new LMenuItem("On outgoing", "На исходящие");
	private LMenuItem            mi_generatekeys = new LMenuItem("Generate keys", "Сгенерировать ключи");
	                                                    
	private LMenu              m_settings  = new LMenu("Settings", "Настройки");
	private LMenu                sm_language = new LMenu("Language", "Язык");
	private LRadioButtonMenuItem         mi_eng = new LRadioButtonMenuItem("English", "Английский"); 
	private LRadioButtonMenuItem         mi_rus = new LRadioButtonMenuItem("Russian", "Русский"); 
	private LMenu                sm_guistile = new LMenu("Style", "Стиль");
	private LRadioButtonMenuItem           mi_styleWIN = new LRadioButtonMenuItem("Windows", "Windows"); 
	private LRadioButtonMenuItem           mi_styleMETAL = new LRadioButtonMenuItem("Metal", "Metal"); 
	private LCheckBoxMenuItem    mi_saveSettings = new LCheckBoxMenuItem("Save settings", "Сохранять настройки");
	private LMenuItem            mi_autosend = new LMenuItem("Autosend", "Автопересылка");
	private LMenuItem            mi_swiftsend = new LMenuItem("SWIFT send", "SWIFT пересылка");
	private LMenuItem            mi_ownorgsettings_kzt = new LMenuItem("Own organization settings (KZT)", "Настройки своей организации для операций в KZT");
	private LMenuItem            mi_ownorgsettings_cur = new LMenuItem("Own organization settings (CUR)", "Настройки своей организации для операций в ВАЛЮТЕ");
	private LMenuItem            mi_alienorgs_kzt = new LMenuItem("Organization directory (KZT)", "Справочник организаций для операций в KZT");
	private LMenuItem            mi_alienorgs_cur = new LMenuItem("Organization directory (CUR)", "Справочник организаций для операций в ВАЛЮТЕ");
	private LMenuItem            mi_bank = new LMenuItem(" Bank directory (Kazakhstan)", "Справочник банков Казахстан");
	
	private LMenuItem          mi_about = new LMenuItem("About", "О программе");
	
	private static final  String titleSuffix = "";
	private static final String titleEnglish = "Client's Workplace of system paylink.example"+ titleSuffix;
	private static final String titleRussian = "Рабочее место участника системы paylink.example"+ titleSuffix;
	
	public WindowMain() {
		super(titleEnglish, titleRussian);
		designing();
	}

	
	/**
	 * Opens the same about box as the About menu item's action.
	 */
	public void mi_about_act1() {
		Appl.showAboutBox();
	}
	
	@SuppressWarnings("serial")
	@Override
	protected void setMenuActions() {
		// Each item gets an AbstractAction plus a key code and modifier mask through
		// setHotKeyAction; the action body only opens a form or table held by Appl.
		mi_login.setHotKeyAction(new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.showFormLogin(); }}, KeyEvent.VK_L, KeyEvent.ALT_MASK);
		mi_conn_settings.setHotKeyAction(new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.formconnparams.show_me(); }}, KeyEvent.VK_P, KeyEvent.ALT_MASK);
		mi_close.setHotKeyAction(new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.exit(); }}, KeyEvent.VK_X, KeyEvent.ALT_MASK);
	
	
		// Views use Ctrl, so Ctrl+O (outgoing) and Alt+O (organization directory) do not collide.
		mi_incoming.setHotKeyAction(new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.getTableIncoming().show_me(); }}, KeyEvent.VK_I, KeyEvent.CTRL_MASK);
		mi_outgoing.setHotKeyAction(new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.getTableOutgoing().show_me(); }}, KeyEvent.VK_O, KeyEvent.CTRL_MASK);
		mi_members.setHotKeyAction(new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.getTableMembers().show_me(); }}, KeyEvent.VK_M, KeyEvent.CTRL_MASK);
		mi_users.setHotKeyAction(new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.getTableUsers().show_me(); }}, KeyEvent.VK_U, KeyEvent.CTRL_MASK);
		mi_accounts.setHotKeyAction(new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.formaccounts.show_me(); }}, KeyEvent.VK_A, KeyEvent.ALT_MASK);
		mi_generatekeys.setHotKeyAction(new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.generateKeysAndSetPassword(Appl.me); }}, KeyEvent.VK_G, KeyEvent.ALT_MASK);
		
		// The three document shortcuts are Alt+1, Alt+2 and Alt+3; the third calls process_new
		// instead of show_new.
		mi_createDocumentP01.setHotKeyAction(new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.formP01.show_new(); }}, KeyEvent.VK_1, KeyEvent.ALT_MASK);
		mi_createDocumentF01.setHotKeyAction(new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.formF01.show_new(); }}, KeyEvent.VK_2, KeyEvent.ALT_MASK);
		mi_createDocumentP10.setHotKeyAction(new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.formP10.process_new(); }}, KeyEvent.VK_3, KeyEvent.ALT_MASK);
		
		// Both date filters open the same date-range form, passing the table the filter applies
		// to.
		mi_filterdateI.setHotKeyAction(new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.formdaterange.show_me(Appl.getTableIncoming()); }}, KeyEvent.VK_4, KeyEvent.ALT_MASK);
		mi_filterdateO.setHotKeyAction(new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.formdaterange.show_me(Appl.getTableOutgoing()); }}, KeyEvent.VK_5, KeyEvent.ALT_MASK);
		
		// One action serves both language items: it passes true to setLang when the event's action
		// command equals the English item's current text, false otherwise, then relabels the main
		// window through Appl.winmain.
		Action langaction = new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.lang.setLang(e.getActionCommand().equals(mi_eng.getText())); Appl.winmain.setLanguage(); }};
		mi_eng.setHotKeyAction(langaction, KeyEvent.VK_E, KeyEvent.ALT_MASK);
		mi_rus.setHotKeyAction(langaction, KeyEvent.VK_R, KeyEvent.ALT_MASK);
		
		// Style items have no shortcut; the action command is passed unchanged to
		// Appl.setAndUpdateGUIStyle, and both labels read the same in either language.
		ActionListener stylelistener = new ActionListener() { @Override
		public void actionPerformed(ActionEvent e) { Appl.setAndUpdateGUIStyle(e.getActionCommand()); }};
		mi_styleWIN.addActionListener(stylelistener);
		mi_styleMETAL.addActionListener(stylelistener);

		mi_autosend.setHotKeyAction(new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.formsettautosend.show_me(); }}, KeyEvent.VK_T, KeyEvent.ALT_MASK);
		mi_swiftsend.setHotKeyAction(new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.formsettswiftsend.show_me(); }}, KeyEvent.VK_W, KeyEvent.ALT_MASK);
		mi_ownorgsettings_kzt.setHotKeyAction(new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.formorganization_kzt.show_me(); }}, KeyEvent.VK_F, KeyEvent.ALT_MASK);
		// The CUR variants reuse the KZT letters (F, O) with Ctrl+Alt instead of Alt alone.
		mi_ownorgsettings_cur.setHotKeyAction(new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.formorganization_cur.show_me(); }}, KeyEvent.VK_F, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK);
		mi_alienorgs_kzt.setHotKeyAction(new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.formpaymembers_kzt.show_me(); }}, KeyEvent.VK_O, KeyEvent.ALT_MASK);
		mi_alienorgs_cur.setHotKeyAction(new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.formpaymembers_cur.show_me(); }}, KeyEvent.VK_O, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK);
		mi_bank.setHotKeyAction(new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.formbank.show_me(); }}, KeyEvent.VK_B, KeyEvent.CTRL_MASK);
		
		// Ctrl+Alt+A, since Alt+A already opens the accounts form.
		mi_about.setHotKeyAction(new AbstractAction() { @Override
		public void actionPerformed(ActionEvent e) { Appl.showAboutBox(); }}, KeyEvent.VK_A, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK);
	}
	
	
	/**
	 * The menu is built before the bounds are applied.
	 */
	private void designing() {
		menuInit();
		setBoundsFromSettings();
	}

	/**
	 * Reloads stored settings and reapplies the window bounds from them.
	 */
	public void staticLoad() {
		loadSettings();
		setBoundsFromSettings();
	}

	
	/**
	 * Role-based restrictions. Items left by an earlier role are first restored, then disabled or
	 * relabelled for the current role.
	 * Plain users, the final else, lose only the Users view.
	 */
	private void setupMenus() {
		mi_incoming.setText(new LangStore("Incoming", "Входящие"));
		mi_incoming.setEnabled(true);
		mi_outgoing.setEnabled(true);
		mi_users.setEnabled(true);
		mi_accounts.setEnabled(true);
		mi_createDocument.setEnabled(true);
		mi_filterdate.setEnabled(true);
		mi_swiftsend.setEnabled(true);
		// Administrators lose both document views, document creation, date filters and accounts,
		// but keep the Users view.
		if (Appl.me.isAdministrator()) {
			                   mi_incoming.setEnabled(false);
			                   mi_outgoing.setEnabled(false);
			mi_createDocument.setEnabled(false);
			mi_filterdate    .setEnabled(false);
			mi_accounts      .setEnabled(false);
		} else if (Appl.me.isConfirmer()) {
			                   // Confirmers keep the incoming view under a new label, e.g. "To
			                   // confirm", and lose outgoing, users, creation and filters;
			                   // accounts and SWIFT send stay enabled.
			                   mi_incoming.setText(new LangStore("To confirm", "На подтверждение"));
			                   mi_outgoing.setEnabled(false);
			                   mi_users   .setEnabled(false);
			mi_createDocument.setEnabled(false);
			mi_filterdate    .setEnabled(false);
		} else if (Appl.me.isObserver()) {
			               // Observers may still view incoming, outgoing and accounts but cannot
			               // create, filter, change sending settings or see users.
			               mi_autosend.setEnabled(false);
			                  mi_swiftsend.setEnabled(false);
			mi_createDocument.setEnabled(false);
			mi_filterdate    .setEnabled(false);
			mi_users         .setEnabled(false);
		} else mi_users      .setEnabled(false);
	}
	
	
	/**
	 * Shows the logged-in identity in the title when online and the plain title otherwise, then
	 * sets which items work for that state and role.
	 */
	public void setOnlineStatus(boolean isOnline) {
		if (isOnline) {
			// With nick N, member code C and type string T, a user gets "N:C (T, CD)" when
			// Appl.isMeCD() is true and "N:C (T, BR)" otherwise; other types get "N:C (T)".
			String s = Appl.me.getNick() +":"+ Appl.me.getMemberCode() +" ("+ Appl.me.getTypeStr();
			if (Appl.me.isUser()) s = s + ( Appl.isMeCD() ? ", CD" : ", BR"); 
			    		   s = s + ")";
			setTitleAdditional(new LangStore(s));
		} else setTitleMain();
		
		m_actions.setEnabled(true);
		// Autosend is switched off here on every status change, online or not.
		mi_autosend.setEnabled(false);

		// Document creation and the toolbar need all three: online, not an administrator, and not
		// CD; e.g. an online observer that is not CD gets true here.
		boolean useronline = isOnline && !Appl.me.isAdministrator() && !Appl.isMeCD();
		mi_createDocumentP01.setEnabled(useronline);
		mi_createDocumentF01.setEnabled(useronline);
		mi_createDocumentP10.setEnabled(useronline);
		// For observers this is overridden below, after setupMenus, so the toolbar ends disabled.
		toolbar.setEnabledStatuses(useronline);
		
		
		// Login is offered only while offline.
		mi_login     .setEnabled(!isOnline);
		// Role limits are applied only when online; going offline leaves whatever setupMenus set
		// last, apart from the items set above.
		if (isOnline) {
			setupMenus();
			if (Appl.me.isObserver()) toolbar.setEnabledStatuses(false);
		}
	}

	@Override
	protected void menuInit() {

		// Clears the bar's top-level menus so a repeated call does not append a second set.
		menubar.removeAll();
		menubar.add(m_connection);
			m_connection.add(mi_login);
			m_connection.add(mi_conn_settings);
			m_connection.addSeparator();
			m_connection.add(mi_close);
			
		menubar.add(m_views);
			m_views.addSeparator();
			m_views.add(mi_incoming);
			m_views.add(mi_outgoing);
			m_views.addSeparator();
			m_views.add(mi_members);
			m_views.add(mi_users);
			m_views.addSeparator();
			m_views.add(mi_accounts);
			
		menubar.add(m_actions);
			m_actions.add(mi_createDocument);
				mi_createDocument.add(mi_createDocumentP01);
				mi_createDocument.add(mi_createDocumentF01);
				mi_createDocument.add(mi_createDocumentP10);
		    m_actions.addSeparator();
			    mi_filterdate.add(mi_filterdateI);
			    mi_filterdate.add(mi_filterdateO);
			m_actions.add(mi_filterdate);
			m_actions.addSeparator();
			m_actions.add(mi_generatekeys);
			
		menubar.add(m_settings);
			m_settings.add(sm_language);
				sm_language.add(mi_eng);
				sm_language.add(mi_rus);
				// If the language is neither English nor Russian, no language item is preselected.
				if      (Appl.lang.isEng()) mi_eng.setSelected(true);
				else if (Appl.lang.isRus()) mi_rus.setSelected(true);
				GUI.unionRadio(new JRadioButtonMenuItem[] {mi_eng, mi_rus});
			m_settings.add(sm_guistile);
				sm_guistile.add(mi_styleMETAL);
				sm_guistile.add(mi_styleWIN);
				// Any style other than Windows preselects Metal.
				if (Appl.guistyle.isWindows()) mi_styleWIN.setSelected(true);
				else                           mi_styleMETAL.setSelected(true);
				GUI.unionRadio(new JRadioButtonMenuItem[] {mi_styleWIN, mi_styleMETAL});
		    m_settings.addSeparator();
			    mi_saveSettings.setSelected(true);
			    mi_saveSettings.setEnabled(false);
			m_settings.add(mi_autosend);
			m_settings.add(mi_swiftsend);
			m_settings.addSeparator();
			m_settings.add(mi_ownorgsettings_kzt);
			m_settings.add(mi_alienorgs_kzt);
			m_settings.addSeparator();
			m_settings.add(mi_ownorgsettings_cur);
			m_settings.add(mi_alienorgs_cur);
			m_settings.addSeparator();
			m_settings.add(mi_bank);
	    m_settings.addSeparator();
		    m_settings.add(mi_about);
		// Actions are bound only after every item has been created and placed.
		setMenuActions();
	}
	

	@Override
	public void show_me() {
		// Labels and look-and-feel are refreshed before the window becomes visible, so it never
		// appears with stale text or style.
		setLanguage();
		Appl.updateGUIStyle();
		setVisible(true);
	}
}
