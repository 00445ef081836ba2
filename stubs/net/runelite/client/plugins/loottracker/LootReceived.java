// Stand-in for the game client's LootReceived event.
package net.runelite.client.plugins.loottracker;

import java.util.Collection;

import lombok.Value;

import net.runelite.client.game.ItemStack;

@Value
public class LootReceived {
    Collection<ItemStack> items;
}
