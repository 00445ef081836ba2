// Stand-in for the game client's BankLoadout: the items and amounts to bank for, by item id.
package net.runelite.client.plugins.squire.bankloadouts;

import java.util.Map;

import lombok.Value;

@Value
public class BankLoadout {
    Map<Integer, Integer> items;
}
