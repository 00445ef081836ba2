package barrows.tasks;

import com.google.inject.Inject;

import gg.normetro.barrows.SquireBarrowsConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(priority = Integer.MAX_VALUE, name = "Handling Prayers")
public class PrayerTask extends Task {
	private final SquireBarrowsConfig config;

	@Override
	public boolean run() {
		final Player local = Players.getLocal();

		if (isNull(local)) return intConstants[0] != 0;

		if (isZero(Prayers.getPoints())) return intConstants[0] != 0;

		final NPC target = NPCs.getNearest(npc -> (isNonZero(Reachable.isInteractable(npc) ? 1 : 0) && !isNotSame(npc.getInteracting(), local) || isSame(local.getInteracting(), npc) ? intConstants[1] : intConstants[0]) != 0);

		if (isNull(target)) {
			if (isNonZero(Prayers.anyActive() ? 1 : 0)) {
				Prayers.disableAll();
				return intConstants[1] != 0;
			}

			return intConstants[0] != 0;
		}

		final List<Prayer> prayers = getPrayersForNpc(target);

		if (isNull(prayers)) return intConstants[0] != 0;

		Prayers.flick(prayers);

		return intConstants[1] != 0;
	}

	private List<Prayer> getPrayersForNpc(final NPC target) {
		final String name = target.getName();
		final List<Prayer> prayers;

		if (isNull(name)) {
			return List.of();
		}

		prayers = new ArrayList<>();
		if (isNonZero(name.contains(stringConstants[intConstants[0]]) ? 1 : 0)) {
			prayers.addAll(config.karilOffensive().getPrayers());
			prayers.add(Prayer.PROTECT_FROM_MISSILES);
		} else if (isNonZero(name.contains(stringConstants[intConstants[1]]) ? 1 : 0)) {
			prayers.addAll(config.ahrimOffensive().getPrayers());
			prayers.add(Prayer.PROTECT_FROM_MAGIC);
		} else if (isNonZero(BarrowsBrother.isBrother(target) ? 1 : 0)) {
			prayers.addAll(config.defaultOffensive().getPrayers());
			prayers.add(Prayer.PROTECT_FROM_MELEE);
		} else { // Not brother, probably something on tunnel
			prayers.addAll(config.tunnelOffensive().getPrayers());
			prayers.add(Prayer.PROTECT_FROM_MELEE);
		}

		return prayers;
	}

	@Inject
	public PrayerTask(final SquireBarrowsConfig config) {
		this.config = config;
	}

	private static boolean isNull(Object inputClass0) {
		return inputClass0 == null;
	}

	private static boolean isSame(Object inputClass0, Object inputClass1) {
		return inputClass0 == inputClass1;
	}

	private static boolean isZero(int inputInt0) {
		return inputInt0 == 0;
	}

	private static boolean isNotSame(Object inputClass0, Object inputClass1) {
		return inputClass0 != inputClass1;
	}

	private static boolean isNonZero(int inputInt0) {
		return inputInt0 != 0;
	}

	private static void initIntConstants() {
		intConstants = new int[3];
		intConstants[0] = (0xF9 ^ 0xBF) & ~(0x14 ^ 0x52);
		intConstants[1] = " ".length();
		intConstants[2] = "  ".length();
	}

	private static String xorDecodeString(String inputString0, String inputString1) {
		inputString0 = new String(Base64.getDecoder().decode(inputString0.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder stringBuilder = new StringBuilder();
		char[] arrc0 = inputString1.toCharArray();
		int n0 = intConstants[0];
		char[] arrc1 = inputString0.toCharArray();
		int n1 = arrc1.length;
		int inputInt0 = intConstants[0];
		while (isLess(inputInt0, n1)) {
			char n4 = arrc1[inputInt0];
			stringBuilder.append((char)(n4 ^ arrc0[n0 % arrc0.length]));
			++n0;
			++inputInt0;
		}
		return String.valueOf(stringBuilder);
	}

	private static boolean isLess(int inputInt0, int inputInt1) {
		return inputInt0 < inputInt1;
	}

	private static String decryptAes(String inputString0, String inputString1) {
		try {
			String outputString0 = "";
			SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance(outputString0).digest(inputString1.getBytes(StandardCharsets.UTF_8)), outputString0);
			Cipher cipher = Cipher.getInstance(outputString0);
			cipher.init(intConstants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(inputString0.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception exception0) {
			exception0.printStackTrace();
			return null;
		}
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[2]];
		stringConstants[intConstants[0]] = PrayerTask.decryptAes("", "");
		stringConstants[intConstants[1]] = PrayerTask.xorDecodeString("", "");
	}

	static {
		PrayerTask.initIntConstants();
		PrayerTask.initStringConstants();
	}

	private static int[] intConstants;
	private static String[] stringConstants;
}
