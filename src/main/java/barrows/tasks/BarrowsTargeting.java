package barrows.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.barrows.SquireBarrows;
import gg.normetro.barrows.SquireBarrowsConfig;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;

@Singleton
public class BarrowsTargeting {
	private final SquireBarrowsConfig config;
	private final SquireBarrows barrows;

	private static boolean isGreater(int inputInt0, int inputInt1) {
		return inputInt0 > inputInt1;
	}

	public List<NPC> getAttackingNpcs(int rewardPotential) {
		return NPCs.getAll(npc ->
			(isSame(npc.getInteracting(), Players.getLocal()) &&
			getNpcNamesByLevel(rewardPotential).contains(npc.getName())
			));
	}

	public int getRewardPotential() {
		int currentPotential = Vars.getBit(intConstants[0]);
		BarrowsBrother currBrother = barrows.getConfirmedBrother();

		if (isNotNull(currBrother) && isNotEqual(barrows.countKilledBrothers(), intConstants[1])) {
			return intConstants[2] * config.rewardPotential() - currentPotential - currBrother.getPotential() + intConstants[3];
		} else {
			return intConstants[2] * config.rewardPotential() - currentPotential;
		}
	}

	public List<String> getNpcNamesByLevel(int rewardPotential) {
		List<String> names = new ArrayList<>();

		if (isGreater(rewardPotential, intConstants[4])) {
			names.add(BarrowsMonster.BLOODWORM.getName());
			names.add(BarrowsMonster.SKELETON.getName());
			names.add(BarrowsMonster.GIANT_CRYPT_RAT.getName());
			names.add(BarrowsMonster.GIANT_CRYPT_SPIDER.getName());

			return names;
		}

		for (BarrowsMonster monster : BarrowsMonster.values()) {
			if (isLessOrEqual(monster.getLevel(), rewardPotential)) {
				names.add(monster.getName());
			}
		}

		return names;
	}

	private static boolean isSame(Object inputClass0, Object inputClass1) {
		return inputClass0 == inputClass1;
	}

	private static boolean isLessOrEqual(int inputInt0, int inputInt1) {
		return inputInt0 <= inputInt1;
	}

	private static boolean isNotNull(Object inputClass0) {
		return inputClass0 != null;
	}

	private static boolean isNotEqual(int inputInt0, int inputInt1) {
		return inputInt0 != inputInt1;
	}

	private static void initIntConstants() {
		intConstants = new int[7];
		intConstants[0] = -(~0x4EA & 0x7CEB) & (~0x20 & 0x79EF);
		intConstants[1] = 0x5B ^ 0x27 ^ (0xF3 ^ 0x89);
		intConstants[2] = 0xA ^ 0;
		intConstants[3] = "  ".length();
		intConstants[4] = 0x7A ^ 0x57 ^ (0x1C ^ 0x61);
		intConstants[5] = (0x6B ^ 0x7A) & ~(0x13 ^ 2);
		intConstants[6] = " ".length();
	}

	@Inject
	public BarrowsTargeting(SquireBarrows barrows, SquireBarrowsConfig config) {
		this.barrows = barrows;
		this.config = config;
	}

	static {
		initIntConstants();

	}

	private static int[] intConstants;
}
