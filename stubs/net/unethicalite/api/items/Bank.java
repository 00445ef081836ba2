// Stand-in for the game client's Bank: deposits and withdrawals move items between the bank and the inventory.
package net.unethicalite.api.items;

import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public final class Bank {
    private Bank() {
    }

    public static boolean isOpen() {
        return Static.getClient().isBankOpen();
    }

    public static void depositAll(int id) {
        Client client = Static.getClient();
        move(client.getInventory(), client.getBank(), id, Integer.MAX_VALUE);
        client.record("bank: deposit all " + id);
    }

    public static void withdraw(int id, int amount) {
        Client client = Static.getClient();
        move(client.getBank(), client.getInventory(), id, amount);
        client.record("bank: withdraw " + amount + " x " + id);
    }

    private static void move(List<Item> from, List<Item> to, int id, int amount) {
        List<Item> moved = from.stream().filter(item -> item.getId() == id).limit(amount).collect(Collectors.toList());
        from.removeAll(moved);
        to.addAll(moved);
    }
}
