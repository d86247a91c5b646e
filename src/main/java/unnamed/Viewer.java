package unnamed;

/**
 * Handed in by the caller that registers it with ViewerRegistry.
 */
public interface Viewer {
    Object lookup(int id, int check);

    void apply(Object item, ViewerSettings settings, Listener listener, boolean flag, byte check);
}
