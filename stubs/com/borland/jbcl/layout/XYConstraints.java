/*
 * Stand-in for Borland JBCL's XYConstraints (the library is on no registry):
 * the place and size of a component in an XYLayout.
 */
package com.borland.jbcl.layout;

import java.io.Serializable;

public class XYConstraints implements Serializable {

  private static final long serialVersionUID = 1L;

  private final int x, y, width, height;

  /** A width or height <= 0 means the component's preferred width or height. */
  public XYConstraints(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public int getX() { return x; }
  public int getY() { return y; }
  public int getWidth() { return width; }
  public int getHeight() { return height; }
}
