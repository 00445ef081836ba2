// Stand-in for the game client's Magic: the spells the scene makes castable, and autocasting.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public final class Magic {
    private Magic() {
    }

    public static boolean canCast(SpellBook.Standard spell) {
        return Static.getClient().getCastableSpells().contains(spell);
    }

    public static boolean isAutoCasting() {
        return Static.getClient().isAutoCasting();
    }
}
