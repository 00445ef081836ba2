// Stand-in for the game client's Inventory query: 28 slots, one item a slot.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.unethicalite.client.Static;

public final class Inventory {
    private Inventory() {
    }

    private static List<Item> items() {
        return Static.getClient().getInventory();
    }

    public static Item getFirst(Predicate<Item> filter) {
        return items().stream().filter(filter).findFirst().orElse(null);
    }

    public static Item getFirst(int... ids) {
        return getFirst(item -> Arrays.stream(ids).anyMatch(id -> id == item.getId()));
    }

    public static boolean contains(Predicate<Item> filter) {
        return getFirst(filter) != null;
    }

    public static int getCount(int id) {
        return (int) items().stream().filter(item -> item.getId() == id).count();
    }

    public static int getFreeSlots() {
        return 28 - items().size();
    }

    public static void dropAll(Predicate<Item> filter) {
        List<Item> dropped = items().stream().filter(filter).collect(Collectors.toList());
        items().removeAll(dropped);
        dropped.forEach(item -> item.interact("Drop"));
    }

    public static void interact(String action, int... ids) {
        Item item = getFirst(ids);
        if (item != null) {
            item.interact(action);
        }
    }
}
