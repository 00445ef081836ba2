// Stand-in for the game client's House.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public final class House {
    private House() {
    }

    public static boolean isInside() {
        return Static.getClient().isInHouse();
    }

    public static boolean isPoolDrinkUseful() {
        return Static.getClient().isPoolDrinkUseful();
    }

    public static boolean drinkFromPool() {
        Static.getClient().record("house: drink from pool");
        return true;
    }
}
