/*
 * Collects a login, a password and a keystore choice, then starts the application. Pressing OK
 * disables the button, records the nick, checks the hosts file, shows the server host in the
 * status line and queues doLogin. doLogin hides the form and calls Appl.startAll with the
 * credentials. Hiding the form clears the status and enables the button again, so the form can be
 * used for another attempt.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.gui.Attr;
import com.selmetor.gui.lang.XYLLabel;
import com.selmetor.gui.lang.XYLLabelComboBox;
import com.selmetor.gui.lang.XYLLabelEdit;
import com.selmetor.gui.lang.XYLLabelPassword;
import com.selmetor.util.NickPasswd;

import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public class FormLogin extends Form {

	private static final long serialVersionUID = 1L;

	private XYLLabelEdit leLogin = new XYLLabelEdit("Login:", "Имя:", 5, 25, 150, 90);
	private XYLLabelPassword lpPassword = new XYLLabelPassword("Password:", "Пароль:", leLogin);
	private XYLLabel lstatus = new XYLLabel(10, 100, 200, 2);
	private XYLLabelComboBox lcomboKey = new XYLLabelComboBox("Using Keystore:", "Ключевое хранилище:",lpPassword);
	
	private NickPasswd nickpasswd;

	public FormLogin() {
		super("Login to system", "Регистрация");
		resetHideOnOkClick();
		designing();
	}

	@Override
	public void lb_DO_act() {
		try {
			// Disabled to block a second press while login runs; it is re-enabled on failure below
			// or when the form is hidden.
			lbDo.setEnabled(false);
			nickpasswd = new NickPasswd(leLogin.getEditText(), lpPassword.getPasswordChars());
			Appl.setUserNick(nickpasswd.nick);
			Appl.toClientLog("checkHostsFile....");
			Appl.checkHostsFile();
			lstatus.setLabelForeground(SystemColor.blue);
			// The closing parenthesis is added here, so the label reads "Login.. (" followed by
			// the host and ")".
			String s = "" + Appl.getServerHost() + ")";
			Appl.toClientLog("my host file:" + s);
			lstatus.setLabelText("Login.. (" + s, "Регистрация.. (" + s);
			Appl.KEYSTORE = lcomboKey.getSelectedString();
			// Queued on the event thread, so doLogin runs only after this handler has returned.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					doLogin();
				}
			});
		} catch (Exception e) {
			Appl.outEx(e);
			lbDo.setEnabled(true);
		}
	}

	private void doLogin() {
		Appl.toClientLog("===>doLogin() started");
		Appl.toClientLog("Cheching Checking iKey");
		setVisible(false);
		Appl.startAll(nickpasswd);	
	}

	protected void setupButtons() {
		lbDo.setISize(85, 30);
		lbCancel.setISize(85, 30);
	}
	
	protected void setupLabels(){
		lstatus.setFont(Attr.FONT_VERDANA_P_10);
	}

	protected void designing() {
		setupButtons();
		setupLabels();
		setSize(300, 200);
		leLogin.putOn(panel_up);
		lpPassword.putOn(panel_up);
		lcomboKey.putOn(panel_up);
		lcomboKey.getJComboBox().addItem("iKey1000");
		lcomboKey.getJComboBox().addItem("JavaToken");
		lcomboKey.getJComboBox().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (lcomboKey.getSelectedString().equals("JavaToken")) {
					Appl.KEYSTORE = "JavaToken";
				} else {
					Appl.KEYSTORE = "iKey1000";
				}
			}
		});
		lstatus.putOn(panel_up);
	}

	public void show_me() {
		super.show_();
	}

	protected void form_BeforeShow_act() {
		lstatus.delLabelText();
		// With no stored nick, focus goes to the login field; otherwise the nick is filled in and
		// focus goes to the password.
		if (Appl.getUserNick().length() < 1) {
			leLogin.requestComponentFocus();
		}else{
			leLogin.setEditText(Appl.getUserNick());
			lpPassword.requestComponentFocus();
		}		
	}
	
	protected void form_BeforeHide_act() {
		super.form_BeforeHide_act();
		lstatus.delLabelText();
		lbDo.setEnabled(true);
	}
}
