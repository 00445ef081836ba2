package barrows.tasks;

import com.google.inject.Inject;

import gg.normetro.barrows.SquireBarrows;
import gg.normetro.barrows.SquireBarrowsConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.pathfinder.TeleportLoader;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Going to house (mid trip)", priority = 300, blocking = true)
public class GoToHouseTask extends Task
{
	private final SquireBarrows barrows;
	private final SquireBarrowsConfig config;
	private final BarrowsTargeting targeting;
	private final Client client;

	@Inject
	public GoToHouseTask(SquireBarrows barrows, SquireBarrowsConfig config, BarrowsTargeting targeting, Client client)
	{
		this.barrows = barrows;
		this.config = config;
		this.targeting = targeting;
		this.client = client;
	}

	@Override
	public boolean run()
	{
		if (isNotSame(Game.getState(), GameState.LOGGED_IN))
		{
			return false;
		}

		if (isZero(config.restoreMidTrip() ? 1 : 0))
		{
			return false;
		}

		// Check if the player is in an instanced region
		if (isNonZero(client.isInInstancedRegion() ? 1 : 0))
		{
			return false;
		}

		// Don't teleport if we are done
		if (isEqual(barrows.countKilledBrothers(), intConstants[1]))
		{
			return false;
		}

		// Don't teleport while the interaction check says to stay
		if (isNonZero(this.shouldStay() ? 1 : 0))
		{
			return false;
		}

		// Teleport if need to restore and not underground
		int prayerPoints = Prayers.getPoints();
		// For example, a prayer level of 70 with 40 points left gives a deficit of 30, which meets
		// the threshold of 25.
		int deficit = Skills.getLevel(Skill.PRAYER) - prayerPoints;
		// intConstants[2] computes to 5 (0x55 ^ 0x50). At that count, a deficit of 25 or more
		// sends the player home early, but only above ground. Underground the flow falls
		// through to the drained-prayer check.
		if (isEqual(barrows.countKilledBrothers(), intConstants[2]))
		{
			if (isAtLeast(deficit, intConstants[3]))
			{
				if (isZero(barrows.isUnderground() ? 1 : 0))
				{
					Log.info(GoToHouseTask.stringConstants[intConstants[0]]);
					TeleportLoader.enterHouse();
					// intConstants[4] is 1, so this returns true. intConstants[0] is 0 and yields
					// false wherever it is used.
					return intConstants[4] != 0;
				}
			}
		}

		// Only continue once prayer is fully drained
		if (isPositive(prayerPoints))
		{
			return false;
		}

		// The name prefix is stringConstants[1]. When no item matches, the result is null, so the
		// teleport goes ahead even while a brother is attacking.
		Item namedItem = Inventory.getFirst(item -> item.getName().startsWith(
				GoToHouseTask.stringConstants[intConstants[4]]));

		// Brother combat
		Predicate<NPC> predicate = npc ->
		{
			boolean matches;
			// Matches only a brother NPC whose interaction target is the local player, compared by
			// reference.
			if (isSame(npc.getInteracting(), Players.getLocal()) && isNonZero(BarrowsBrother.isBrother(npc) ? 1 : 0))
			{
				matches = (intConstants[4] != 0);
			}
			else
			{
				matches = (intConstants[0] != 0);
			}
			return matches;
		};

		NPC brother = NPCs.getNearest(predicate);

		// Stay while holding the item and a brother is attacking us
		if (isNotNull(namedItem) && isNotNull(brother))
		{
			return false;
		}

		// Go to house
		TeleportLoader.enterHouse();
		return intConstants[4] != 0;
	}

