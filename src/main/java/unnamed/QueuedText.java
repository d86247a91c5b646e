package unnamed;

/**
 * A text waiting to be drawn, with its width in its font.
 */
public class QueuedText {
    final TextFont font;
    final String text;
    final int width;

    QueuedText(TextFont font, String text) {
        this.font = font;
        this.text = text;
        this.width = font.stringWidth(text);
    }
}
