/*
 * Holds a volume, 0 by default, and long timestamps, null by default.
 */
package unnamed;

public class SoundState {
    int volume;

    long[] timestamps;
}
