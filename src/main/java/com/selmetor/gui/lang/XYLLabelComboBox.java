/*
 * Label paired with a combo box of strings. Layout is inherited from XYLLabelComponent; this class
 * adds string access to items and an in-place sort that rebuilds the item list.
 */
package com.selmetor.gui.lang;

import com.selmetor.util.ArraySort;

import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.SwingConstants;

public class XYLLabelComboBox extends XYLLabelComponent {

	private static final long serialVersionUID = 1L;

	public XYLLabelComboBox(String captioneng, String captionrus, int labelX, int labelY, int labelWidth,
			int labelAlignment, int editWidth) {
		super(captioneng, captionrus, labelX, labelY, labelWidth, labelAlignment, new JComboBox(), editWidth);
	}
	public XYLLabelComboBox(String captioneng, String captionrus, int labelX, int labelY, int labelWidth,
			int editWidth) {
		this(captioneng, captionrus, labelX, labelY, labelWidth, SwingConstants.RIGHT, editWidth);
	}
	public XYLLabelComboBox(String captioneng, String captionrus, XYLLabelComponent up, int delta_vertical) {
		super(captioneng, captionrus, new JComboBox(), up, delta_vertical);
	}
	public XYLLabelComboBox(String captioneng, String captionrus, XYLLabelComponent up) {
		this(captioneng, captionrus, up, DELTA_VERTICAL);
	}
	public JComboBox getJComboBox() { return (JComboBox)component; }
	/**
	 * The cast assumes String items; an item of any other type throws ClassCastException.
	 */
	public String getComboBoxItem(int index) { return (String)getJComboBox().getItemAt(index); }
	public void addComboBoxItem(String item) { getJComboBox().addItem(item); }
	public String getSelectedString() { return (String)getJComboBox().getSelectedItem(); }
	public void setSelectedString(String item) { getJComboBox().setSelectedItem(item); }
	
	/**
	 * Copies each item into an ArraySort as both key and value, takes the list as.get returns for
	 * isIncrease, then clears the box and re-adds that list. The previous selection is not saved,
	 * so it is not restored.
	 */
	public void sort(boolean isIncrease) {
		ArraySort as = new ArraySort();
		for (int i=0; i<getJComboBox().getItemCount(); i++) {
			Object item = getJComboBox().getItemAt(i);
			as.add(item, item);
		}
		ArrayList<?> al = as.get(isIncrease);
		getJComboBox().removeAllItems();
		for (int i=0; i<al.size(); i++) {
			getJComboBox().addItem(al.get(i));
		}
	}

}
