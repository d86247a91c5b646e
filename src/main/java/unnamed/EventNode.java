package unnamed;

/**
 * An event queued in a Mixer, fired when the mix reaches position (in samples, counted from the
 * mixer's last rebase).
 */
public abstract class EventNode extends FilterBase {
    int position;

    /**
     * Called when the event fires. Returns the position to fire next, counted from the current
     * sample, or a negative value to drop the event.
     */
    protected abstract int advance(Mixer mixer);

    /**
     * Hook called once the mixer has dropped this event; does nothing unless overridden.
     */
    protected void detach() {
    }
}
