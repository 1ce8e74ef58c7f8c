/*
 * Builds a small frame with one caption and one text field for a name, and shows it at once.
 */
package com.selmetor.gui.form;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class FormOrganization_KZT_NEW extends JFrame
{
	private static final long serialVersionUID = 1L;
	JLabel		lName	= new JLabel("Название");
	JTextField	tfName	= new JTextField();
	
	public FormOrganization_KZT_NEW()
	{
		super("----");
		
		setSize(400,400);
		// With a null layout, designing places both widgets by explicit location and size.
		setLayout(null);
		designing();
		
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		setVisible(true);
	}

	public void designing()
	{
		lName.setLocation(10,10);
		lName.setSize(100,20);
		add(lName);
		
		tfName.setLocation(110,10);
		tfName.setSize(200,20);
		add(tfName);
	}
}
