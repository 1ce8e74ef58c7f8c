package com.selmetor.gui;

import com.selmetor.gui.lang.MultiLanguage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Contains methods to work with GUI.
 */
public class GUI {
    /**
     * Screen size is read once, when the class loads, so later resolution changes are not seen.
     * Without a display getScreenSize throws HeadlessException, which fails class initialization.
     */
    public	static int	MAX_X;
    public	static int	MAX_Y;

	public	static final FontUIResource	DEFAULT_GUI_FONT	= new FontUIResource(Attr.FONT_ARIAL_B_12);

    static {
        // DEFAULT_GUI_FONT is declared above this block, so it is already set when
        // setDefaultUIFont runs. Moving it below would install null fonts.
        Dimension	dim = Toolkit.getDefaultToolkit().getScreenSize();
        MAX_X = dim.width;
        MAX_Y = dim.height;

        /**
         * Set default font for all components
         */
        setDefaultUIFont();
    }


    /**
     * User friendly display of window:
     * Window appears as close as possible with the center lying at the point param.
     * If there is not enough space it shifts window to the left
     *
     * @param x - the location to display window
     * @param width - window with
     * return shift in X
     */
    public static int getCenterX(int x, int width) {
        // The right edge is clamped first, then the left, so a window wider than the screen starts
        // at 0. Example with MAX_X 1024: x 1000 and width 300 give 850, which overflows, so the
        // result is 724.
        x -= width/2;

        if ( x + width > MAX_X ) {
            x = MAX_X - width;
        }
        if ( x < 0 ) {
            x = 0;
        }

        return x;

    } /* End of getCenterX */

    /**
     * User friendly display of window:
     * Window appears as close as possible with the center lying at the point param.
     * If there is not enough space it shifts window to the left
     *
     * @param x - the location to display window
     * @param child - window to be
     * return shift in X
     */
    public static int getCenterX(int x, Component child) {
        // getWidth is 0 before the window is sized, so such a window is placed with its left edge
        // at x.
        return getCenterX(x, child.getWidth());
    }


    /**
     * User friendly display of window:
     * Window appears as close as possible with the center lying at the point param.
     * If there is not enough space it shifts window up
     *
     * @param y - the location to display window
     * @param height - window height
     * return shift in Y
     */
    public static int getCenterY(int y, int height) {
    	// The extra 25-pixel gap applies only when the window overflows the bottom edge. Example
    	// with MAX_Y 768: y 700 and height 200 give 600, which overflows, so the result is 543.
    	int y25 = 25;

        y -= height/2;

        if ( y + height > MAX_Y ) {
            y = MAX_Y - height - y25;
        }
        if ( y < 0 ) {
            y = 0;
        }

        return y;

    } /* End of getCenterY */

    /**
     * User friendly display of window:
     * Window appears as close as possible with the center lying at the point param.
     * If there is not enough space it shifts window up
     *
     * @param y - the location to display window
     * @param child - window to be
     * return shift in Y
     */
    public static int getCenterY(int y, Component child) {
        return getCenterY(y, child.getHeight());
    }

    /**
     * Gets center of parent component
     * @param parent - the parent component
     * @param width - the width of child to center
     * @return - the x for top left corner
     */
    public static int getCenterX(Component parent, int width) {
        int x;

        // A null parent centres on the screen. getX is relative to the parent's own container, so
        // it gives screen coordinates only for top-level windows.
        x = parent == null ? MAX_X/2 : parent.getX() + parent.getWidth()/2;

        return getCenterX(x, width);
    } /* End of getCenterX */

    /**
     * Gets center of parent component
     * @param parent - the parent component
     * @param child - the child to center
     * @return - the x fort top left corner
     */
    public static int getCenterX(Component parent, Component child) {
        int x;

        x = parent == null ? MAX_X/2 : parent.getX() + parent.getWidth()/2;

        return getCenterX(x, child);
    } /* End of getCenterX */

    /**
     * Gets center of parent component
     * @param parent - the parent component
     * @param height - the child height
     * @return - the y for top left corner
     */
    public static int getCenterY(Component parent, int height) {
        int y;

        y = parent == null ? MAX_Y/2 : parent.getY() + parent.getHeight()/2;

        return getCenterY(y, height);
    } /* End of getCenterY */

    /**
     * Gets center of parent component
     * @param parent - the parent component
     * @param child - the child to center
     * @return - the y fort top left corner
     */
    public static int getCenterY(Component parent, Component child) {
        int y;

        y = parent == null ? MAX_Y/2 : parent.getY() + parent.getHeight()/2;

        return getCenterY(y, child);
    } /* End of getCenterY */

    public static Point getCenter(Component parent, Component child) {
        int x;
        int y;

        x = getCenterX(parent, child);
        y = getCenterY(parent, child);

        return new Point(x, y);
    }


    public static final void setComponentLanguage(Component comp) {
        if ( comp instanceof MultiLanguage ) {
            ((MultiLanguage)comp).setLanguage();
        }
    }

    /**
     * Sets language to all components in container recirsively
     * @param con - container with components
     */
    public static final void setContainerLanguage(Container con) {
        // Depth-first: nested children get their language before their container, and con itself
        // is not updated here.
        Component[] comps = con.getComponents();

        for ( int i1 = 0; i1 < comps.length; i1++ ) {
            if ( comps[i1] instanceof Container ) {
                GUI.setContainerLanguage((Container)comps[i1]);
            }

            GUI.setComponentLanguage(comps[i1]);
        }
    }

    /**
     * Groups radio buttons into a single group
     * @param radiobtns  - RadioButtons button group
     */
    public static void unionRadio(AbstractButton[] radiobtns) {
        // Each added button's model keeps a reference to the group. Selecting one button therefore
        // deselects the others, even though the group is not stored.
        ButtonGroup	btngroup = new ButtonGroup();
        for ( int i1 = 0; i1 < radiobtns.length; i1++ ) {
            btngroup.add(radiobtns[i1]);
        }
    }

    /**
     * Set default font for the whole GUI
     */
    public static void setDefaultUIFont() {
       //get a list of all the UI defaults
       Enumeration<?> keys = UIManager.getDefaults().keys();

       //iterate through the list
       while ( keys.hasMoreElements() )
       {
          // Only entries that already hold a FontUIResource are replaced, and they are replaced
          // with a FontUIResource. Fonts set as plain Font values are left alone.
          Object key = keys.nextElement();
          Object value = UIManager.get(key);

          //if the key has a value of type FontUIResource then force it to a
          //default value so all the fonts match
          if ( value instanceof javax.swing.plaf.FontUIResource ) {
             UIManager.put( key, GUI.DEFAULT_GUI_FONT );
          }
       }
     }
}
