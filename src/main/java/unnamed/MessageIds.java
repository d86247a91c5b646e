package unnamed;

public class MessageIds {
    static int counter;

    /** The next message id: 0, 1, 2, ... */
    static int next(byte check) {
        return counter++;
    }
}
