package unnamed;

/**
 * A buffer that goes back to a shared pool when released (ChatManager.pushPool).
 */
public class PooledBuffer {
    static final int POOL_CAPACITY = 64;
    static final PooledBuffer[] pool = new PooledBuffer[POOL_CAPACITY];
    /** Stored encoded: the real size is poolSize * -1716873363; store v as v * -2014836123. */
    static int poolSize;
    /** Stored encoded: the real capacity is poolCapacity * 11757985. */
    static int poolCapacity = POOL_CAPACITY * -1215907231;

    void release() {
        ChatManager.pushPool(this);
    }
}
