/*
 * Edits up to five IP addresses in masked fields shaped as four dot-separated groups. Only the
 * first field starts enabled. As the caret moves, each field enables the next one when its text
 * looks like a full address. When the form is flagged new, all five fields are enabled at once. On
 * accept, the non-blank fields are joined with semicolons and checked by IpCheker, and cancel also
 * clears IpCheker's stored addresses.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.gui.lang.XYLLabelEdit;
import com.selmetor.util.IpCheker;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.MaskFormatter;

public class FormIP extends Form implements CaretListener {

	private static final long serialVersionUID = 1L;

	private XYLLabelEdit ip1 = new XYLLabelEdit("IP 1:", "IP1:", 10, 15, 46, 120);
	private XYLLabelEdit ip2 = new XYLLabelEdit("IP 2:", "IP2:", ip1);
	private XYLLabelEdit ip3 = new XYLLabelEdit("IP 3:", "IP3:", ip2);
	private XYLLabelEdit ip4 = new XYLLabelEdit("IP 4:", "IP4:", ip3);
	private XYLLabelEdit ip5 = new XYLLabelEdit("IP 5:", "IP5:", ip4);
	private XYLLabelEdit ips[] = { ip1, ip2, ip3, ip4, ip5 };

	/**
	 * While true, caretUpdate enables every field instead of chaining them; a passing
	 * isCorrectInput resets it to false.
	 */
	private boolean newip = false;
	private String stor[];

	FormIP() {
		super("IP Adresses", "IP адреса");
		designing();
	}


	protected void designing() {
		setSize(240, 250);
		makeIPField(ips);

		for (int i = 0; i < 5; i++) {
			ips[i].putOn(panel_up);
			if (i > 0) {
				ips[i].getJTextField().setEnabled(false);
			}
		}
	}

	public void makeIPField(XYLLabelEdit[] xleb) {
		try {
			for (int k = 0; k < xleb.length; k++) {
				MaskFormatter msf = new MaskFormatter("***.***.***.***");
				// Only digits and spaces can be typed into the mask slots.
				msf.setValidCharacters("1234567890 ");
				JFormattedTextField jtf = new JFormattedTextField(msf);
				// Typed text is committed as the field's value when focus leaves it.
				jtf.setFocusLostBehavior(JFormattedTextField.COMMIT);
				xleb[k].setJTextField(jtf);
				xleb[k].getJTextField().addCaretListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void lb_DO_act() {}

	@Override
	protected boolean isCorrectInput() {

		String str = "";
		JTextField tfild = null;

		for (int i = 0; i < 5; i++) {
			tfild = ips[i].getJTextField();
			// This is the text of a field whose mask slots are all blank, and such fields are
			// skipped.
			if (!tfild.getText().equals("   .   .   .   "))
				str += tfild.getText() + ";";
		}
		// With two filled fields, str is the first address, a semicolon, the second address and a
		// trailing semicolon.
		if (IpCheker.checkAddIP(str)) {
			setNew(false);
			return true;
		} else {
			Appl.showErrorBox("IP Address can not contain values more than 255 and empty number",
					"Значения IP адреса неможет содержат больше чем 255 и пустое поле");

			return false;
		}
	}

	protected void setupButtons() {}

	protected void setupLabels() {}

	public void caretUpdate(CaretEvent ce) {
		if (!isNew()) {
			JTextField xy = (JTextField) ce.getSource();
			int i = 0;
			// Finds which of the five fields raised the event.
			for (; i < 5; i++) {
				if (ips[i].getJTextField().equals(xy)) {
					break;
				}
			}
			String t = ips[i].getEditText().trim();

			if (t.matches("[0-9]+.+[0-9]+.+[0-9]+.+[0-9]+")) {
				// The last field has no next field to enable.
				if (i != 4)
					ips[i + 1].getJTextField().setEnabled(true);
			} else {
				if (i != 4)
					ips[i + 1].getJTextField().setEnabled(false);
			}
			t = null;
		} else {
			for (int m = 0; m < 5; m++) {
				ips[m].getFormatField().setEnabled(true);
			}
		}
	}

	protected void lb_CANCEL_act() {
		super.lb_CANCEL_act();
		IpCheker.clearIP();
	}

	public void fillFields(String[] mas) {
		int k = 0;
		// Copies mas[1], mas[2] and so on into the fields in order, leaving mas[0] unused; the
		// loop ends at the first index error from either array, so a mas of length 3 fills two
		// fields and a length of 7 or more stops after five.
		while (true) {
			try {
				ips[k].getFormatField().setValue(mas[k + 1]);
				k++;
			} catch (IndexOutOfBoundsException ioe) {
				break;
			}
		}
	}

	public void setNew(boolean ne) {
		this.newip = ne;
	}

	public boolean isNew() {
		return this.newip;
	}

	public void setStor(String[] stor) {
		this.stor = stor;
	}

	public String[] getStor() {
		return this.stor;
	}
}
