// Stand-in for the game client's NPCs query.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.NPC;
import net.unethicalite.client.Static;

public final class NPCs {
    private NPCs() {
    }

    public static List<NPC> getAll(Predicate<NPC> filter) {
        return Static.getClient().getNpcs().stream().filter(filter).collect(Collectors.toList());
    }

    public static NPC getNearest(Predicate<NPC> filter) {
        return Static.nearest(Static.getClient().getNpcs(), filter);
    }
}
