// Stand-in for the game client's ChatMessageBuilder: colour tags and text joined into one message.
package net.runelite.client.chat;

public class ChatMessageBuilder {
    private final StringBuilder message = new StringBuilder();

    public ChatMessageBuilder append(ChatColorType type) {
        message.append('<').append(type.name().toLowerCase()).append('>');
        return this;
    }

    public ChatMessageBuilder append(String text) {
        message.append(text);
        return this;
    }

    public String build() {
        return message.toString();
    }
}
