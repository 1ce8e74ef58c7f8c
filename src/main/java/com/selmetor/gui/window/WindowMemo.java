/*
 * Internal frame that shows a given MemoScroll as its whole content, placed on the desktop with
 * fixed starting bounds. Closing only hides the frame: DO_NOTHING_ON_CLOSE stops disposal and the
 * listener added in init calls setVisible(false), so the same frame and memo can be shown again.
 * Both modal variants pass the memo as the displayed component.
 */
package com.selmetor.gui.window;

import com.selmetor.gui.lang.LangStore;
import com.selmetor.gui.lang.MemoScroll;

import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class WindowMemo extends WindowInternal {
	private MemoScroll memo;
	
	
	@Override public void init()  {
		super.init();
		addInternalFrameListener(new InternalFrameAdapter() { @Override
		public void internalFrameClosing(InternalFrameEvent e) { setVisible(false); }});
	}
	
	public WindowMemo(LangStore ls, MemoScroll memo) {
		super(ls);
		this.memo = memo;
		designing();
	}
	
	
	private void designing() {
		setBounds(10, 10, 300, 200);
		setContentPane(memo);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		putOnDesktop();
	}
	
	@Override
	public void setLanguage() {
		super.setLanguage();
	}
	
	public void setTitleAdditional(LangStore ls_title_additional) {
		// Appends to the current title, so calls accumulate: "Log" then "x" gives "Log: x", and a
		// second call with "y" gives "Log: x: y".
		setTitle(getTitle() +": "+ ls_title_additional.get());
	}

	
	@Override public void show_modal(JDialog parent, Point xy) { show_modal(parent, memo, xy); }
	@Override public void show_modal() { show_modal(null, memo, null); } 
}
