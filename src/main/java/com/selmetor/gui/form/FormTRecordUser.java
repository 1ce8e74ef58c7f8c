/*
 * Edit form for one User record: text fields for nick and names, a member combo box, a masked IP
 * field and four user-type radio buttons. Before each showing, form_BeforeShow_act reloads the
 * member list and, for an existing record, copies the User held in otr into the fields through
 * fromTRecord. On confirm, isCorrectInput validates the fields, then lb_DO_act builds a fresh User
 * with toObjectTransport and sends it to Appl.ejbclnt to create or modify. IP data passes through
 * the static IpCheker store, which fromTRecord and lb_DO_act empty after use.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.common.EtradeException;
import com.selmetor.common.Member;
import com.selmetor.common.User;
import com.selmetor.gui.GUI;
import com.selmetor.gui.lang.XYLButton;
import com.selmetor.gui.lang.XYLLabelComboBox;
import com.selmetor.gui.lang.XYLLabelEdit;
import com.selmetor.gui.lang.XYLLabelRadioButton;
import com.selmetor.util.IpCheker;
import com.selmetor.util.Str;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JFormattedTextField;
import javax.swing.JRadioButton;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.MaskFormatter;

public class FormTRecordUser extends FormTRecord {

	private static final long serialVersionUID = 1L;

	XYLLabelEdit leNick = new XYLLabelEdit("Nick:", "Ник:", 10, 25, 150, 300);
	/**
	 * Each following widget is built from the one before it rather than from its own coordinates.
	 */
	XYLLabelEdit leSurname = new XYLLabelEdit("Surname:", "Фамилия:", leNick);
	XYLLabelEdit leName = new XYLLabelEdit("Name:", "Имя:", leSurname);
	XYLLabelEdit lePatronymic = new XYLLabelEdit("Patronymic:", "Отчество:",
			leName);
	XYLLabelComboBox lcUserMember = new XYLLabelComboBox("Member:", "Участник:",
			lePatronymic);
	XYLLabelEdit leIp = new XYLLabelEdit("IP Address:", "IP Адрес:",
			lcUserMember);
	JFormattedTextField jtf;
	XYLButton more = new XYLButton("more", "еще", 472, 145, 57, 20, 0);
	FormIP formip = new FormIP();
	XYLLabelRadioButton lrUserType1 = new XYLLabelRadioButton("User type:",
			"Тип пользователя:", leIp);
	XYLLabelRadioButton lrUserType2 = new XYLLabelRadioButton("", "",
			lrUserType1);
	XYLLabelRadioButton lrUserType3 = new XYLLabelRadioButton("", "",
			lrUserType2);
	XYLLabelRadioButton lrUserType4 = new XYLLabelRadioButton("", "",
			lrUserType3);
	/**
	 * Filled by Appl.fillMembers; fromTRecord casts its values to Member, so it must be filled
	 * before that call.
	 */
	HashMap<?, ?> members;

	public FormTRecordUser() {
		super("User", "Пользователь");
		designing();
	}

	/**
	 * Replaces otr with a new User, giving it id 0 for a new record. The IP comes from the
	 * IpCheker store, not from the leIp text.
	 */
	public void toObjectTransport() {
		otr = new User();
		User user = (User) otr;
		user.setId(((isNewRecord) ? 0 : trecord.getId()));
		user.setNick(leNick.getEditText());
		user.setSurname(leSurname.getEditText());
		user.setName(leName.getEditText());
		user.setPatronymic(lePatronymic.getEditText());
		user.setIpadress(IpCheker.getIPBase());
		// Button order and type codes differ: buttons 1, 2, 3 and 4 give codes 0, 2, 1 and 4. If
		// no button is selected, setType is not called.
		if (lrUserType1.getRadioButton().isSelected())
			user.setType(0);
		else {
			if (lrUserType2.getRadioButton().isSelected())
				user.setType(2);
			else {
				if (lrUserType3.getRadioButton().isSelected())
					user.setType(1);
				else {
					if (lrUserType4.getRadioButton().isSelected())
						user.setType(4);
				}
			}
		}
		// An Administrator is stored with member code "---", the same marker the combo shows for
		// no member.
		user.setMemberCode((lrUserType1.getRadioButton().isSelected())
				? "---"
				: lcUserMember.getSelectedString());
	}

	/**
	 * Copies the User in otr into the fields, so otr must already hold the record.
	 */
	public void fromTRecord() {
		User user = (User) otr;
		leNick.setEditText(user.getNick());
		leSurname.setEditText(user.getSurname());
		leName.setEditText(user.getName());
		lePatronymic.setEditText(user.getPatronymic());
		// The IP fields load only while formip is flagged new, which form_BeforeShow_act sets; the
		// flag is cleared right after, so later calls skip this block. A stored "NONE" is loaded
		// as 0.0.0.0.
		if (formip.isNew()) {
			if (user.getIpadress().equals("NONE")) {
				IpCheker.addIP("0.0.0.0");
			} else {
				IpCheker.addIP(user.getIpadress());
			}
			String sss = IpCheker.makeSpace(IpCheker.getIPBase());
			String[] f = IpCheker.doMasIP(sss);
			formip.fillFields(f);
			leIp.getFormatField().setValue(f[0]);

		}
		formip.setNew(false);
		// Reverse of the mapping in toObjectTransport. A code outside 0, 1, 2 and 4 leaves the
		// buttons as they were.
		switch (user.getType()) {
			case 0 :
				lrUserType1.getRadioButton().setSelected(true);
				break;
			case 1 :
				lrUserType3.getRadioButton().setSelected(true);
				break;
			case 2 :
				lrUserType2.getRadioButton().setSelected(true);
				break;
			case 4 :
				lrUserType4.getRadioButton().setSelected(true);
				break;
		}
		// Selects the combo entry whose code matches the user's member code. With no match, the
		// combo keeps its current selection.
		Collection<?> ms = members.values();
		Iterator<?> iter = ms.iterator();
		while (iter.hasNext()) {
			Member member = (Member) iter.next();
			if (member.getCode().equals(user.getMemberCode())) {
				lcUserMember.getJComboBox().setSelectedItem(member.getCode());
			}
		}
		IpCheker.clearIP();
	}

	protected void setupButtons() {
		lbDo.setISize(85, 30);
		lbCancel.setISize(85, 30);
		more.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				formip.show_();
			}
		});
		// Stays disabled until the IP field's caret listener sees text shaped like a full address.
		more.setEnabled(false);
		more.setVisible(true);
		lrUserType1.setRadioButtonText("Administrator", "Администратор");
		lrUserType1.putOn(panel_up);
		lrUserType2.setRadioButtonText("Simple", "Обычный");
		lrUserType2.putOn(panel_up);
		lrUserType3.setRadioButtonText("Confirmer", "Подтвердитель");
		lrUserType3.putOn(panel_up);
		lrUserType4.setRadioButtonText("Observer", "Наблюдатель");
		lrUserType4.putOn(panel_up);
		GUI.unionRadio(new JRadioButton[]{lrUserType1.getRadioButton(),
				lrUserType2.getRadioButton(), lrUserType3.getRadioButton(),
				lrUserType4.getRadioButton()});

		// Choosing Administrator leaves only "---" in the combo, which isCorrectInput accepts only
		// for this type.
		lrUserType1.getRadioButton().addActionListener(new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				lcUserMember.getJComboBox().removeAllItems();
				lcUserMember.getJComboBox().addItem("---");
			}
		});

		// The other three types refill the combo and replace members, so later lookups match what
		// the combo shows.
		lrUserType2.getRadioButton().addActionListener(new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				members = Appl.fillMembers(lcUserMember, true);
			}
		});

		lrUserType3.getRadioButton().addActionListener(new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				members = Appl.fillMembers(lcUserMember, true);
			}
		});

		lrUserType4.getRadioButton().addActionListener(new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				members = Appl.fillMembers(lcUserMember, true);
			}
		});

	}

	protected void setupLabels() {
	}

	protected void designing() {
		setupButtons();
		setupLabels();
		setSize(540, 350);
		leNick.putOn(panel_up);
		leSurname.putOn(panel_up);
		leName.putOn(panel_up);
		lePatronymic.putOn(panel_up);
		lcUserMember.putOn(panel_up);
		more.putOn(panel_up);
		// leIp must get its masked field before it is placed on the panel.
		makeIPField(leIp);
		leIp.putOn(panel_up);

	}

	/**
	 * Runs the checks in order, and the first failure shows a bilingual error and returns false.
	 * For example, a Simple user whose member is still "---" fails the second check. Only on
	 * success is formip.lb_DO_act called, before returning true.
	 */
	protected boolean isCorrectInput() {
		if (leNick.getEditText().length() < 1) {
			Appl
					.showErrorBox(
							"Necessary to input user's nick",
							"Необходимо ввести ник пользователя!");
			return false;
		}
		if (!lrUserType1.getRadioButton().isSelected()) {
			if (lcUserMember.getSelectedString().equals("---")) {
				Appl.showErrorBox("Necessary to choose member",
						"Необходимо выбрать участника");
				return false;
			}
		}
		if (Str.isRus(leNick.getEditText())) {
			Appl
					.showErrorBox(
							"Nick can't contain russion chars",
							"Ник не может содержать русские символы!");
			return false;
		}
		if (!IpCheker.checkAddIP(leIp.getEditText())) {
			Appl
					.showErrorBox(
							"IP Address can not contain values more than 255 and empty number",
							"Значения IP адреса неможет содержат больше чем 255 и пустое поле");
			return false;
		}
		formip.lb_DO_act();
		return true;
	}

	/**
	 * The member list is reloaded on every showing. A new record defaults to Simple (type 2). For
	 * an existing record, formip is flagged new so that fromTRecord loads the IP fields once.
	 */
	protected void form_BeforeShow_act() {
		members = Appl.fillMembers(lcUserMember, true);
		if (isNewRecord) {
			leNick.requestComponentFocus();
			lrUserType2.getRadioButton().setSelected(true);
		} else {
			formip.setNew(true);
			fromTRecord();
		}
	}

	/**
	 * Hides the form before the remote call. For a new user, the id returned by createUser is
	 * stored and a password from formgeneratekeys is set only when it is not null. An
	 * EtradeException is dropped without a message, while other exceptions go to Appl.outEx. The
	 * IP store is cleared in every case.
	 */
	protected void lb_DO_act() {
		try {
			toObjectTransport();
			setVisible(false);
			User user = (User) otr;
			if (isNewRecord) {
				int userid = Appl.ejbclnt.createUser(user);
				user.setId(userid);
				byte[] passw = Appl.formgeneratekeys.show_me(user);
				if (passw != null)
					Appl.ejbclnt.setUserPassword(userid, passw);
			} else {
				Appl.ejbclnt.modifyUser(user);
			}
		} catch (EtradeException ee) {
		} catch (Exception e) {
			Appl.outEx(this, "", e);
		}
		IpCheker.clearIP();
	}

	public void makeIPField(final XYLLabelEdit xleb) {
		try {
			// Each octet is three characters of digits or spaces, and COMMIT keeps the typed text
			// when focus leaves the field.
			MaskFormatter mf = new MaskFormatter("***.***.***.***");
			mf.setValidCharacters("1234567890 ");
			jtf = new JFormattedTextField(mf);
			jtf.setFocusLostBehavior(JFormattedTextField.COMMIT);
			xleb.setJTextField(jtf);
			xleb.getJTextField().addCaretListener(new CaretListener() {
				public void caretUpdate(CaretEvent ce) {
					// "more" is enabled only once the field looks like a full address
					String t = xleb.getEditText().trim();
					// Trimmed "192.168.1  .10" matches, because each ".+" can also absorb spaces
					// and dots.
					if (t.matches("[0-9]+.+[0-9]+.+[0-9]+.+[0-9]+")) {
						more.setEnabled(true);
					} else {
						more.setEnabled(false);
					}
					t = null;
				}
			});
		} catch (Exception e) {
			// If the mask cannot be built, jtf is not set and leIp keeps its earlier text field.
			e.printStackTrace();
		}
	}

}
