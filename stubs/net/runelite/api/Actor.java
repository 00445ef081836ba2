// Stand-in for the game client's Actor: a named figure on a tile that may target another.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public abstract class Actor implements Locatable {
    private final String name;
    private WorldPoint worldLocation;
    private Actor interacting;
    private int healthRatio = 30;

    protected Actor(String name, WorldPoint worldLocation) {
        this.name = name;
        this.worldLocation = worldLocation;
    }
}
