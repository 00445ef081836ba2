/*
 * Decides each round whether to move the player toward the chest, and acts when it should: on an
 * approach tile it clicks a reachable door, otherwise it walks a computed tile path to the chest.
 * It returns false and does nothing while banking, when not underground, when no chest is found
 * near its fixed point, when the object found by strings[CHEST] is already interactable, during a
 * tracked brother fight, or once the chest itself can be reached. The static block fills the four
 * lookup strings once, before any run reads them.
 */
package barrows.tasks;

import gg.normetro.barrows.SquireBarrows;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.movement.pathfinder.CollisionMap;
import net.unethicalite.api.movement.pathfinder.GlobalCollisionMap;
import net.unethicalite.api.movement.pathfinder.LocalCollisionMap;
import net.unethicalite.api.movement.pathfinder.Walker;
import net.unethicalite.client.Static;

@TaskDesc(name = "Walking to chest", priority = 50, blocking = true)
public class WalkToChestTask extends Task
{

	/**
	 * Centre of the chest search; the lookup scans within 10 tiles of this point.
	 */
	private static final WorldPoint chestLocation = new WorldPoint(3551, 9694, 0);


	/**
	 * Tiles where the task clicks a door instead of walking; matched by exact WorldPoint equality,
	 * plane included.
	 */
	private static final List<WorldPoint> approachTiles = List.of(
		new WorldPoint(3556, 9709, 0),
		new WorldPoint(3565, 9709, 0)
	);

	
	private final SquireBarrows barrows;

	/**
	 * Indices into strings, one per value the static block fills.
	 */
	private static final int CHEST_STR = 0;
	private static final int CHEST = 1;
	private static final int CHEST_ACTION = 2;
	private static final int CHEST_DOOR_STR = 3;

	private final static String[] strings = new String[4];
	/**
	 * Base64-decodes enc as UTF-8, then XORs each char with the key chars taken in a cycle, so
	 * with a three-char key the fourth char reuses the first key char.
	 */
	private static String decodeXor(String enc, String key) {
		enc = new String(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] k = key.toCharArray();
		int j = 0;
		for (char i : enc.toCharArray()) {
			sb.append((char) (i ^ k[j % k.length]));
			j++;
		}
		return sb.toString();
	}
	/**
	 * Hashes key with the named digest, uses those bytes as the secret key and decrypts the Base64
	 * text; any exception is printed and null returned, so a strings slot may hold null.
	 */
	private static String decryptAes(String text, String key) {
		try {
			MessageDigest sha = MessageDigest.getInstance("");
			SecretKeySpec secretKey = new SecretKeySpec(sha.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	static {
		
		strings[CHEST_STR] = decryptAes("", "");
		strings[CHEST] = decryptAes("", "");
		strings[CHEST_ACTION] = decodeXor("", "");
		strings[CHEST_DOOR_STR] = decryptAes("", "");
	}


	@Inject
	public WalkToChestTask(SquireBarrows barrows)
	{
		this.barrows = barrows;
	}

	@Override
	public boolean run()
	{

		if (barrows.isBanking())
		{
			return false;
		}

		if (!barrows.isUnderground())
		{
			return false;
		}

		final TileObject chest = TileObjects.getFirstSurrounding(chestLocation, 10, strings[CHEST_STR]);
		if (chest == null)
		{
			return false;
		}

		final TileObject chestDoor = TileObjects.getNearest(strings[CHEST]);
		if (chestDoor != null && Reachable.isInteractable(chestDoor))
		{
			return false;
		}

		final Player local = Players.getLocal();

		// A target, a brother fight and a tracked state must all hold for the task to yield.
		if (local.getInteracting() != null && barrows.isFightingBrother() &&
			!barrows.isNothingTracked())
		{
			return false;
		}

		if (Reachable.isInteractable(chest))
		{
			return false;
		}

		if (approachTiles.contains(local.getWorldLocation()))
		{
			// The door must both offer the action and be interactable, so doors out of reach are
			// skipped.
			final TileObject door = TileObjects.getNearest(obj -> (obj.hasAction(strings[CHEST_DOOR_STR])) && Reachable.isInteractable(obj));

			if (door != null)
			{
				door.interact(strings[CHEST_ACTION]);
				// The task returns true right after the click, without walking in the same round.
				sleep(10);

				return true;
			}
		}

		// Prefer a local collision map built on the global one when available
		CollisionMap collisionMap = Static.getGlobalWithLocalCollisions();
		CollisionMap globalCollisionMap = Static.getGlobalCollisionMap();
		// The wrapper replaces the combined map only when the global map really is a
		// GlobalCollisionMap.
		if (globalCollisionMap instanceof GlobalCollisionMap)
		{
			collisionMap = new LocalCollisionMap((GlobalCollisionMap) globalCollisionMap, false);
		}

		// Plans from the player's current tile to any tile of the chest's area and walks that
		// path, passing an empty map as the second argument.
		Walker.walkAlong(
			Walker.calculateTilePath(List.of(local.getWorldLocation()), chest.getWorldLocation().toWorldArea(), collisionMap),
			Collections.emptyMap()
		);

		return true;
	}

}
