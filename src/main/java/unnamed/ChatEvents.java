package unnamed;

public class ChatEvents {
    /** The cycle of the last chat change. */
    static int lastChangeCycle;

    static void notifyChanged(int cycle, int check) {
        lastChangeCycle = cycle;
    }
}
