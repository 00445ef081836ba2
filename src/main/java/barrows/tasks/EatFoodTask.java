/*
 * Eats at most one food item per run, and only when current health is below the configured
 * threshold; it returns true only when it eats.
 */
package barrows.tasks;

import gg.normetro.barrows.SquireBarrowsConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import javax.inject.Inject;

import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Eating food", priority = 20000, blocking = true)
public class EatFoodTask extends Task {

    private final SquireBarrowsConfig config;

    @Inject
    public EatFoodTask(SquireBarrowsConfig config) {
        this.config = config;
    }

    @Override
    public boolean run() {
        // Eats only strictly below the setting, so with the default 50, health 49 eats and health
        // 50 does not.
        if (Combat.getCurrentHealth() >= config.eatAtHp()) {
            return false;
        }

        // Food is the first inventory item offering an "Eat" action, and when none is left the
        // task reports false.
        Item food = Inventory.getFirst(x -> x.hasAction("Eat"));
        if (food == null) {
            return false;
        }

        food.interact("Eat");
        return true;
    }
}
