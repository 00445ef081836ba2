// Stand-in for the game client's Gear: a swap puts the listed inventory items on and takes the other worn items off.
package net.unethicalite.api.game;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public final class Gear {
    private Gear() {
    }

    public static boolean isEquipped(int... ids) {
        List<Item> worn = Static.getClient().getEquipment();
        return Arrays.stream(ids).allMatch(id -> worn.stream().anyMatch(item -> item.getId() == id));
    }

    public static void swapTo(int... ids) {
        Client client = Static.getClient();
        List<Integer> wanted = Arrays.stream(ids).boxed().collect(Collectors.toList());
        List<Item> off = client.getEquipment().stream().filter(item -> !wanted.contains(item.getId())).collect(Collectors.toList());
        List<Item> on = client.getInventory().stream().filter(item -> wanted.contains(item.getId())).collect(Collectors.toList());
        client.getEquipment().removeAll(off);
        client.getInventory().removeAll(on);
        client.getEquipment().addAll(on);
        client.getInventory().addAll(off);
        client.record("gear: swap to " + wanted);
    }
}
