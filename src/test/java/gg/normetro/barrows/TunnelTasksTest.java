/*
 * Drives the Barrows plugin through tunnel scenes one game tick at a time and checks the actions
 * it records. The tests cover which tunnel monsters it attacks and when it stops, how the reward
 * potential read from a varbit picks the monster names it fights, how a confirmed but living
 * tunnel brother shifts that potential, and that only a game message, not reaching the chest, ends
 * the run. Each test sets the client state first and only then calls tick() or reads the plugin,
 * so the order of the setup lines matters.
 */
package gg.normetro.barrows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import barrows.tasks.BarrowsBrother;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.runelite.api.ChatMessageType;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;

class TunnelTasksTest extends PluginTestBase {
    private static final WorldPoint TUNNEL = new WorldPoint(3545, 9690, 0);
    /**
     * Raw varbit the tests write the potential into; assertFighting writes 90 - wanted and reads
     * wanted back.
     */
    private static final int REWARD_POTENTIAL_VARBIT = 463;

    @Test
    void tunnelMonsterFightingUsIsAttackedInTunnelGearUntilThePotentialIsReached() throws Exception {
        player.setWorldLocation(TUNNEL);
        npc("Skeleton", TUNNEL, true);
        gear("tunnelGear", 4151);
        carry(4151, "Abyssal whip");
        // The first tick both swaps to the whip set and attacks; the recorded attack line ends in
        // an empty action after the colon.
        assertTrue(tick().containsAll(List.of("gear: swap to [4151]", "npc Skeleton: ")));
        // The next two ticks must issue no further attack, so the monster is attacked once, not on
        // every tick.
        assertEquals(List.of(), ticks(2).stream().filter(line -> line.startsWith("npc")).toList());

        // Raising the varbit to 870 reaches the potential: nothing is tracked any more and the
        // skeleton is no longer attacked.
        client.getVarbits().put(REWARD_POTENTIAL_VARBIT, 870);
        assertTrue(plugin.isNothingTracked());
        assertFalse(tick().contains("npc Skeleton: "));
    }

    @Test
    void tunnelMonstersAreLeftWhileTheRunIsDoneOrABrotherIsOurTarget() throws Exception {
        player.setWorldLocation(TUNNEL);
        npc("Skeleton", TUNNEL, true);
        // With the run marked done, the monster is left although it stands on the player's tile.
        start().setRunDone(true);
        assertFalse(tick().contains("npc Skeleton: "));
        plugin.setRunDone(false);
        // Targeting a brother keeps the plugin off the skeleton even when the run is not done.
        player.setInteracting(npc(BarrowsBrother.TORAG.getNpcName(), TUNNEL, false));
        assertFalse(tick().contains("npc Skeleton: "));
    }

    @Test
    void monsterNamesWantedAboveEightyAreTheFourStrongestElseThoseAtOrBelowThePotential() throws Exception {
        player.setWorldLocation(TUNNEL);
        set("rewardPotential", 9);
        start();
        // Varbit 9 reads as 81, which is above eighty, so a crypt rat is refused while a skeleton
        // is still fought.
        assertFighting("Crypt rat", 81, false);
        assertFighting("Skeleton", 81, true);
        assertFighting("Crypt rat", 80, true);
        // The spider rows put its cut-off between 55 and 56: fought at 56, left at 55.
        assertFighting("Crypt spider", 56, true);
        assertFighting("Crypt spider", 55, false);
    }

    /**
     * Makes the monster the player's target, sets the varbit, then checks both the potential read
     * back and whether the plugin counts this as fighting.
     */
    private void assertFighting(String monster, int wanted, boolean fighting) {
        player.setInteracting(npc(monster, TUNNEL, false));
        // For example, wanted 81 is written as 9; under this test's settings the plugin reads that
        // back as 81.
        client.getVarbits().put(REWARD_POTENTIAL_VARBIT, 90 - wanted);
        assertEquals(wanted, plugin.getRewardPotential());
        assertEquals(fighting, plugin.isFightingBrother(), monster + " at " + wanted);
    }

    @Test
    void potentialStillWantedCountsTheConfirmedTunnelBrotherUntilAllSixAreDead() throws Exception {
        client.getVarbits().put(REWARD_POTENTIAL_VARBIT, 100);
        start();
        // With no brother confirmed, varbit 100 reads as 780.
        assertEquals(780, plugin.getRewardPotential());

        plugin.setTargetBrother(BarrowsBrother.AHRIM);
        plugin.confirmBrother();
        // Confirming Ahrim while he is alive gives 682, that is 780 - 100 + 2.
        assertEquals(780 - 100 + 2, plugin.getRewardPotential());

        // Once all six are dead, the confirmed brother no longer counts and the value returns to
        // 780.
        killAll();
        assertEquals(780, plugin.getRewardPotential());
    }

    @Test
    void walkToTheChestStopsAtTheChestsHiddenName() throws Exception {
        player.setWorldLocation(TUNNEL);
        client.getObjects().add(new TileObject("Chest", new WorldPoint(3551, 9694, 0), "Open"));
        // The chest is six tiles away (the larger of 6 and 4), yet no walker line appears and the
        // task shown stays Waiting.
        assertFalse(tick().stream().anyMatch(line -> line.startsWith("walker")));
        assertEquals("Waiting", current());
    }

    @Test
    void chestIsNotFoundByItsHiddenNameAndOnlyAGameMessageMarksTheRunDone() throws Exception {
        player.setWorldLocation(new WorldPoint(3551, 9696, 0));
        client.getObjects().add(new TileObject("Chest", new WorldPoint(3551, 9694, 0), "Open", "Search"));
        killAll();
        // Two tiles from a searchable chest with every brother dead, the plugin still records no
        // object interaction.
        assertFalse(tick().stream().anyMatch(line -> line.startsWith("object")));

        // An examine message must not end the run; only the game message that follows it does.
        post(new ChatMessage(ChatMessageType.ITEM_EXAMINE, "an examine text"));
        assertFalse(plugin.isRunDone());
        post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "a game message"));
        assertTrue(plugin.isRunDone());
    }
}
