// Stand-in for the game client's Item: one inventory, equipment or bank slot.
package net.runelite.api;

import java.util.Arrays;

import lombok.Getter;

import net.unethicalite.client.Static;

@Getter
public class Item {
    private final int id;
    private final String name;
    private final String[] actions;

    public Item(int id, String name, String... actions) {
        this.id = id;
        this.name = name;
        this.actions = actions;
    }

    public boolean hasAction(String... names) {
        return Arrays.stream(names).anyMatch(Arrays.asList(actions)::contains);
    }

    /**
     * In this stub, interact only records the action on the client; the game client sends it to
     * the game.
     */
    public void interact(String action) {
        Static.getClient().record("item " + name + ": " + action);
    }
}
