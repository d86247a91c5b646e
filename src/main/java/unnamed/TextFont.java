package unnamed;

/**
 * A font's glyph advance widths, one per windows-1252 character code.
 */
public class TextFont {
    final int[] advances;

    TextFont(int[] advances) {
        this.advances = advances;
    }

    /** The width of text: the sum of the advances of its characters. */
    int stringWidth(String text) {
        int width = 0;
        for (byte b : text.getBytes(Buffer.CP1252)) {
            width += advances[b & 255];
        }
        return width;
    }
}
