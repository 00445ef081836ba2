package barrows.tasks;

import gg.normetro.barrows.SquireBarrows;
import gg.normetro.barrows.SquireBarrowsConfig;
import gg.normetro.client.plugins.fw.Task;

import net.unethicalite.api.items.Bank;

public abstract class BarrowsTaskBase extends Task {
    protected final SquireBarrowsConfig config;
    protected final GearLoadouts gearLoadouts;

    protected final SquireBarrows barrows;

    @Override
    public boolean run() {
        if (!config.useBank()) return false;
        if (!barrows.isBanking()) return false;
        if (!Bank.isOpen()) return false;
        return execute();
    }

    protected BarrowsTaskBase(final SquireBarrows barrows, final SquireBarrowsConfig config) {
        this.barrows = barrows;
        this.config = config;
        this.gearLoadouts = barrows.getGearLoadouts();
    }

    public abstract boolean execute();
}
