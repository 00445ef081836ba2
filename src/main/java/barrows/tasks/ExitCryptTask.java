/*
 * Leaves a crypt through the nearest object named strings[numbers[0]] once the fight there is
 * over. run acts only underground, and only when the target brother is killed or when the
 * confirmed brother is that same target. If the confirmed brother is the target and the killed
 * count equals numbers[1], it stays instead. The name and the action text are decoded once in the
 * static block by Blowfish and DES helpers, which print the error and return null on failure. Only
 * the interaction path returns numbers[2] != 0, which is true; every other path returns the
 * numbers[0] result.
 */
package barrows.tasks;

import gg.normetro.barrows.SquireBarrows;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(
	name = "Exiting crypt",
	priority = 150,
	blocking = true
)
public class ExitCryptTask extends Task
{
	private final SquireBarrows barrows;

	@Inject
	public ExitCryptTask(SquireBarrows barrows) {
		this.barrows = barrows;
	}

	private static int[] numbers;
	private static String[] strings;
	/**
	 * initStrings sizes its array and picks its cipher mode from numbers, so initNumbers has to
	 * run first.
	 */
	static
	{
		initNumbers();
		initStrings();
	}

	// Constant table used throughout this class
	private static void initNumbers() {
		// numbers[2] and numbers[3] are the lengths 1 and 2; numbers[3] also serves as the cipher
		// mode, because 2 is Cipher.DECRYPT_MODE.
		numbers = new int[5];
		numbers[0] = (0x45 ^ 0x30 ^ (0x54 ^ 0x7d)) & (0x69 ^ 0x51 ^ (8 ^ 0x6c) ^ -" ".length());
		numbers[1] = 0x6d ^ 0x68;
		numbers[2] = " ".length();
		numbers[3] = "  ".length();
		numbers[4] = 0x2c ^ 0x24;
	}

	private static void initStrings() {
		// Index numbers[0] holds the object name and index numbers[2] holds the action passed to
		// interact.
		strings = new String[numbers[3]];
		strings[numbers[0]] = decryptBlowfish("", "");
		strings[numbers[2]] = decryptDes("", "");
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	private static boolean isLess(int n, int n2) {
		return n < n2;
	}

	private static boolean isEqual(int n, int n2) {
		return n == n2;
	}

	private static boolean notSame(Object value1, Object value2) {
		return value1 != value2;
	}

	private static boolean isNull(Object value1) {
		return value1 == null;
	}

	private static boolean isSame(Object value1, Object value2) {
		return value1 == value2;
	}

	public boolean run()
	{
		if (isZero(barrows.isUnderground() ? 1 : 0)) {
			return numbers[0] != 0;
		}

		// With the target not killed, these two guards let run continue only when the confirmed
		// brother is the very object stored as target; a null confirmed brother is stopped here.
		if (isZero(barrows.isBrotherKilled(barrows.getTargetBrother()) ? 1 : 0) && isNull(barrows.getConfirmedBrother())) {
			return numbers[0] != 0;
		}

		if (isZero(barrows.isBrotherKilled(barrows.getTargetBrother()) ? 1 : 0) && notSame(barrows.getConfirmedBrother(), barrows.getTargetBrother())) {
			return numbers[0] != 0;
		}

		// The comparison is by reference. The loop counts every brother that is killed, and a
		// count equal to numbers[1] keeps the player underground.
		if (isSame(barrows.getConfirmedBrother(), barrows.getTargetBrother())) {
			int brotherCount = numbers[0];
			for (BarrowsBrother brother : BarrowsBrother.values())
			{
				if (isNonZero(barrows.isBrotherKilled(brother) ? 1 : 0)) {
					brotherCount++;
				}
			}
			if (isEqual(brotherCount, numbers[1])) {
				return numbers[0] != 0;
			}
		}

		// One-element name filter for the nearest lookup; if nothing matches, the step returns
		// without acting.
		String[] names = new String[numbers[2]];
		names[numbers[0]] = strings[numbers[0]];
		TileObject exit = TileObjects.getNearest(names);
		if (isNull(exit)) {
			return numbers[0] != 0;
		}

		// No wait follows the interaction; later passes rely on isUnderground turning false to
		// stop this task.
		exit.interact(strings[numbers[2]]);
		return numbers[2] != 0;
	}

	/**
	 * The key is a digest of the secret, and the cipher runs in mode numbers[3], which is decrypt.
	 */
	private static String decryptBlowfish(String cipherText, String secret) {
		try {
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(numbers[3], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	private static String decryptDes(String cipherText, String secret) {
		try {
			// Arrays.copyOf truncates or zero-pads the digest to numbers[4] bytes before it is
			// used as the DES key.
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), numbers[4]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(numbers[3], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
