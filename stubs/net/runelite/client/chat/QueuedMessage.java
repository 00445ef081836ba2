// Stand-in for the game client's QueuedMessage.
package net.runelite.client.chat;

import lombok.Builder;
import lombok.Value;

import net.runelite.api.ChatMessageType;

@Value
@Builder
public class QueuedMessage {
    ChatMessageType type;
    String runeLiteFormattedMessage;
}
