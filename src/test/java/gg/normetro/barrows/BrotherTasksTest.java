/*
 * Drives the plugin tick by tick on the opening scene to check the brother-fighting behaviour. It
 * covers digging and the brother cycle, the crypt dialog, attacking with gear swaps, autocast
 * setup, Ahrim's special attack, prayers and leaving the crypt. Each test changes the scene and
 * then compares the action lines recorded over some ticks with the expected strings, so those
 * strings must match word for word.
 */
package gg.normetro.barrows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import barrows.tasks.BarrowsBrother;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.runelite.api.EnumComposition;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.magic.SpellBook;

class BrotherTasksTest extends PluginTestBase {
    private static final String DHAROK = "Dharok the Wretched";
    private static final String AHRIM = "Ahrim the Blighted";

    @Test
    void digOnTheCurrentMoundTargetsItsBrotherThenHeadsForTheNextMound() throws Exception {
        gear("mageGear", 1409);
        carry(1409, "Iban's staff");
        client.setRunEnabled(false);
        // One tick with run off records the run toggle, the mage gear swap and the dig, in that
        // order. The target becomes Dharok and the current brother moves on to Guthan.
        assertEquals(List.of("movement: toggle run", "gear: swap to [1409]", "item Spade: "), tick());
        assertEquals(BarrowsBrother.DHAROK, plugin.getTargetBrother());
        assertEquals(BarrowsBrother.GUTHAN, plugin.getCurrentBrother());

        // Four quiet ticks pass, then one tick walks to Guthan's world point.
        assertEquals(List.of(), ticks(4));
        assertEquals(List.of("movement: set destination " + BarrowsBrother.GUTHAN.getWorldPoint()), tick());
    }

    @Test
    void brotherCycleSkipsBrothersAlreadyKilled() throws Exception {
        // With Guthan and Karil marked killed through their varbits, the cycle passes over both
        // and lands on Torag.
        kill(BarrowsBrother.GUTHAN, BarrowsBrother.KARIL);
        tick();
        assertEquals(BarrowsBrother.TORAG, plugin.getCurrentBrother());
    }

    @Test
    void spadeIsTakenFromTheGroundWithItsHiddenActionElseItsHiddenNoSpadeLineIsLogged() throws Exception {
        // First removes every inventory item with id 952, then adds a ground item of that id for
        // the next tick.
        client.getInventory().removeIf(item -> item.getId() == 952);
        assertEquals(List.of("log: "), tick());

        client.getGroundItems().add(new TileItem(952, "Spade", new WorldPoint(3573, 3297, 0)));
        assertEquals(List.of("ground item Spade: null"), tick());
    }

    @Test
    void cryptDialogConfirmsTheBrotherAndEntersTheTunnelOnlyOnceFiveAreDead() throws Exception {
        player.setWorldLocation(CRYPT);
        client.setDialogOpen(true);
        kill(BarrowsBrother.AHRIM, BarrowsBrother.GUTHAN, BarrowsBrother.KARIL, BarrowsBrother.TORAG);
        // With four brothers dead, no dialog line is recorded, yet Dharok is confirmed. The fifth
        // kill makes the same tick answer with continue and then option one.
        assertFalse(tick().stream().anyMatch(line -> line.startsWith("dialog")));
        assertEquals(BarrowsBrother.DHAROK, plugin.getConfirmedBrother());

        kill(BarrowsBrother.VERAC);
        assertEquals(List.of("dialog: [PLAIN_CONTINUE, CHAT_OPTION_ONE]"), tick());
    }

    @Test
    void sarcophagusSearchStopsAtItsHiddenName() throws Exception {
        player.setWorldLocation(CRYPT);
        client.getObjects().add(new TileObject("Sarcophagus", CRYPT, "Search"));
        assertEquals(List.of(), tick());
        assertEquals("Waiting", current());
    }

    @Test
    void brotherIsAttackedInAttackGearAndRememberedUntilHeDespawns() throws Exception {
        player.setWorldLocation(CRYPT);
        // The brother is marked as targeting the player, which the next test shows an attack
        // needs.
        NPC dharok = npc(DHAROK, CRYPT, true);
        gear("mageGear", 4675);
        carry(4675, "Ancient staff");
        List<String> actions = tick();
        assertTrue(actions.containsAll(List.of("gear: swap to [4675]", "npc " + DHAROK + ": ")));
        assertEquals("Attacking brother", current());
        assertSame(dharok, plugin.getBrotherNpc());

        // An equal-looking NPC with the same name and place leaves the remembered one in place.
        // Only a despawn of that very object clears it.
        post(new NpcDespawned(new NPC(DHAROK, CRYPT)));
        assertSame(dharok, plugin.getBrotherNpc());
        post(new NpcDespawned(dharok));
        assertNull(plugin.getBrotherNpc());
    }

