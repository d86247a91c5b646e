package unnamed;

/** The view's projection scale: a point at depth z is drawn at x * zoom / z from the centre. */
public class Viewport {
    static int zoom = 512;

    static int getZoom() {
        return zoom;
    }
}
