// Stand-in for the game client's TileItems query.
package net.unethicalite.api.entities;

import java.util.Arrays;

import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public final class TileItems {
    private TileItems() {
    }

    public static TileItem getNearest(int... ids) {
        return Static.nearest(Static.getClient().getGroundItems(), item -> Arrays.stream(ids).anyMatch(id -> id == item.getId()));
    }
}
