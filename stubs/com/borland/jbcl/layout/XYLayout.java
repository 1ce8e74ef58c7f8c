/*
 * Stand-in for Borland JBCL's XYLayout (the library is on no registry): places each component
 * at the absolute position of its XYConstraints; a width or height <= 0 there means the
 * component's preferred one. The container's preferred size is what encloses all components.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class XYLayout implements LayoutManager2, Serializable {

  private static final long serialVersionUID = 1L;

  private final Map<Component, XYConstraints> constraints = new HashMap<Component, XYConstraints>();

  public void addLayoutComponent(Component comp, Object constraint) {
    constraints.put(comp, constraint instanceof XYConstraints ? (XYConstraints) constraint : new XYConstraints(0, 0, 0, 0));
  }

  public void addLayoutComponent(String name, Component comp) {
    addLayoutComponent(comp, null);
  }

  public void removeLayoutComponent(Component comp) {
    constraints.remove(comp);
  }

  private XYConstraints constraintsOf(Component comp) {
    XYConstraints c = constraints.get(comp);
    return c != null ? c : new XYConstraints(0, 0, 0, 0);
  }

  private static Dimension sizeOf(Component comp, XYConstraints c) {
    Dimension pref = comp.getPreferredSize();
    return new Dimension(c.getWidth() > 0 ? c.getWidth() : pref.width, c.getHeight() > 0 ? c.getHeight() : pref.height);
  }

  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    for (Component comp : parent.getComponents()) {
      XYConstraints c = constraintsOf(comp);
      Dimension size = sizeOf(comp, c);
      comp.setBounds(insets.left + c.getX(), insets.top + c.getY(), size.width, size.height);
    }
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets insets = parent.getInsets();
    int width = 0, height = 0;
    for (Component comp : parent.getComponents()) {
      if (!comp.isVisible()) {
        continue;
      }
      XYConstraints c = constraintsOf(comp);
      Dimension size = sizeOf(comp, c);
      width = Math.max(width, c.getX() + size.width);
      height = Math.max(height, c.getY() + size.height);
    }
    return new Dimension(insets.left + width + insets.right, insets.top + height + insets.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  public Dimension maximumLayoutSize(Container parent) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public float getLayoutAlignmentX(Container parent) {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container parent) {
    return 0.5f;
  }

  public void invalidateLayout(Container parent) {
  }
}
