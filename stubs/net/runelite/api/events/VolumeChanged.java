// Stand-in for the host API's VolumeChanged event: which volume a preference change touched.
package net.runelite.api.events;

public class VolumeChanged {
    public enum Type {
        MUSIC,
        EFFECTS,
        AREA
    }

    public final Type type;

    public VolumeChanged(Type type) {
        this.type = type;
    }
}
