package unnamed;

/**
 * The two shared caches.
 */
public class Caches {
    static final ObjectCache primary = new ObjectCache(64);
    static final ObjectCache secondary = new ObjectCache(64);
}
