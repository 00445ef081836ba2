// Stand-in for the game client's WidgetClosed event.
package net.runelite.api.events;

import lombok.Value;

@Value
public class WidgetClosed {
    int groupId;
}
