/*
 * Handles the crypt's interactive object and its dialog while underground. An open dialog confirms
 * the brother in SquireBarrows. Once at least numbers[3] brothers are killed, it also answers with
 * plain-continue, then the first chat option. Otherwise run stays idle: when the selected brother
 * is killed and the killed count differs from numbers[4], when the confirmed brother is the target
 * and fewer than numbers[3] are killed, or when a nearby brother NPC is interacting with the local
 * player. If none of these apply, it interacts with the nearest object named strings[numbers[1]].
 */
package barrows.tasks;

import gg.normetro.barrows.SquireBarrows;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.DialogOption;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(
	name = "Opening sarcophagus",
	priority = 250,
	blocking = true
)
public class OpenSarcophagusTask extends Task
{
	private final SquireBarrows barrows;

	@Inject
	public OpenSarcophagusTask(SquireBarrows barrows)
	{
		this.barrows = barrows;
	}

	/**
	 * Three decoded texts: the object name at numbers[1] and two action texts at numbers[0] and
	 * numbers[2].
	 */
	private static String[] strings;
	private static int[] numbers;

	/**
	 * The numbers table must exist before initStrings sizes and indexes its array.
	 */
	static
	{
		initNumbers();
		initStrings();
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	private static boolean isSame(Object value1, Object value2) {
		return !(value1 != value2);
	}

	private static void initStrings() {
		strings = new String[numbers[5]];
		strings[numbers[1]] = decrypt("", "");
		strings[numbers[0]] = decrypt("", "");
		strings[numbers[2]] = decrypt("", "");
	}

	// Constant table used throughout this class
	private static void initNumbers() {
		// numbers[0], numbers[2] and numbers[5] are the lengths 1, 2 and 3; numbers[2] is also the
		// cipher mode for decrypt.
		numbers = new int[6];
		numbers[0] = " ".length();
		numbers[1] = (0x95 ^ 0x92 ^ (0x9d ^ 0xc4)) & (0xcb ^ 0xc7 ^ (0x2e ^ 0x7c) ^ -" ".length());
		numbers[2] = "  ".length();
		numbers[3] = 0xe7 ^ 0x85 ^ (0x2a ^ 0x4d);
		numbers[4] = 0x5d ^ 0x5b;
		numbers[5] = "   ".length();
	}

	/**
	 * The checks run in a fixed order, and each one ends the pass with the numbers[1] result
	 * unless an action was taken.
	 */
	@Override
	public boolean run()
	{
		if (isZero(barrows.isUnderground() ? 1 : 0)) {
			return numbers[1] != 0;
		}

		if (isNonZero(Dialog.isOpen() ? 1 : 0)) {
			// The brother is confirmed on every pass with an open dialog, even when fewer than
			// numbers[3] are killed and the dialog is left open.
			barrows.confirmBrother();
			if (!isAtLeast(barrows.countKilledBrothers(), numbers[3])) {
				return numbers[1] != 0;
			}

			// Two options, tried in array order: plain continue first, then chat option one.
			DialogOption[] options = new DialogOption[numbers[2]];
			options[numbers[1]] = DialogOption.PLAIN_CONTINUE;
			options[numbers[0]] = DialogOption.CHAT_OPTION_ONE;
			Dialog.invokeDialog(options);
			return numbers[0] != 0;
		}

		// A killed selected brother ends the pass, except when the count is exactly numbers[4].
		if (isNonZero(barrows.isSelectedBrotherKilled() ? 1 : 0) && notEqual(barrows.countKilledBrothers(), numbers[4])) {
			return numbers[1] != 0;
		}

		if (isSame(barrows.getConfirmedBrother(), barrows.getTargetBrother()) && isLess(barrows.countKilledBrothers(), numbers[3])) {
			return numbers[1] != 0;
		}

		// A brother NPC counts as engaged only when its interacting target is the very same local
		// player object.
		NPC brother = NPCs.getNearest(BarrowsBrother::isBrother);
		if (isNotNull(brother) && isSame(brother.getInteracting(), Players.getLocal())) {
			return numbers[1] != 0;
		}

		return openSarcophagus();
	}

	private static boolean isLess(int n, int n2) {
		return n < n2;
	}

	private static boolean isAtLeast(int n, int n2) {
		return n >= n2;
	}

	private static boolean notEqual(int n, int n2) {
		return n != n2;
	}

	/**
	 * A one-element name filter finds the object, and both actions are offered to interact; the
	 * method returns true only when an object was found.
	 */
	private static boolean openSarcophagus() {
		String[] names = new String[numbers[0]];
		names[numbers[1]] = strings[numbers[1]];
		TileObject sarcophagus = TileObjects.getNearest(names);
		if (isNotNull(sarcophagus)){
			String[] actions = new String[numbers[2]];
			actions[numbers[1]] = strings[numbers[0]];
			actions[numbers[0]] = strings[numbers[2]];
			sarcophagus.interact(actions);
			return numbers[0] != 0;
		}
		return numbers[1] != 0;
	}

	private static boolean isNotNull(Object value1) {
		return !(value1 == null);
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	/**
	 * Decrypts in mode numbers[2], which is 2, Cipher.DECRYPT_MODE; any exception is printed and
	 * null is returned, so a strings slot can hold null.
	 */
	private static String decrypt(String cipherText, String secret) {
		try {
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(numbers[2], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
