package barrows.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.barrows.SquireBarrowsConfig;

import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

@Singleton
public class GearLoadouts {
	private final SquireBarrowsConfig config;

	public int[] getGearIds(ConfigStorageBox<EquipmentSetup> box) {
		EquipmentSetup setup = box.selected(EquipmentSetup.class);

		if (isNotNull(setup)) {
			return setup.getIds();
		} else {
			return new int[intConstants[0]];
		}
	}

	public int[] getGearForBrother(BarrowsBrother brother) {
		switch (brother) {
			case AHRIM:
				return getGearIds(config.ahrimGear());
			case KARIL:
				return getGearIds(config.karilGear());
			default:
				return getGearIds(config.mageGear());
		}
	}

	public int[] getTunnelGear() {
		return getGearIds(config.tunnelGear());
	}

	public int[] getSpecGearForBrother(BarrowsBrother brother) {
		switch (brother) {
			case AHRIM:
				return getGearIds(config.ahrimSpecGear());
			case KARIL:
				return getGearIds(config.karilSpecGear());
			default:
				return new int[intConstants[0]];
		}
	}

	public BankLoadout getBankLoadout() {
		return config.bankLoadout().selected(BankLoadout.class);
	}

	private static boolean isNotNull(Object inputClass0) {
		return inputClass0 != null;
	}

	private static void initIntConstants() {
		intConstants = new int[1];
		intConstants[0] = (0x58 ^ 0x71 ^ (0xC8 ^ 0xA1)) & (104 + 154 - 211 + 170 ^ 105 + 79 - 148 + 117 ^ -" ".length());
	}

	@Inject
	public GearLoadouts(SquireBarrowsConfig config) {
		this.config = config;
	}

	private static int[] intConstants;

	static {
		initIntConstants();

	}

}
