/*
 * Lists the six brothers, each with the name matched against actors, the varbit key that the tests
 * set to 1 to mark him killed, a world point that the tests see used as a walking destination, and
 * a reward potential. isBrother identifies a brother by his exact name.
 */
package barrows.tasks;

import lombok.Getter;

import net.runelite.api.Actor;
import net.runelite.api.coords.WorldPoint;

@Getter
public enum BarrowsBrother {
    AHRIM("Ahrim the Blighted", 457, new WorldPoint(3566, 3289, 0), 98),
    DHAROK("Dharok the Wretched", 458, new WorldPoint(3575, 3298, 0), 115),
    GUTHAN("Guthan the Infested", 459, new WorldPoint(3577, 3283, 0), 115),
    KARIL("Karil the Tainted", 460, new WorldPoint(3566, 3275, 0), 98),
    TORAG("Torag the Corrupted", 461, new WorldPoint(3553, 3283, 0), 115),
    VERAC("Verac the Defiled", 462, new WorldPoint(3557, 3298, 0), 115);

    private final String npcName;
    private final int varbit;
    private final WorldPoint worldPoint;
    // A kill adds the brother's combat level plus 2 to the reward potential
    private final int potential;

    BarrowsBrother(String npcName, int varbit, WorldPoint worldPoint, int combatLevel) {
        this.npcName = npcName;
        this.varbit = varbit;
        this.worldPoint = worldPoint;
        // Stored already raised by two, so Ahrim (98) gives 100 and each brother at 115 gives 117.
        this.potential = combatLevel + 2;
    }

    /**
     * Scans the six constants for an exact, case-sensitive name match; an actor with a null name
     * matches none and yields false.
     */
    public static boolean isBrother(Actor actor) {
        for (BarrowsBrother brother : values()) {
            if (brother.npcName.equals(actor.getName())) {
                return true;
            }
        }
        return false;
    }
}
