/*
 * One shared ViewerSettings made at class load, which current returns every time.
 */
package unnamed;

public class ViewerSettings {
    static ViewerSettings settings = new ViewerSettings();

    static ViewerSettings current(int check) {
        return settings;
    }
}
