/*
 * Gray status strip holding two bilingual labels, placed at the bottom of a container's
 * BorderLayout; captions are given in English and Russian and are applied through the
 * MultiLanguage mechanism.
 */
package com.selmetor.gui.bar;

import com.borland.jbcl.layout.XYLayout;
import com.selmetor.gui.GUI;
import com.selmetor.gui.lang.MultiLanguage;
import com.selmetor.gui.lang.XYLLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class StatusBar extends JPanel implements MultiLanguage
{
	private static final long serialVersionUID = 1L;
    XYLLabel		label_1 = new XYLLabel(5, 2, 250, 2);    
    XYLLabel		label_2 = new XYLLabel(255, 2, 300, 2);    



	public StatusBar()
	{
        // XYLayout positions the labels by their coordinates; the true argument turns on double
        // buffering.
        super(new XYLayout(), true);
		designing();
		setLanguage();
	}

	protected void designing()
	{
		setPreferredSize(new Dimension(20,20));
		setBackground(Color.GRAY);
		label_1.putOn(this);
		label_2.putOn(this);
	}
	
	
	public void putOn(Container con) {
		con.add(this, BorderLayout.SOUTH);
	}
	
	
	
	@Override
	public void setLanguage()
	{
		GUI.setContainerLanguage(this);
	}

    public void putLabel_1(final String captioneng, final String captionrus) {
    	// The update is queued on the event dispatch thread, so these methods can be called from
    	// any thread and return before the label changes.
    	SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
			    label_1.setLabelText(captioneng, captionrus);			
			}
		});
    }

    public void putLabel_2(final String captioneng, final String captionrus) {
    	SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
			    label_2.setLabelText(captioneng, captionrus);			
			}
		});
    }
   
    public void clear() {
    	// Unlike the put methods, this changes the labels at once, so an update still queued by
    	// putLabel_1 or putLabel_2 can overwrite the cleared text.
    	label_1.setText("");
    	label_2.setText("");
    	updateUI();
    }
}
