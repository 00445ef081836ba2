// Stand-in for the game client's EquipmentSetup: item ids by equipment slot.
package net.runelite.client.plugins.squire.equipment;

import java.util.Map;

import lombok.RequiredArgsConstructor;

import net.runelite.api.EquipmentInventorySlot;

@RequiredArgsConstructor
public class EquipmentSetup {
    private final Map<EquipmentInventorySlot, Integer> ids;

    public int[] getIds() {
        return ids.values().stream().mapToInt(Integer::intValue).toArray();
    }

    public int get(EquipmentInventorySlot slot) {
        return ids.getOrDefault(slot, -1);
    }
}
