package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one chat group, newest first.
 */
public class ChatChannel {
    final List<ChatMessage> messages = new ArrayList<>();

    ChatMessage addMessage(int type, String name, String sender, String text, byte check) {
        ChatMessage message = new ChatMessage(type, name, sender, text);
        messages.add(0, message);
        return message;
    }

    /**
     * Index 0 is the newest message; null when index is out of range.
     */
    static ChatMessage getMessage(ChatChannel channel, int index, byte check) {
        if (index < 0 || index >= channel.messages.size()) {
            return null;
        }
        return channel.messages.get(index);
    }

    static int size(ChatChannel channel, int check) {
        return channel.messages.size();
    }
}
