// Stand-in for the game client's TileObject: a named object on a tile with its actions.
package net.runelite.api;

import java.util.Arrays;

import lombok.Getter;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
public class TileObject implements Locatable {
    private final String name;
    private final WorldPoint worldLocation;
    private final String[] actions;

    public TileObject(String name, WorldPoint worldLocation, String... actions) {
        this.name = name;
        this.worldLocation = worldLocation;
        this.actions = actions;
    }

    public boolean hasAction(String... names) {
        return Arrays.stream(names).anyMatch(Arrays.asList(actions)::contains);
    }

    /**
     * Only records the options here; the game client acts on the object.
     */
    public void interact(String... options) {
        Static.getClient().record("object " + name + ": " + String.join(" or ", options));
    }

    public int distanceTo(WorldPoint point) {
        return worldLocation.distanceTo(point);
    }
}
