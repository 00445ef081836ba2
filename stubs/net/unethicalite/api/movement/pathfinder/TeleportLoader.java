// Stand-in for the game client's TeleportLoader: entering the house puts the player inside.
package net.unethicalite.api.movement.pathfinder;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public final class TeleportLoader {
    private TeleportLoader() {
    }

    public static boolean canEnterHouse() {
        return Static.getClient().isCanEnterHouse();
    }

    public static void enterHouse() {
        Client client = Static.getClient();
        client.setInHouse(true);
        client.record("teleport: enter house");
    }
}
