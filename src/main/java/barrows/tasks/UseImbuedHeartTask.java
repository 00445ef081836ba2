/*
 * Uses an imbued heart from the inventory when the player is at the mounds or underground, a heart
 * is present and the varbit reads zero or less. It returns true only after sending the
 * interaction. The option text for that interaction is decrypted once, while the class
 * initialises.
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

import net.runelite.api.Item;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Using imbued heart", priority = 13337, blocking = true)
public class UseImbuedHeartTask extends Task
{
	private final SquireBarrows barrows;

	@Inject
	public UseImbuedHeartTask(SquireBarrows barrows)
	{
		this.barrows = barrows;
	}

	@Override
	public boolean run()
	{
		// The task only acts at the mounds or underground. When both checks are false it
		// yields without touching the inventory.
		if (isZero(barrows.isAtMounds() ? 1 : 0) && isZero(barrows.isUnderground() ? 1 : 0))
		{
			return false;
		}

		// Takes the first inventory item that has either heart id, or null when neither is
		// carried.
		Item heart = Inventory.getFirst(intConstants[2], intConstants[4]);
		if (isNull(heart))
		{
			return false;
		}

		if (Vars.getBit(intConstants[5]) > 0)
		{
			return false;
		}

		heart.interact(stringConstants[intConstants[0]]);
		return true;
	}
	private static boolean isZero(int n) {
		return n == 0;
	}
	/**
	 * Builds an 8-byte DES key by cutting the 16-byte MD5 of the password, then decrypts the
	 * Base64 text in mode 2 (Cipher.DECRYPT_MODE). On any failure it prints the stack trace and
	 * returns null.
	 */
	private static String decryptDes(String encrypted, String password) {
		try {
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(digest.digest(password.getBytes(StandardCharsets.UTF_8)), UseImbuedHeartTask.intConstants[6]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(UseImbuedHeartTask.intConstants[1], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Slot 0 comes out as 0: 0x1C ^ 0x54 is 0x48, 0x92 ^ 0xC9 is 0x5B, and ~0x5B clears every bit
	 * that 0x48 sets.
	 */
	private static void initIntConstants() {
		(UseImbuedHeartTask.intConstants = new int[7])[0] = ((0x1C ^ 0x54) & ~(0x92 ^ 0xC9));
		UseImbuedHeartTask.intConstants[1] = 2;
		// item ids of the hearts
		UseImbuedHeartTask.intConstants[2] = 20724;
		UseImbuedHeartTask.intConstants[3] = 1;
		UseImbuedHeartTask.intConstants[4] = 27641;
		// varbit that blocks using the heart while positive
		UseImbuedHeartTask.intConstants[5] = 5361;
		UseImbuedHeartTask.intConstants[6] = 8;
	}
	
	private static void initStringConstants() {
		(UseImbuedHeartTask.stringConstants = new String[UseImbuedHeartTask.intConstants[3]])[UseImbuedHeartTask.intConstants[0]] = decryptDes("tvjClmxXZMA1Klhe4Vp9qw==", "NoGwq");
	}
	
	static {
		// This order is needed because initStringConstants sizes its array from intConstants[3],
		// and decryptDes reads intConstants[1] and [6].
		initIntConstants();
		initStringConstants();
	}
	
	private static boolean isNull(Object o) {
		return o == null;
	}
	private static int[] intConstants;
	private static String[] stringConstants;

}
