// Stand-in for the game client's Reachable: with no walls held, a target is reachable in the player's own region and plane.
package net.unethicalite.api.movement;

import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Reachable {
    private Reachable() {
    }

    public static boolean isInteractable(Locatable target) {
        WorldPoint local = Static.getClient().getLocalPlayer().getWorldLocation();
        WorldPoint point = target.getWorldLocation();
        return local.getPlane() == point.getPlane() && local.getRegionID() == point.getRegionID();
    }
}
