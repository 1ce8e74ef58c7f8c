/*
 * Holds a foreground color, background color and font as a mutable style record, plus shared font,
 * color, insets and border constants used across the GUI. The static Attr constants describe text
 * styles for sent, received and error items, where each new variant differs from its old variant
 * only by a bold font. Instances are either built from three values or copied field by field from
 * another Attr through setAttr.
 */
package com.selmetor.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * Contains attributes (color andfont) of components  
 */
public class Attr {
    public	Color	foreground;
    public	Color	background;
    public	Font	font;

    public	final static String		FONT_NAME_ARIAL		= "Arial";
    public	final static String		FONT_NAME_VERDANA	= "Verdana";

    public  final static Font		FONT_VERDANA_P_10	= new Font(Attr.FONT_NAME_VERDANA, Font.PLAIN, 10);
    public  final static Font		FONT_VERDANA_P_11	= new Font(Attr.FONT_NAME_VERDANA, Font.PLAIN, 11);
    public	final static Font		FONT_VERDANA_B_11	= new Font(Attr.FONT_NAME_VERDANA, Font.BOLD, 11);
    public	final static Font		FONT_VERDANA_P_12	= new Font(Attr.FONT_NAME_VERDANA, Font.PLAIN, 12);
    public	final static Font		FONT_VERDANA_B_12	= new Font(Attr.FONT_NAME_VERDANA, Font.BOLD, 12);
    public	final static Font		FONT_VERDANA_I_12	= new Font(Attr.FONT_NAME_VERDANA, Font.ITALIC, 12);
    /**
     * Font.BOLD is 1 and Font.ITALIC is 2, so their sum 3 selects bold and italic together.
     */
    public	final static Font		FONT_VERDANA_BI_12	= new Font(Attr.FONT_NAME_VERDANA, Font.BOLD + Font.ITALIC, 12);

    public	final static Font		FONT_ARIAL_P_12		= new Font(Attr.FONT_NAME_ARIAL, Font.PLAIN, 12);
    public	final static Font		FONT_ARIAL_B_12		= new Font(Attr.FONT_NAME_ARIAL, Font.BOLD, 12);
    public	final static Font		FONT_ARIAL_B_14		= new Font(Attr.FONT_NAME_ARIAL, Font.BOLD, 14);
    public	final static Font		FONT_ARIAL_BI_14	= new Font(Attr.FONT_NAME_ARIAL, Font.BOLD + Font.ITALIC, 14);
    public	final static Font		FONT_ARIAL_P_16		= new Font(Attr.FONT_NAME_ARIAL, Font.PLAIN, 16);
    public	final static Font		FONT_ARIAL_B_16		= new Font(Attr.FONT_NAME_ARIAL, Font.BOLD, 16);
    public	final static Font		FONT_ARIAL_B_18		= new Font(Attr.FONT_NAME_ARIAL, Font.BOLD, 18);
    public	final static Font		FONT_ARIAL_B_20		= new Font(Attr.FONT_NAME_ARIAL, Font.BOLD, 20);



    public	final static Color		COLOR_SELECTED_BACKGROUND	= new Color(71, 166, 197);
	public  final static Color	    COLOR_BROWN_DARK	= new Color(140,98,0);
	public  final static Color		COLOR_BROWN_LIGHT	= new Color(75,50,0);

    /**
     * These shared constants have public fields, so assigning to a field of one changes that style
     * for every user; a copy made with Attr(Attr) can be changed without touching the constant.
     */
    public	final static Attr		ST_IS_SENT_NEW		= new Attr(Color.black, Color.white, FONT_VERDANA_B_11);
    public	final static Attr		ST_IS_SENT_OLD		= new Attr(Color.black, Color.white, FONT_VERDANA_P_11);
    public	final static Attr		ST_IS_RECEIVED_NEW  = new Attr(Color.BLUE, Color.white, FONT_VERDANA_B_11);
    public	final static Attr		ST_IS_RECEIVED_OLD  = new Attr(Color.BLUE, Color.white, FONT_VERDANA_P_11);
    public	final static Attr		ST_DEFAULT			= new Attr(Color.black, Color.white, FONT_VERDANA_P_11);
    public	final static Attr		ST_ERROR_NEW		= new Attr(Color.red, Color.white, FONT_VERDANA_B_11);
    public	final static Attr		ST_ERROR_OLD		= new Attr(Color.red, Color.white, FONT_VERDANA_P_11);

	public  final static Insets		INSETS0000			= new Insets(0,0,0,0);
	public  final static Insets		INSETS1111			= new Insets(1,1,1,1);
	public  final static Insets		INSETS2222			= new Insets(2,2,2,2);
	public  final static Insets		INSETS3333			= new Insets(3,3,3,3);

	/**
	 * Both borders are one pixel on every side, so swapping one for the other keeps the
	 * component's size.
	 */
	public  final static Border		BORDER_NO_FOCUS		= new EmptyBorder(1,1,1,1);
	public  final static Border		BORDER_YES_FOCUS	= new MatteBorder(1,1,1,1,Color.blue);


    /**
     * Constructor
     */
    public Attr() {
        // Reads ST_DEFAULT, so this constructor works only after class initialization has assigned
        // it; the static constants use the three-argument constructor instead.
        setAttr(ST_DEFAULT);
    }

    /**
     * Constructor
     */
    public Attr(Color a_foreground, Color a_background, Font a_font) {
        foreground = a_foreground;
        background = a_background;
        font = a_font;
    }

    /**
     * Constructor
     */
    public Attr(Attr attr) {
        setAttr(attr);
    }

    /**
     * Copies the three references, not the Color and Font objects; a null attr throws
     * NullPointerException.
     */
    public void setAttr(Attr attr) {
        foreground = attr.foreground;
        background = attr.background;
        font = attr.font;
    }
}
