// Stand-in for the game client's InventoryManager: the item containers the client holds, by container id.
package net.unethicalite.client.managers;

import java.util.List;
import java.util.Map;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public final class InventoryManager {
    private InventoryManager() {
    }

    public static Map<Integer, List<Item>> getCachedContainers() {
        return Map.of(InventoryID.INVENTORY.getId(), Static.getClient().getInventory());
    }
}
