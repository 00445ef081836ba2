// Stand-in for the game client's Widget: an interface component by packed id (group << 16 | child).
package net.runelite.api.widgets;

import lombok.Getter;
import lombok.Setter;

import net.unethicalite.client.Static;

@Getter
@Setter
public class Widget {
    private final int id;
    private int modelId;
    private boolean hidden;

    public Widget(int group, int child) {
        this.id = group << 16 | child;
    }

    /**
     * The interact overloads only record the call here; the game client sends a menu action.
     */
    public void interact(String action) {
        record(action);
    }

    public void interact(int actionIndex) {
        record("action " + actionIndex);
    }

    public void interact(int identifier, int opcode, int param0, int param1) {
        record("menu " + identifier + ", " + opcode + ", " + param0 + ", " + param1);
    }

    private void record(String action) {
        Static.getClient().record("widget " + (id >> 16) + ":" + (id & 0xFFFF) + ": " + action);
    }
}
