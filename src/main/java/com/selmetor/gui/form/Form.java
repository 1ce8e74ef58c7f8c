/*
 * Base for the application's dialogs: a coloured panel_up on top holds the subclass's fields, with
 * Ok, an optional middle button and Cancel in a row below. The constructor builds this layout and
 * wires the buttons, so subclasses only add fields to panel_up and override the hook methods. Ok
 * checks isCorrectInput, hides the dialog unless resetHideOnOkClick was called, and then runs
 * lb_DO_act on a new thread. Cancel and Escape both call lb_CANCEL_act. Showing runs
 * form_BeforeShow_act and makes Ok the default button; hiding runs form_BeforeHide_act, which by
 * default empties every field in panel_up.
 */
package com.selmetor.gui.form;

import com.borland.jbcl.layout.XYLayout;
import com.selmetor.application.Appl;
import com.selmetor.gui.GUI;
import com.selmetor.gui.lang.LButton;
import com.selmetor.gui.lang.LangStore;
import com.selmetor.gui.lang.MultiLanguage;
import com.selmetor.gui.lang.XYLLabelCheckBox;
import com.selmetor.gui.lang.XYLLabelEdit;
import com.selmetor.gui.lang.XYLLabelMemo;
import com.selmetor.gui.lang.XYLLabelPassword;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public abstract class Form extends JDialog implements MultiLanguage {
    private static final long serialVersionUID = 1L;
    protected LangStore ls_title;
    protected String addtitle;

    protected JPanel panel_up = new JPanel(new XYLayout(), true);

    protected LButton lbDo = new LButton("Ok", "Ок");
    protected LButton lbMiddle = new LButton("");
    protected LButton lbCancel = new LButton("Cancel", "Отмена");

    private Action ac_ok_pressed;
    private Action ac_middle_pressed;
    /**
     * Must stay without an initializer: createRootPane() assigns this during the JDialog
     * constructor, and an explicit initializer here would run afterwards and reset it to null
     * before designing_() registers it on lbCancel.
     */
    private Action ac_cancel_pressed;

    /**
     * Read by the Ok action; while true, the dialog hides before lb_DO_act starts.
     */
    private boolean isHideOnOkClick = true;
    /**
     * One-way switch: after this call Ok leaves the dialog open and lb_DO_act decides when to hide
     * it. Nothing sets the flag back.
     */
    public void resetHideOnOkClick(){
    	isHideOnOkClick = false;
    }
    public Form(String titleeng, String titlerus, boolean isModal){
        super(Appl.winmain, isModal);
        ls_title = new LangStore(titleeng, titlerus);
        setResizable(false);
        // Runs before any subclass field initializers, so only Form's own components are laid out
        // here. Subclasses call their designing() from their own constructors, once their fields
        // exist.
        designing_(); //draw fields
    }
    public Form(String titleeng, String titlerus){
    	this(titleeng, titlerus, true);
    }

    private void setupButtons_(){
        // The middle button starts hidden; a subclass must make it visible and override
        // lb_MIDDLE_act to use it.
        lbMiddle.setVisible(false);
    }
    
    private void designing_(){
        setupButtons_();
        setBackground(Color.lightGray);
        Color col = new Color(198, 214, 240);
        panel_up.setBackground(col);
        GridBagLayout glayout = new GridBagLayout();
        getContentPane().setLayout(glayout);
        GridBagConstraints gconstr = new GridBagConstraints();
        gconstr.weightx = 1.0;
        gconstr.weighty = 1.0;
        gconstr.insets = new Insets(3, 3, 5, 3);
        // panel_up takes a whole row (REMAINDER) and, with weighty 1 and BOTH fill, absorbs all
        // extra height.
        gconstr.gridwidth = GridBagConstraints.REMAINDER;
        gconstr.fill = GridBagConstraints.BOTH;
        gconstr.anchor = GridBagConstraints.CENTER;
        glayout.setConstraints(panel_up, gconstr);
        this.getContentPane().add(panel_up);
        // The three buttons share the next row, two cells each. They keep their preferred size and
        // take no extra height.
        gconstr.gridwidth = 2;
        gconstr.fill = GridBagConstraints.NONE;
        gconstr.weighty = 0;
        glayout.setConstraints(lbDo, gconstr);
        this.getContentPane().add(lbDo);
        glayout.setConstraints(lbMiddle, gconstr);
        this.getContentPane().add(lbMiddle);
        glayout.setConstraints(lbCancel, gconstr);
        this.getContentPane().add(lbCancel);
        ac_ok_pressed = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
                if (isCorrectInput()) {
                	if (isHideOnOkClick){
                		setVisible(false);
                	}
                	// lb_DO_act runs on a fresh thread rather than the event thread, so the click
                	// handler returns at once without waiting for it.
                	Thread t = new Thread(new Runnable() {
						@Override
						public void run() {
                			lb_DO_act();
						}
					});
                	t.start();
                }
            }
        };
        ac_middle_pressed = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
                lb_MIDDLE_act();
            }
        };
        // ac_cancel_pressed is created in createRootPane(), which runs from the JDialog constructor
        lbDo.addActionListener(ac_ok_pressed);
        lbMiddle.addActionListener(ac_middle_pressed);
        lbCancel.addActionListener(ac_cancel_pressed);
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                form_BeforeShow_act();
                // Set on every show so that Enter fires Ok in this dialog.
                getRootPane().setDefaultButton(lbDo);
            }
        });
        addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent e) {
                form_BeforeHide_act();
            }
        });
    }

    @Override
    protected JRootPane createRootPane() {
        JRootPane rootPane = super.createRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
        ac_cancel_pressed = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
                lb_CANCEL_act();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW lets Escape reach lb_CANCEL_act whichever component in the dialog
        // has focus.
        rootPane.registerKeyboardAction(ac_cancel_pressed, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return(rootPane);
    }

    protected final void show_() {
        // Centres the dialog over the main window and applies the current language before
        // setVisible, so the title and labels are already translated when the dialog and its
        // componentShown hooks appear.
        setLocation(GUI.getCenter(Appl.winmain, this));
        //show frame
        setLanguage();
        setVisible(true);
    }

    protected final void setEnabledComponents(boolean enable) {
        // Only direct children of panel_up are switched; components nested inside sub-panels keep
        // their state.
        Component[] comps = this.panel_up.getComponents();
        for (int i = 0; i < comps.length; i++) {
            comps[i].setEnabled(enable);
        }
    }

    private void clearPanelFields(JPanel panel) {
        // Empties input components recursively. The type tests run in order and only the first
        // match acts, so a nested JPanel is descended into only when none of the field types above
        // matched it. A checkbox is both unchecked and has its text blanked.
        Component[] comps = panel.getComponents();
        for (int i = 0; i < comps.length; i++) {
            Component comp = comps[i];
            if (comp instanceof JTextField) {
                ((JTextField) comp).setText("");
            }else{
            	if (comp instanceof XYLLabelEdit) {
                ((XYLLabelEdit) comp).delEditText();
            	}else{
            	 if (comp instanceof XYLLabelPassword) {
                     ((XYLLabelPassword)comp).delPasswordChars();
                 }else{
            		 if (comp instanceof XYLLabelMemo) {
                         ((XYLLabelMemo)comp).setMemoText("");
                     }else{
                    	 if (comp instanceof XYLLabelCheckBox) {
                             ((XYLLabelCheckBox)comp).getCheckBox().setSelected(false);
                             ((XYLLabelCheckBox)comp).getCheckBox().setText("");
                          }else{
                            if (comp instanceof JPanel) {
                              clearPanelFields((JPanel) comp);
                            }
                         }
                      }
                  }
            	}
            }
       }
    }

    protected final void clear_() {
    	clearPanelFields(panel_up);
    }

    protected abstract void lb_DO_act();

    protected void lb_CANCEL_act() {
        setVisible(false);
    }

    protected void lb_MIDDLE_act() {
    }

    /**
     * The default accepts everything; an override that returns false keeps the dialog open and
     * skips lb_DO_act.
     */
    protected boolean isCorrectInput() {
        return(true);
    }

    public void setLanguage() {
        // With addtitle set, the title is the stored title, a colon, two spaces and addtitle, e.g.
        // "Banks" with "main" gives "Banks:  main".
        setTitle( (addtitle==null?ls_title.get():ls_title.get()+":  "+addtitle) );
        lbDo.setLanguage();
        lbMiddle.setLanguage();
        lbCancel.setLanguage();
        GUI.setContainerLanguage(panel_up);
    }

    protected void form_BeforeShow_act() {
    }

    protected void form_BeforeHide_act() {
        // By default a hide wipes the fields in panel_up, so a subclass that must keep values
        // across a hide overrides this.
        clear_();
    }

    /**
     * Both shown subclasses call designing() from their constructor, and it in turn calls
     * setupButtons() and setupLabels().
     */
    protected abstract void setupButtons();

    protected abstract void setupLabels();

    protected abstract void designing();
}
