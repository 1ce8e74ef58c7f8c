/*
 * Builds a toolbar with three buttons that open new payment or balance-query forms and a fourth
 * that shows the certificate list, each with English and Russian captions. The toolbar sits inside
 * a PanelDockable wrapper, and putOn adds that wrapper, not the toolbar itself, to the north of a
 * BorderLayout container. The certificate button is static, so setCertStatus can change its
 * caption without an instance.
 */
package com.selmetor.gui.bar;

import com.selmetor.application.Appl;
import com.selmetor.gui.Attr;
import com.selmetor.gui.GUI;
import com.selmetor.gui.lang.LButton;
import com.selmetor.gui.lang.MultiLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;

public class ToolBar extends JToolBar implements MultiLanguage
{
	private static final long serialVersionUID = 1L;
    private PanelDockable	paneldockable = new PanelDockable();

	private LButton	jb_P01;
	private LButton	jb_F01;
	private  LButton	jb_P10;
    /**
     * Static and assigned in designing, so it is null until the first ToolBar is built, and each
     * new ToolBar replaces it.
     */
    private static LButton	btnCert;

    
    public ToolBar()
	{
		designing();
	}

    /**
     * Works only after construction, since designing creates the buttons; the shared certificate
     * button is switched as well.
     */
    public void setEnabledStatuses(boolean status) {
    	jb_P01.setEnabled(status);
    	jb_F01.setEnabled(status);
    	jb_P10.setEnabled(status);
    	btnCert.setEnabled(status);
    }
	
	protected JButton addButton(String filename, String label, String hint)
	{		
		// When a file name is given, the button shows only the icon and the label is not used.
		JButton	jb = filename == null
						 ? new JButton(label)
						 : new JButton(Appl.getImageIcon(filename));

		jb.setMargin(Attr.INSETS1111);
		jb.setToolTipText(hint);
		add(jb);

		return jb;
	}

	protected JLabel addLabel(String label)
	{		
		JLabel	jb = new JLabel(label);
		add(jb);
		return jb;
	}


	protected JButton addButtonWithImage(String ipameFilename, String label, String hint) {
		return null;
		
		
		
	}
	
	
	protected void designing()
	{
	    paneldockable.setLayout(new BorderLayout());
	    paneldockable.add(this, BorderLayout.CENTER);
	    // The wrapper listens to its own container events.
	    paneldockable.addContainerListener(paneldockable);

	    // Same light blue as the cc background that GUIStyle sets for panels and toolbars.
	    paneldockable.setBackground(new Color(230, 237, 249));
	    paneldockable.setOpaque(true);
	    
	    setBackground(new Color(230, 237, 249));
	    setOpaque(true);

		// Create payment KZT
		jb_P01 = new LButton("Payment KZT", "Платежка KZT");
		jb_P01.setButtonToolTip("Create a payment KZT", "Создать платежку KZT");
		add(jb_P01);
		jb_P01.addActionListener(new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each handler calls a static form held by Appl, so that form must exist before
				// its button is pressed.
				Appl.formP01.show_new();				
			}
		});
		
		// Create payment in currency
		jb_F01 = new LButton("Payment CURRENCY", "Платежка ВАЛЮТА");
		jb_F01.setButtonToolTip("Create a payment in the currency", "Создать платежку в другой валюте (не KZT)");
		add(jb_F01);
		jb_F01.addActionListener(new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				Appl.formF01.show_new();				
			}
		});

		// Create P10
		jb_P10 = new LButton("Query account balances", "Запрос остатков по счетам");
		jb_P10.setButtonToolTip("Create a query to get account balances", "Создать запрос на получение остатков по счетам");
		add(jb_P10);
		jb_P10.addActionListener(new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				Appl.formP10.process_new();				
			}
		});
		
		
		// Show list of certificates
		btnCert = new LButton("---", "---");
		btnCert.setIcon(Appl.getImageIcon("key.png"));
		btnCert.setButtonCaption("View list of certificates", "Просмотр списка сертификатов");
		add(btnCert);
		btnCert.addActionListener(new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				Appl.formCertificates.show_me(Appl.me);				
			}
		});
		
	}

	public void putOn(Container con) {
		con.add(paneldockable, BorderLayout.NORTH);
	}
	

	@Override
	public void setLanguage()
	{
		GUI.setContainerLanguage(this);
	}

	public static void setCertStatus(String statusangl, String statusrus) {
		// Throws NullPointerException if no ToolBar has been constructed yet.
		btnCert.setButtonCaption(statusangl + "    ", statusrus + "    ");
	}
	
}
