/*
 * Checks the supply and travel tasks: walking to the spawn, eating, the imbued heart, entering the
 * house at the end of a run or mid trip, and the pool. It also covers dropping vials, switching to
 * banking and restocking at an open bank. WALK_TO_SPAWN and ENTER_HOUSE are the exact recorded
 * lines the tests look for.
 */
package gg.normetro.barrows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import barrows.tasks.BarrowsBrother;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;

class SupplyTasksTest extends PluginTestBase {
    private static final String WALK_TO_SPAWN = "movement: walk to " + new WorldPoint(3563, 3313, 0);
    private static final String ENTER_HOUSE = "teleport: enter house";

    @Test
    void travelTogglesRunAndWalksToTheSpawnWhenNoPortalIsFoundByItsHiddenName() throws Exception {
        player.setWorldLocation(AWAY);
        client.setRunEnabled(false);
        // Away from Barrows with run off, one tick toggles run and then walks to the spawn. While
        // moving, and later with banking on, ticks record nothing.
        assertEquals(List.of("movement: toggle run", WALK_TO_SPAWN), tick());
        assertEquals("Waiting", current());

        player.setMoving(true);
        assertEquals(List.of(), tick());
        start().setBanking(true);
        player.setMoving(false);
        assertEquals(List.of(), tick());
    }

    @Test
    void foodIsEatenBelowTheSetHitpointsWhileAnyIsLeft() throws Exception {
        client.setHitpoints(49);
        // Hitpoints 49 is just below the default 50, so one shark is eaten; with none left, no
        // eating line appears.
        assertEquals(List.of("item Shark: Eat"), tick());
        assertEquals("Eating food", current());

        client.getInventory().removeIf(item -> item.getName().equals("Shark"));
        assertFalse(tick().contains("item Shark: Eat"));
    }

    @Test
    void imbuedHeartIsUsedAtBarrowsWhenNotCoolingDown() throws Exception {
        client.setInInstancedRegion(true);
        // In an instanced region the heart is used. Varbit 5361 set to 10 stops its use, and so
        // does being away from Barrows.
        client.getInventory().add(new Item(20724, "Imbued heart", "Invigorate"));
        assertTrue(tick().get(0).startsWith("item Imbued heart: "));
        assertEquals("Using imbued heart", current());

        client.getVarbits().put(5361, 10);
        assertEquals(List.of(), tick());
        client.getVarbits().remove(5361);
        player.setWorldLocation(AWAY);
        assertFalse(tick().stream().anyMatch(line -> line.startsWith("item Imbued heart")));
    }

    @Test
    void houseIsEnteredAtTheEndOfARunInTheTunnelsOnlyWhenEveryGateHolds() throws Exception {
        // Each gate is tested in turn: useHouse, house entry possible, run done and all six dead.
        // Only when every gate holds does the tick enter the house.
        player.setWorldLocation(CRYPT);
        client.setCanEnterHouse(true);
        killAll();
        start().setRunDone(true);
        set("useHouse", false);
        assertFalse(tick().contains(ENTER_HOUSE));
        set("useHouse", true);
        client.setCanEnterHouse(false);
        assertFalse(tick().contains(ENTER_HOUSE));
        client.setCanEnterHouse(true);
        plugin.setRunDone(false);
        assertFalse(tick().contains(ENTER_HOUSE));
        plugin.setRunDone(true);
        client.getVarbits().remove(BarrowsBrother.VERAC.getVarbit());
        assertFalse(tick().contains(ENTER_HOUSE));
        killAll();
        assertTrue(tick().contains(ENTER_HOUSE));
        assertTrue(client.isInHouse());
    }

    @Test
    void houseIsEnteredMidTripWhenPrayerIsDrainedEvenWithABrotherAttackingWhileNoNamedItemIsHeld() throws Exception {
        set("restoreMidTrip", true);
        // Zero prayer, an empty inventory and an attacking Verac in the crypt still lead to the
        // house with restoreMidTrip on.
        player.setWorldLocation(CRYPT);
        client.setPrayerPoints(0);
        client.getInventory().clear();
        npc(BarrowsBrother.VERAC.getNpcName(), CRYPT, true);
        assertTrue(tick().contains(ENTER_HOUSE));
        assertEquals("Going to house (mid trip)", current());
    }

    @Test
    void houseIsEnteredEarlyWithFiveDeadAndAPrayerDeficitOnlyOutsideTheTunnels() throws Exception {
        set("restoreMidTrip", true);
        kill(BarrowsBrother.AHRIM, BarrowsBrother.GUTHAN, BarrowsBrother.KARIL, BarrowsBrother.TORAG, BarrowsBrother.VERAC);
        // With five dead and prayer level 70, 45 points enters the house and 46 does not. 45
        // points inside the crypt does not enter either.
        client.getLevels().put(Skill.PRAYER, 70);
        client.setPrayerPoints(45);
        List<String> actions = tick();
        assertTrue(actions.get(0).startsWith("log: "));
        assertEquals(ENTER_HOUSE, actions.get(1));

        client.setInHouse(false);
        client.setPrayerPoints(46);
        assertFalse(tick().contains(ENTER_HOUSE));
        client.setPrayerPoints(45);
        player.setWorldLocation(CRYPT);
        assertFalse(tick().contains(ENTER_HOUSE));
    }

