package unnamed;

public class ChatInput {
    /** The text typed in the chat input. */
    static String text;
    /** Stored encoded; 0 means off. */
    static int mode;
}
