/*
 * Shows error or message text in a closable, resizable internal frame, with a scrollable text area
 * above an Ok button that disposes the frame. The base constructor only builds and registers the
 * frame. The two other constructors fill in the text and make the frame visible, so a frame made
 * with the base constructor alone stays hidden and empty.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.CharArrayWriter;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class FormException extends JInternalFrame {
	private static final long serialVersionUID = 1L;
	JScrollPane jScrollPane = new JScrollPane();
	JTextArea texta = new JTextArea();
	JButton jButton_OK = new JButton("Ok");

	public FormException(String title, int x, int y, int w, int h) {
		super(title, true, true, true, true);

		setBounds(x, y, w, h);


		texta.setBackground(Color.cyan);
		jScrollPane.getViewport().add(texta, null);

		GridBagLayout glayout = new GridBagLayout();
		getContentPane().setLayout(glayout);
		GridBagConstraints gconstr = new GridBagConstraints();

		gconstr.weightx = 1;
		gconstr.weighty = 1;
		gconstr.insets = new Insets(5, 5, 5, 5);
		// REMAINDER ends the row after each component, so the scroll pane and the button stack in
		// a single column.
		gconstr.gridwidth = GridBagConstraints.REMAINDER;
		gconstr.fill = GridBagConstraints.BOTH;
		gconstr.anchor = GridBagConstraints.CENTER;
		glayout.setConstraints(jScrollPane, gconstr);
		getContentPane().add(jScrollPane);

		// The button keeps its preferred size and gets no extra height, so on resize all spare
		// space goes to the text area.
		gconstr.fill = GridBagConstraints.NONE;
		gconstr.weighty = 0;

		glayout.setConstraints(jButton_OK, gconstr);
		getContentPane().add(jButton_OK);
		jButton_OK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		// Pressing Enter closes the frame, the same as clicking Ok.
		getRootPane().setDefaultButton(jButton_OK);

		Appl.winmain.putComponent(this, 2);
	}


	public FormException(String ErrMess, Exception e) {
		this("Error", 100, 100, 300, 200);
		CharArrayWriter caw = new CharArrayWriter();
		PrintWriter pw = new PrintWriter(caw);
		e.printStackTrace(pw);
		// Closing flushes the writer, so the whole trace is in the buffer before it is read.
		pw.close();
		// The text is the message first, then a blank line, then the full stack trace.
		texta.append(ErrMess + "\n\n" + caw.toString());
		setVisible(true);
	}


	public FormException(String title, String message, int x, int y, int w, int h) {
		this(title, x, y, w, h);
		texta.append(message);
		setVisible(true);
	}

}
