// Stand-in for the game client's Game.
package net.unethicalite.api.game;

import net.runelite.api.GameState;
import net.unethicalite.client.Static;

public final class Game {
    private Game() {
    }

    public static GameState getState() {
        return Static.getClient().getGameState();
    }

    public static boolean isInCutscene() {
        return Static.getClient().isInCutscene();
    }
}
