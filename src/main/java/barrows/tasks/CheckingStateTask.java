package barrows.tasks;

import gg.normetro.barrows.SquireBarrows;
import gg.normetro.barrows.SquireBarrowsConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.GameState;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.managers.InventoryManager;

@TaskDesc(name = "Checking State", priority = 2147482310)
public class CheckingStateTask extends Task {
    private final SquireBarrows barrows;
    private final SquireBarrowsConfig config;

    private final Instant startTime = Instant.now();

    private static String[] strings;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }

    @Inject
    public CheckingStateTask(SquireBarrows barrows, SquireBarrowsConfig config) {
        this.barrows = barrows;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (Game.getState() != GameState.LOGGED_IN) return false;
        if (Players.getLocal() == null) return false;
        if (Game.isInCutscene()) return false;
        if (InventoryManager.getCachedContainers().get(InventoryID.INVENTORY.getId()) == null) return false;

        if (Inventory.getFirst(constants[2]) != null) {
            Inventory.dropAll(x -> x.getId() == constants[2]);
            return true;
        }

        if (Inventory.getFreeSlots() < constants[3]
                && !Inventory.contains(x -> x.hasAction(strings[7]))) {
            Log.info(strings[0]);
            barrows.setBanking(true);
        }

        boolean hasPrayer = Inventory.contains(item -> {
            String lowerCase = item.getName().toLowerCase();
            return lowerCase.contains(strings[5]) || (lowerCase.contains(strings[6]));
        });
        if (config.bankForPrayer() && !hasPrayer) {
            Log.info(strings[1]);
            barrows.setBanking(true);
        }

        Item food = Inventory.getFirst(x -> x.hasAction(strings[4]));
        if (config.bankForFood() && food == null
                && (Combat.getCurrentHealth() < config.eatAtHp() || !barrows.isAtMounds())) {
            Log.info(strings[2]);
            barrows.setBanking(true);
        }

        if (config.useHouse() || !barrows.isRunDone()) return false;

        if (!barrows.isUnderground()) {
            barrows.setRunDone(false);
            return true;
        }

        Log.info(strings[3]);
        return walkToSpawn();
    }

    private boolean walkToSpawn() {
        WorldPoint spawn = new WorldPoint(constants[5], constants[6], constants[0]);

        if (Movement.shouldWalk()) {
            Movement.walkTo(spawn);
        }
        return true;
    }

    private static void initConstants() {
        constants = new int[12];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 9085;
        constants[3] = 2;
        constants[4] = 3;
        constants[5] = 3563;
        constants[6] = 3313;
        constants[7] = 4;
        constants[8] = 5;
        constants[9] = 6;
        constants[10] = 7;
        constants[11] = 8;
    }

    private static void initStrings() {
        strings = new String[8];
        strings[0] = decryptDes("", "");
        strings[1] = decryptDes("", "");
        strings[2] = xorDecode("", "");
        strings[3] = xorDecode("", "");
        strings[4] = decryptWithDigestKey("", "");
        strings[5] = xorDecode("", "");
        strings[6] = decryptWithDigestKey("", "");
        strings[7] = decryptDes("", "");
    }

    private static String xorDecode(String str, String key) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyCharArray = key.toCharArray();
        int ki = 0;

        for (final char ch : str.toCharArray()) {
            sb.append((char) (ch ^ keyCharArray[ki % keyCharArray.length]));
            ki++;
        }

        return String.valueOf(sb);
    }

    private static String decryptWithDigestKey(String str, String key) {
        try {
            SecretKey secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher desCipher;
            desCipher = Cipher.getInstance("");
            desCipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(desCipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(String str, String password) {
        try {
            final SecretKey key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), constants[11]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
