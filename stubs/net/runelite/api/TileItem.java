// Stand-in for the game client's TileItem: an item lying on the ground.
package net.runelite.api;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@RequiredArgsConstructor
public class TileItem implements Locatable {
    private final int id;
    private final String name;
    private final WorldPoint worldLocation;

    public void interact(String action) {
        Static.getClient().record("ground item " + name + ": " + action);
    }
}
