// Stand-in for the game client's Equipment query.
package net.unethicalite.api.items;

import java.util.Arrays;

import net.unethicalite.client.Static;

public final class Equipment {
    private Equipment() {
    }

    public static boolean contains(int... ids) {
        return Static.getClient().getEquipment().stream().anyMatch(item -> Arrays.stream(ids).anyMatch(id -> id == item.getId()));
    }
}
