// Stand-in for the game client's TileObjects query: names are matched as given, null included.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.function.Predicate;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class TileObjects {
    private TileObjects() {
    }

    public static TileObject getNearest(Predicate<TileObject> filter) {
        return Static.nearest(Static.getClient().getObjects(), filter);
    }

    public static TileObject getNearest(String... names) {
        return getNearest(object -> Arrays.asList(names).contains(object.getName()));
    }

    public static TileObject getFirstSurrounding(WorldPoint center, int radius, String... names) {
        return Static.getClient().getObjects().stream()
                .filter(object -> object.getWorldLocation().distanceTo(center) <= radius)
                .filter(object -> Arrays.asList(names).contains(object.getName()))
                .findFirst().orElse(null);
    }
}