	/**
	 * True means stay and skip the teleport. The checks apply only when both the mounds and
	 * underground checks pass. With neverRisk on, or outside that area, the method never blocks.
	 */
	private boolean shouldStay()
	{
		if (isNonZero(this.config.neverRisk() ? 1 : 0))
		{
			return false;
		}

		if (isNonZero(this.barrows.isAtMounds() ? 1 : 0) && !isZero(this.barrows.isUnderground() ? 1 : 0))
		{
			// The health-ratio threshold in both branches below is intConstants[5], which is 10. A
			// brother at 10 or lower keeps the player here.
			final Actor actor = Players.getLocal().getInteracting();
			if (isNull(actor))
			{
				Predicate<NPC> predicate = npc ->
				{
					boolean matches;
					if (isSame(npc.getInteracting(), Players.getLocal()))
					{
						matches = (intConstants[4] != 0);
					}
					else
					{
						matches = (intConstants[0] != 0);
					}
					return matches;
				};
				// Nearest NPC that is interacting with us
				final NPC attacker = NPCs.getNearest(predicate);
				if (isNull(attacker))
				{
					// When neither side has a target, the method still returns true, so the player
					// stays.
					return intConstants[4] != 0;
				}
				// False only for a brother whose health ratio is above the threshold
				return isNonZero(BarrowsBrother.isBrother(attacker) ? 1 : 0) && !isAtMost(attacker.getHealthRatio(), intConstants[5]) ? (intConstants[0] != 0) : (intConstants[4] != 0);
			}
			else
			{
				// Interacting with a player
				if (isNonZero(actor instanceof Player ? 1 : 0))
				{
					return false;
				}

				// Attacking one of the tracked NPCs
				if (isNonZero(this.targeting.getAttackingNpcs(this.barrows.getRewardPotential()).contains(actor) ? 1 : 0))
				{
					return intConstants[4] != 0;
				}

				// A target with Dharok's display name lets the teleport proceed whatever its
				// health.
				if (isNonZero(actor.getName().equals(BarrowsBrother.DHAROK.getNpcName()) ? 1 : 0))
				{
					return false;
				}

				// False only for a brother whose health ratio is above the threshold
				return isNonZero(BarrowsBrother.isBrother(actor) ? 1 : 0) && !isAtMost(
						actor.getHealthRatio(), intConstants[5]) ? (intConstants[0] != 0) : (intConstants[4] != 0);
			}
		}
		return intConstants[0] != 0;
	}
	
	private static boolean isNull(Object o) {
		return o == null;
	}
	private static boolean isNotNull(Object o) {
		return o != null;
	}
	static {
		// Int constants must be set first, because array sizes, indexes, cipher mode and DES key
		// length all read from them.
		initIntConstants();
		initStringConstants();
	}
	
	private static boolean isEqual(int left, int right) {
		return left == right;
	}
	private static boolean isSame(Object left, Object right) {
		return left == right;
	}
	private static void initIntConstants() {
		GoToHouseTask.intConstants = new int[8];
		GoToHouseTask.intConstants[0] = 0;
		GoToHouseTask.intConstants[1] = 0xCA ^ 0xA6 ^ (0xCD ^ 0xA7);
		GoToHouseTask.intConstants[2] = 0x67 ^ 0x32 ^ (0x4C ^ 0x1C);
		GoToHouseTask.intConstants[3] = 25;
		GoToHouseTask.intConstants[4] = " ".length();
		GoToHouseTask.intConstants[5] = 10;
		GoToHouseTask.intConstants[6] = "  ".length();
		GoToHouseTask.intConstants[7] = 8;
	}
	private static boolean isAtLeast(int left, int right) {
		return left >= right;
	}
	private static boolean isNotSame(Object left, Object right) {
		return left != right;
	}
	private static boolean isPositive(int n) {
		return n > 0;
	}
	private static boolean isAtMost(int left, int right) {
		return left <= right;
	}
	private static boolean isNonZero(int n) {
		return n != 0;
	}
	private static boolean isZero(int n) {
		return n == 0;
	}
	
	private static void initStringConstants() {
		(GoToHouseTask.stringConstants = new String[GoToHouseTask.intConstants[6]])[GoToHouseTask.intConstants[0]] = decryptBlowfish("Vn352iOdyegZoi5VBqOhZH6bWyaPEUUOerXEBS+rL6A=", "TCxNU");
		GoToHouseTask.stringConstants[GoToHouseTask.intConstants[4]] = decryptDes("zuLKGxiiJsY=", "MLWAW");
	}
	private static String decryptBlowfish(final String encrypted, final String password) {
		try {
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			final SecretKeySpec key = new SecretKeySpec(digest.digest(password.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			final Cipher cipher = Cipher.getInstance("Blowfish");
			// Mode 2 is Cipher.DECRYPT_MODE. Any failure prints the stack trace and returns null.
			cipher.init(GoToHouseTask.intConstants[6], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	private static int[] intConstants;
	private static String[] stringConstants;
	private static String decryptDes(String encrypted, String password) {
		try {
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(digest.digest(password.getBytes(StandardCharsets.UTF_8)), GoToHouseTask.intConstants[7]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(GoToHouseTask.intConstants[6], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

}
