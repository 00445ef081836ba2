// Stand-in for the game client's Combat: hitpoints and the special attack.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public final class Combat {
    private Combat() {
    }

    public static int getCurrentHealth() {
        return Static.getClient().getHitpoints();
    }

    public static int getSpecEnergy() {
        return Static.getClient().getSpecEnergy();
    }

    public static boolean isSpecEnabled() {
        return Static.getClient().isSpecEnabled();
    }

    public static void toggleSpec() {
        Client client = Static.getClient();
        client.setSpecEnabled(!client.isSpecEnabled());
        client.record("combat: toggle spec");
    }
}