    @Test
    void houseIsNotEnteredMidTripWhenOffDoneInstancedOrPrayerLeft() throws Exception {
        // Each of these keeps the house out of reach: the setting off, an instanced region, all
        // six dead, and one prayer point left.
        player.setWorldLocation(CRYPT);
        client.setPrayerPoints(0);
        assertFalse(tick().contains(ENTER_HOUSE));
        set("restoreMidTrip", true);
        client.setInInstancedRegion(true);
        assertFalse(tick().contains(ENTER_HOUSE));
        client.setInInstancedRegion(false);
        killAll();
        assertFalse(tick().contains(ENTER_HOUSE));
        client.getVarbits().clear();
        client.setPrayerPoints(1);
        assertFalse(tick().contains(ENTER_HOUSE));
    }

    @Test
    void poolIsDrunkInTheHouseOnlyWhenUsefulAndTheRunDoneMarkIsCleared() throws Exception {
        player.setWorldLocation(AWAY);
        // In the house with the pool not useful, the tick drinks nothing but still clears run
        // done; once the pool is useful, it drinks.
        client.setInHouse(true);
        start().setRunDone(true);
        assertFalse(tick().contains("house: drink from pool"));
        assertFalse(plugin.isRunDone());

        client.setPoolDrinkUseful(true);
        assertEquals(List.of("house: drink from pool"), tick());
        assertEquals("Drinking from pool", current());
    }

    @Test
    void finishedRunWithoutAHouseWalksBackToTheSpawnFromTheTunnels() throws Exception {
        set("useHouse", false);
        player.setWorldLocation(CRYPT);
        start().setRunDone(true);
        assertEquals(List.of("log: ", WALK_TO_SPAWN), tick());
        player.setMoving(true);
        assertEquals(List.of("log: "), tick());
    }

    @Test
    void emptyVialsAreDroppedAndAFullInventoryOrNoPrayerRestoreSwitchesToBanking() throws Exception {
        client.setInInstancedRegion(true);
        // A vial is dropped without switching to banking. Filling to 27 items switches banking on,
        // and so does an emptied inventory, until bankForPrayer is off.
        client.getInventory().add(new Item(9085, "Vial", "Drop"));
        assertTrue(tick().contains("item Vial: Drop"));
        assertFalse(plugin.isBanking());

        while (client.getInventory().size() < 27) {
            client.getInventory().add(new Item(385, "Shark", "Eat", "Drop"));
        }
        assertTrue(tick().contains("log: null"));
        assertTrue(plugin.isBanking());

        plugin.setBanking(false);
        client.getInventory().clear();
        assertEquals(List.of("log: null"), tick());
        assertTrue(plugin.isBanking());
        plugin.setBanking(false);
        set("bankForPrayer", false);
        tick();
        assertFalse(plugin.isBanking());
    }

    @Test
    void suppliesAreBankedForAtAnOpenBankThenBankingSwitchesOff() throws Exception {
        set("bankLoadout", new ConfigStorageBox<>(new BankLoadout(Map.of(952, 1, 385, 5))));
        // The loadout wants one of 952 and five of 385. The ticks deposit 2434, then deposit the
        // bones, then withdraw 5 - 4 = 1, then record nothing while banking switches off.
        client.setInInstancedRegion(true);
        client.getInventory().add(new Item(526, "Bones", "Bury"));
        for (int i = 0; i < 3; i++) {
            client.getBank().add(new Item(385, "Shark", "Eat", "Drop"));
        }
        client.setBankOpen(true);
        start().setBanking(true);

        assertEquals(List.of("bank: deposit all 2434"), tick());
        assertEquals(List.of("bank: deposit all 526"), tick());
        assertEquals(List.of("bank: withdraw 1 x 385"), tick());
        assertEquals(5, client.getInventory().stream().filter(item -> item.getId() == 385).count());
        assertTrue(plugin.isBanking());
        assertEquals(List.of(), tick());
        assertFalse(plugin.isBanking());
        assertEquals("Withdrawing supplies", current());
    }

    @Test
    void suppliesAreNotBankedForWithBankingOffNotSwitchedOnOrTheBankClosed() throws Exception {
        set("bankLoadout", new ConfigStorageBox<>(new BankLoadout(Map.of(952, 1))));
        // Banking not switched on, useBank off and a closed bank each leave the tick empty, with
        // Waiting current.
        client.setInInstancedRegion(true);
        client.setBankOpen(true);
        start().setBanking(false);
        assertEquals(List.of(), tick());
        plugin.setBanking(true);
        set("useBank", false);
        assertEquals(List.of(), tick());
        set("useBank", true);
        client.setBankOpen(false);
        assertEquals(List.of(), tick());
        assertEquals("Waiting", current());
    }
}
