// Stand-in for the game client's Movement: run is toggled, walks are recorded and not carried out.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Movement {
    private Movement() {
    }

    public static boolean isRunEnabled() {
        return Static.getClient().isRunEnabled();
    }

    public static int getRunEnergy() {
        return Static.getClient().getRunEnergy();
    }

    public static void toggleRun() {
        Client client = Static.getClient();
        client.setRunEnabled(!client.isRunEnabled());
        client.record("movement: toggle run");
    }

    public static boolean shouldWalk() {
        return !Static.getClient().getLocalPlayer().isMoving();
    }

    public static void setDestination(WorldPoint point) {
        Static.getClient().record("movement: set destination " + point);
    }

    public static void walkTo(WorldPoint point) {
        Static.getClient().record("movement: walk to " + point);
    }
}
