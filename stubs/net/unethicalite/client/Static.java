// Stand-in for the game client's Static: the one client object and the collision maps.
package net.unethicalite.client;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.unethicalite.api.movement.pathfinder.CollisionMap;
import net.unethicalite.api.movement.pathfinder.GlobalCollisionMap;

public final class Static {
    @Getter
    @Setter
    private static Client client;

    private Static() {
    }

    public static CollisionMap getGlobalWithLocalCollisions() {
        return new GlobalCollisionMap();
    }

    public static CollisionMap getGlobalCollisionMap() {
        return new GlobalCollisionMap();
    }

    // The entry that passes the filter at the fewest tiles from the local player.
    public static <T extends Locatable> T nearest(List<T> entries, Predicate<? super T> filter) {
        Locatable local = client.getLocalPlayer();
        return entries.stream().filter(filter)
                .min(Comparator.comparingInt(entry -> entry.getWorldLocation().distanceTo(local.getWorldLocation())))
                .orElse(null);
    }
}
