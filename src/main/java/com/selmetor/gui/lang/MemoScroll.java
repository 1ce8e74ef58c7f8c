/*
 * Scrollable multi-line text area that serializes only its text. The public no-arg constructor
 * builds the area, which readExternal then fills.
 */
package com.selmetor.gui.lang;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MemoScroll extends JScrollPane implements Externalizable {

	private JTextArea ta = new JTextArea();
	
	public MemoScroll() {
		super();
		getViewport().add(ta);
	}
	public JTextArea getJTextArea() { return ta; }
	public void setText(String text) { ta.setText(text); }
	/**
	 * Builds a new instance carrying the same text; other settings of the text area are not
	 * carried over.
	 */
	public MemoScroll getClone() {
		MemoScroll memo = new MemoScroll();
		memo.getJTextArea().setText(ta.getText());
		return memo;
	}
	
	public void writeExternal(ObjectOutput out) throws IOException {
		// writeUTF caps the encoded text at 65535 bytes and throws UTFDataFormatException beyond
		// that.
		out.writeUTF(ta.getText());
	}
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		String text = in.readUTF();
		setText(text);
	}

}
