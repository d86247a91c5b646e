package unnamed;

public class ColorUtil {
  /**
   * Raises each of the red, green and blue channels, taken as a fraction of 256, to the power
   * factor: 1.0 keeps the colour, a larger factor darkens it, a smaller one brightens it.
   */
  static int adjustBrightness(int rgb, double factor) {
    int r = (int) (Math.pow((rgb >> 16 & 255) / 256.0, factor) * 256.0);
    int g = (int) (Math.pow((rgb >> 8 & 255) / 256.0, factor) * 256.0);
    int b = (int) (Math.pow((rgb & 255) / 256.0, factor) * 256.0);
    return r << 16 | g << 8 | b;
  }
}
