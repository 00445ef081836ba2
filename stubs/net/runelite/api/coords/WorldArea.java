// Stand-in for the game client's WorldArea: a rectangle of tiles.
package net.runelite.api.coords;

import lombok.Value;

@Value
public class WorldArea {
    int x;
    int y;
    int width;
    int height;
    int plane;
}
