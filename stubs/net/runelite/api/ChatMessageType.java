// Stand-in for the host API's ChatMessageType enum: the four types the project names, plus
// UNKNOWN for any code it does not know.
package net.runelite.api;

public enum ChatMessageType {
    CLAN_CHAT(1),
    CLAN_MESSAGE(2),
    CLAN_GIM_CHAT(3),
    CLAN_GIM_MESSAGE(4),
    UNKNOWN(-1);

    private final int type;

    ChatMessageType(int type) {
        this.type = type;
    }

    /**
     * The type with this code, or UNKNOWN.
     */
    public static ChatMessageType of(int type) {
        for (ChatMessageType t : values()) {
            if (t.type == type) {
                return t;
            }
        }
        return UNKNOWN;
    }
}
