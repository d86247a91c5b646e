/*
 * Holds one active Viewer; register replaces it, and getActive returns it, or null before any
 * register.
 */
package unnamed;

public class ViewerRegistry {
    static Viewer active;

    static void register(Viewer viewer) {
        active = viewer;
    }

    static Viewer getActive(int check) {
        return active;
    }
}