    @Test
    void brotherIsNotAttackedWhenNotFightingUsDeadAlreadyAttackedOrKilled() throws Exception {
        // Opens each gate in turn: not targeting the player, dead, already attacked by the player,
        // and killed by varbit. No tick may record the attack line.
        player.setWorldLocation(CRYPT);
        NPC dharok = npc(DHAROK, CRYPT, false);
        assertFalse(tick().contains("npc " + DHAROK + ": "));
        dharok.setInteracting(player);
        dharok.setDead(true);
        assertFalse(tick().contains("npc " + DHAROK + ": "));
        dharok.setDead(false);
        player.setInteracting(dharok);
        assertFalse(tick().contains("npc " + DHAROK + ": "));
        kill(BarrowsBrother.DHAROK);
        player.setInteracting(null);
        assertFalse(tick().contains("npc " + DHAROK + ": "));
    }

    @Test
    void autocastIsSetUpWhenTheStaffIsWornAndNotYetCasting() throws Exception {
        player.setWorldLocation(CRYPT);
        npc(DHAROK, CRYPT, true);
        // With the staff worn, Iban Blast castable and both widgets registered, a tick records the
        // two widget clicks. Once autocasting is on, the brother is attacked.
        client.getEquipment().add(new Item(12658, "Iban's staff (u)"));
        client.getCastableSpells().add(SpellBook.Standard.IBAN_BLAST);
        for (Widget widget : List.of(new Widget(593, 26), new Widget(201, 1))) {
            client.getWidgets().put(widget.getId(), widget);
        }
        assertTrue(tick().containsAll(List.of("log: null", "widget 593:26: menu 1, 57, -1, 38862874", "widget 201:1: menu 1, 57, 47, 13172737")));

        client.setAutoCasting(true);
        assertTrue(tick().contains("npc " + DHAROK + ": "));
    }

    @Test
    void ahrimIsSpeccedInSpecGearWhenEnoughEnergyElseAttackedInHisGear() throws Exception {
        player.setWorldLocation(CRYPT);
        npc(AHRIM, CRYPT, true);
        start().setTargetBrother(BarrowsBrother.AHRIM);
        set("specOnAhrim", true);
        gear("ahrimSpecGear", 11785);
        gear("ahrimGear", 4151);
        carry(11785, "Armadyl crossbow");
        carry(4151, "Abyssal whip");
        EnumComposition specCosts = new EnumComposition();
        specCosts.getValues().put(11785, 500);
        client.getEnums().put(906, specCosts);
        client.setSpecEnergy(50);

        // Three ticks follow: swap to the spec gear, toggle spec, then attack without swapping to
        // the whip.
        assertTrue(tick().contains("gear: swap to [11785]"));
        assertTrue(tick().contains("combat: toggle spec"));
        assertTrue(client.isSpecEnabled());
        List<String> attack = tick();
        assertTrue(attack.contains("npc " + AHRIM + ": "));
        // Energy falls to 49 below, which brings the whip gear back for the attack.
        assertFalse(attack.contains("gear: swap to [4151]"));

        client.setSpecEnergy(49);
        assertTrue(tick().containsAll(List.of("gear: swap to [4151]", "npc " + AHRIM + ": ")));
    }

    @Test
    void prayersAreAllTurnedOffWhenNothingTargetsThePlayer() throws Exception {
        // In an instanced region, with one prayer on and nothing targeting the player, one tick
        // disables all prayers and the next records nothing.
        client.setInInstancedRegion(true);
        client.getActivePrayers().add(Prayer.PROTECT_FROM_MELEE);
        assertEquals(List.of("prayers: disable all"), tick());
        assertEquals(List.of(), tick());
    }

    @Test
    void prayerFlickStopsAtTheHiddenBrotherNamesWhenSomethingTargetsThePlayer() throws Exception {
        client.setInInstancedRegion(true);
        npc("Skeleton", player.getWorldLocation(), true);
        List<String> actions = tick();
        assertTrue(actions.get(0).startsWith("error: task Handling Prayers threw java.lang.NullPointerException"));
        assertTrue(client.getActivePrayers().isEmpty());
    }

    @Test
    void prayerRestoreStopsAtThePotionsHiddenActionWhenPrayerRunsOutInAFight() throws Exception {
        player.setWorldLocation(CRYPT);
        // With prayer at zero during a fight, no prayer potion line is recorded, and
        // interactFirstItem reports false.
        client.setPrayerPoints(0);
        npc(DHAROK, CRYPT, true);
        assertFalse(tick().stream().anyMatch(line -> line.startsWith("item Prayer potion")));
        assertFalse(plugin.interactFirstItem());
    }

    @Test
    void leavingTheCryptStopsAtTheStaircasesHiddenName() throws Exception {
        // With Dharok dead and a staircase present, the tick records nothing and Waiting stays
        // current.
        player.setWorldLocation(CRYPT);
        kill(BarrowsBrother.DHAROK);
        client.getObjects().add(new TileObject("Staircase", CRYPT, "Climb-up"));
        assertEquals(List.of(), tick());
        assertEquals("Waiting", current());
    }
}
