/*
 * At the bank, brings the inventory in line with the saved loadout, taking at most one bank action
 * per call. It first deposits an item whose id is not in the loadout, then withdraws the first
 * shortfall it finds. Once nothing is extra or missing, it clears the plugin's banking flag.
 */
package barrows.tasks;

import gg.normetro.barrows.SquireBarrows;
import gg.normetro.barrows.SquireBarrowsConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Map;

import javax.inject.Inject;

import net.runelite.api.Item;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Withdrawing supplies", priority = 400, blocking = true)
public class WithdrawSuppliesTask extends BarrowsTaskBase {

    @Inject
    public WithdrawSuppliesTask(SquireBarrows barrows, SquireBarrowsConfig config) {
        super(barrows, config);
    }

    @Override
    public boolean execute() {
        BankLoadout loadout = gearLoadouts.getBankLoadout();
        if (loadout == null) {
            return false;
        }

        Map<Integer, Integer> supplies = loadout.getItems();
        // A surplus of a listed item is kept, because only ids absent from the loadout count as
        // extra; a deposit moves every item of that id at once.
        Item extra = Inventory.getFirst(x -> !supplies.containsKey(x.getId()));
        if (extra != null) {
            Bank.depositAll(extra.getId());
            return true;
        }

        // Map iteration order decides which shortfall is filled first. For 5 wanted and 4 held,
        // missing is 5 - 4 = 1, so one is withdrawn.
        for (Map.Entry<Integer, Integer> supply : supplies.entrySet()) {
            int missing = supply.getValue() - Inventory.getCount(supply.getKey());
            if (missing > 0) {
                Bank.withdraw(supply.getKey(), missing);
                return true;
            }
        }

        // Reached only when the loadout is fully met, and it still returns true.
        barrows.setBanking(false);
        return true;
    }
}
