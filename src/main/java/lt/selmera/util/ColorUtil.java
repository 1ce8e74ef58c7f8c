package lt.selmera.util;

import java.awt.Color;

public class ColorUtil {

  /**
   * Returns the color with its red, green and blue parts multiplied by factor
   * (kept within 0..255); null when there is no color to scale.
   */
  public static Color scale(Color color, double factor) {
    if (color == null) {
      return null;
    }
    return new Color(part(color.getRed(), factor), part(color.getGreen(), factor), part(color.getBlue(), factor), color.getAlpha());
  }

  private static int part(int value, double factor) {
    return Math.max(0, Math.min(255, (int) Math.round(value * factor)));
  }
}
