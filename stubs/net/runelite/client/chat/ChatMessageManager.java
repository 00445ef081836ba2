// Stand-in for the game client's ChatMessageManager: queued messages are recorded on the client.
package net.runelite.client.chat;

import net.unethicalite.client.Static;

public class ChatMessageManager {
    public void queue(QueuedMessage message) {
        // Records at once; RuneLite queues it.
        Static.getClient().record("chat " + message.getType() + ": " + message.getRuneLiteFormattedMessage());
    }
}
