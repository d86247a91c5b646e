package unnamed;

/**
 * Passed through to the active viewer with the item it applies.
 */
public interface Listener {
}
