// Stand-in for the game client's EquipmentInventorySlot.
package net.runelite.api;

public enum EquipmentInventorySlot {
    HEAD,
    WEAPON,
    BODY,
    LEGS
}
