// Stand-in for the game client's NPC.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@Setter
public class NPC extends Actor {
    private boolean dead;

    public NPC(String name, WorldPoint worldLocation) {
        super(name, worldLocation);
    }

    /**
     * Only records the action here; the game client acts on the NPC.
     */
    public void interact(String action) {
        Static.getClient().record("npc " + getName() + ": " + action);
    }
}
