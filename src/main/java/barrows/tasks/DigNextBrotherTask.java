/*
 * Drives one step of reaching the current brother on the surface and digging into the crypt. run
 * stops early while banking, underground, in an instanced region or away from the mounds.
 * Otherwise it turns run on above an energy threshold, swaps to the brother's gear loadout and
 * makes sure the item with id numbers[3] is in the inventory. It then digs when close enough, or
 * walks to the brother's point when in the same region. After a dig it advances the brother cycle
 * and records the target brother in the shared SquireBarrows state, which the crypt tasks compare
 * against.
 */
package barrows.tasks;

import gg.normetro.barrows.SquireBarrows;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
	name = "Digging next brother",
	priority = 100,
	blocking = true
)
public class DigNextBrotherTask extends Task
{
	/**
	 * Constant table filled by initNumbers; entries 2, 4 and 6 are the string lengths 1, 2 and 3.
	 */
	private static int[] numbers;
	/**
	 * Action and log texts, decoded once in the static block; a failed decode leaves null here.
	 */
	private static String[] strings;
	private final SquireBarrows barrows;
	private final GearLoadouts gearLoadouts;
	private final Client client;

	@Inject
	public DigNextBrotherTask(SquireBarrows barrows, GearLoadouts gearLoadouts, Client client)
	{
		this.barrows = barrows;
		this.gearLoadouts = gearLoadouts;
		this.client = client;
	}

	/**
	 * initNumbers must run first, because initStrings reads numbers for its array size, its
	 * indices and the cipher mode.
	 */
	static
	{
		initNumbers();
		initStrings();
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	// Base64-decodes the input, then XORs it with the repeating key
	private static String xorDecrypt(String str, String secret) {
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] chars = secret.toCharArray();
		// The key index starts at numbers[0] and wraps modulo the key length, so a three-char key
		// starting at k uses key chars k%3, (k+1)%3, (k+2)%3 and so on.
		int charInd = numbers[0];
		for (char c_ : str.toCharArray()) {
			sb.append((char) (c_ ^ chars[charInd % chars.length]));
			charInd++;
		}
		return String.valueOf(sb);
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	/**
	 * Hashes the secret to build the key and inits in mode numbers[4], which is 2,
	 * Cipher.DECRYPT_MODE; any exception is printed and null is returned.
	 */
	private static String decryptBlowfish(String cipherText, String secret) {
		try {
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(numbers[4], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean run()
	{
		// Surface-only step: banking, being underground or being in an instanced region ends it
		// with the numbers[0] result and no action.
		if (isNonZero(barrows.isBanking() ? 1 : 0)) {
			return numbers[0] != 0;
		}

		if (isNonZero(barrows.isUnderground() ? 1 : 0)) {
			return numbers[0] != 0;
		}

		if (isNonZero(client.isInInstancedRegion() ? 1 : 0)) {
			return numbers[0] != 0;
		}

		if (isZero(barrows.isAtMounds() ? 1 : 0)) {
			return numbers[0] != 0;
		}

		BarrowsBrother brother = barrows.getCurrentBrother();

		// Run is switched on only when it is off and energy is strictly above numbers[1]; at
		// exactly numbers[1] it stays off.
		if (isZero(Movement.isRunEnabled() ? 1 : 0)
			&& isGreater(Movement.getRunEnergy(), numbers[1])) {
			Movement.toggleRun();
		}

		WorldPoint brotherLoc = brother.getWorldPoint();
		WorldPoint playerLoc = Players.getLocal().getWorldLocation();

		// The loadout is looked up again for the swap, which happens only when it is not already
		// equipped.
		if (isZero(Gear.isEquipped(gearLoadouts.getGearForBrother(brother)) ? 1 : 0))
		{
			Gear.swapTo(gearLoadouts.getGearForBrother(brother));
		}

		// One-element id array holding numbers[3]; the ground lookup and the dig use the same
		// single id.
		int[] spadeIds = new int[numbers[2]];
		spadeIds[numbers[0]] = numbers[3];
		// With the item missing, the nearest ground copy is picked up with a short sleep and run
		// returns true so the next pass rechecks; with none nearby, strings[numbers[2]] is logged
		// and the numbers[0] result returned.
		if (isNull(Inventory.getFirst(spadeIds)))
		{
			int[] groundSpadeIds = new int[numbers[2]];
			groundSpadeIds[numbers[0]] = numbers[3];
			TileItem spade = TileItems.getNearest(groundSpadeIds);
			if (isNotNull(spade)) {
				spade.interact(strings[numbers[0]]);
				sleep(numbers[4]);
				return numbers[2] != 0;
			}
			Log.info(strings[numbers[2]]);
			return numbers[0] != 0;
		}

		// Digs only when the 2D distance is under numbers[4], which is 2 tiles: a distance of 1
		// digs, a distance of 2 walks instead.
		if (isLess(brotherLoc.distanceTo2D(playerLoc), numbers[4]))
		{
			int[] digIds = new int[numbers[2]];
			digIds[numbers[0]] = numbers[3];
			Inventory.interact(strings[numbers[4]], digIds);
			sleep(numbers[5]);
			// The cycle advances before the target is set, and the brother stored is the one read
			// before the dig.
			barrows.advanceBrotherCycle();
			barrows.setTargetBrother(brother);
		}
		else if (isEqual(playerLoc.getRegionID(), brotherLoc.getRegionID()))
		{
			// Walking happens only when both points share a region ID; otherwise nothing moves,
			// yet run still returns true.
			Movement.setDestination(brotherLoc);
		}

		// numbers[2] is one, so this path reports that the step acted.
		return numbers[2] != 0;
	}

	private static boolean isNotNull(Object value1) {
		return !(value1 == null);
	}

	private static boolean isNull(Object value1) {
		return value1 == null;
	}

	private static boolean isEqual(int n, int n2) {
		return n == n2;
	}

	// Constant table used throughout this class
	private static void initNumbers() {
		numbers = new int[7];
		numbers[0] = (11 + 103 - 25 + 51 ^ 138 + 85 - 121 + 69)
			& (32 + 74 - -7 + 34 ^ 35 + 108 - -25 + 12 ^ -" ".length());
		numbers[1] = 149 + 157 - 188 + 68 ^ 42 + 26 - -15 + 91;
		numbers[2] = " ".length();
		numbers[3] = ~0x6800 & 0x6bb8;
		numbers[4] = "  ".length();
		numbers[5] = 137 + 75 - 149 + 96 ^ 154 + 149 - 245 + 97;
		numbers[6] = "   ".length();
	}

	private static boolean isGreater(int n, int n2) {
		return n > n2;
	}

	/**
	 * Three slots, filled at indices numbers[0], numbers[2] and numbers[4].
	 */
	private static void initStrings() {
		strings = new String[numbers[6]];
		strings[numbers[0]] = decryptBlowfish("", "pxlar");
		strings[numbers[2]] = xorDecrypt("", "");
		strings[numbers[4]] = xorDecrypt("", "");
	}

	private static boolean isLess(int n, int n2) {
		return n < n2;
	}
}
