/*
 * Gives each test its own client scene, a Launcher around it and the local player, and starts the
 * plugin lazily on the first tick or event. Helpers write settings through the config manager,
 * place NPCs and items, and mark brothers killed. Each tick or post returns only the action lines
 * recorded during that step.
 */
package gg.normetro.barrows;

import barrows.tasks.BarrowsBrother;

import java.util.List;
import java.util.Map;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.rs.api.RSClient;
import standin.Launcher;

// Boots the plugin through the launcher on the opening scene, which each test changes first.
abstract class PluginTestBase {
    static final WorldPoint CRYPT = new WorldPoint(3556, 9700, 0);
    static final WorldPoint AWAY = new WorldPoint(3200, 3200, 0);

    /**
     * Field initializers run in declaration order, so the client exists before the launcher and
     * the player read it, and all three exist before the constructor body runs.
     */
    final RSClient client = Launcher.openingScene();
    final Launcher launcher = new Launcher(client);
    final Player player = client.getLocalPlayer();
    SquireBarrows plugin;

    PluginTestBase() {
        client.setRunEnabled(true);
        // Food is found by a hidden action text, so never: banking for food would switch on off the mounds.
        set("bankForFood", false);
    }

    void set(String key, Object value) {
        launcher.getConfigManager().setConfiguration("squirebarrows", key, value);
    }

    /**
     * Stores a setup that holds only the given weapon id in the WEAPON slot.
     */
    void gear(String key, int weaponId) {
        set(key, new ConfigStorageBox<>(new EquipmentSetup(Map.of(EquipmentInventorySlot.WEAPON, weaponId))));
    }

    /**
     * Starts the plugin once per test instance and returns the same plugin on later calls, so
     * settings written before the first call are in place at start.
     */
    SquireBarrows start() throws Exception {
        if (plugin == null) {
            plugin = launcher.start(SquireBarrows.class);
        }
        return plugin;
    }

    interface Step {
        void run() throws Exception;
    }

    // The actions recorded while the step runs.
    List<String> during(Step step) throws Exception {
        // Starting first keeps any lines recorded during plugin start out of the returned slice.
        start();
        int before = client.getActions().size();
        step.run();
        // Copies the slice, so actions recorded later cannot change the returned list.
        return List.copyOf(client.getActions().subList(before, client.getActions().size()));
    }

    List<String> ticks(int count) throws Exception {
        return during(() -> {
            for (int i = 0; i < count; i++) {
                launcher.tick();
            }
        });
    }

    List<String> tick() throws Exception {
        return ticks(1);
    }

    List<String> post(Object event) throws Exception {
        return during(() -> launcher.getEventBus().post(event));
    }

    String current() {
        return plugin.getManager().getCurrentTask();
    }

    /**
     * When attacking is true, the NPC interacts with the local player; in either case it joins the
     * scene's NPC list.
     */
    NPC npc(String name, WorldPoint at, boolean attacking) {
        NPC npc = new NPC(name, at);
        if (attacking) {
            npc.setInteracting(player);
        }
        client.getNpcs().add(npc);
        return npc;
    }

    void kill(BarrowsBrother... brothers) {
        for (BarrowsBrother brother : brothers) {
            // A brother counts as killed while his varbit holds 1; the tests undo this by removing
            // that key or clearing all varbits.
            client.getVarbits().put(brother.getVarbit(), 1);
        }
    }

    void killAll() {
        kill(BarrowsBrother.values());
    }

    void carry(int id, String name) {
        // Each carried item offers a single "Wield" action.
        client.getInventory().add(new Item(id, name, "Wield"));
    }
}
