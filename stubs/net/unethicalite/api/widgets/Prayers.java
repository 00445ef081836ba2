// Stand-in for the game client's Prayers: prayer points and the active prayers.
package net.unethicalite.api.widgets;

import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.unethicalite.client.Static;

public final class Prayers {
    private Prayers() {
    }

    public static int getPoints() {
        return Static.getClient().getPrayerPoints();
    }

    public static boolean anyActive() {
        return !Static.getClient().getActivePrayers().isEmpty();
    }

    public static void disableAll() {
        Client client = Static.getClient();
        client.getActivePrayers().clear();
        client.record("prayers: disable all");
    }

    public static void flick(List<Prayer> prayers) {
        Client client = Static.getClient();
        client.getActivePrayers().clear();
        client.getActivePrayers().addAll(prayers);
        client.record("prayers: flick " + prayers);
    }
}
