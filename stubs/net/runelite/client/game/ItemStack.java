// Stand-in for the game client's ItemStack: an item id and quantity.
package net.runelite.client.game;

import lombok.Value;

@Value
public class ItemStack {
    int id;
    int quantity;
}
