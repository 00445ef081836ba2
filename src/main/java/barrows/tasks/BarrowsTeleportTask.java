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

import net.runelite.api.GameState;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Teleporting to barrows", priority = 100)
public class BarrowsTeleportTask extends Task {
    private static int[] intConstants;
    private final SquireBarrows barrows;
    private static String[] stringConstants;

    // Constant tables are built once when the class is loaded
    static {
        initIntConstants();
        initStringConstants();
    }

    @Inject
    public BarrowsTeleportTask(SquireBarrows barrows) {
        this.barrows = barrows;
    }

    private static void initIntConstants() {
        intConstants = new int[8];

        intConstants[0] = 0;
        intConstants[1] = 20;
        intConstants[2] = 1;
        intConstants[3] = 2;
        intConstants[4] = 3563;
        intConstants[5] = 3313;
        intConstants[6] = 3 ;
        intConstants[7] = 8;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[6]];

        stringConstants[0] = decryptAes("", "");
        stringConstants[1] = decryptDes("", "");
        stringConstants[2] = decryptDes("", "");
    }

    @Override
    public boolean run() {
        if (notSame(Game.getState(), GameState.LOGGED_IN)) {
            return intConstants[0] != 0;
        }

        if (isNonZero(barrows.isBanking() ? intConstants[2] : intConstants[0])) {
            return intConstants[0] != 0;
        }

        if ((isZero(Movement.isRunEnabled() ? intConstants[2] : intConstants[0]) && isGreater(Movement.getRunEnergy(), intConstants[1]))) {
            Movement.toggleRun();
        }

        if (isZero(barrows.isUnderground() ? intConstants[2] : intConstants[0]) && !isNonZero(barrows.isAtMounds() ? intConstants[2] : intConstants[0])) {
            TileObject nearestObject = TileObjects.getNearest(
                    new String[]{stringConstants[intConstants[0]]});

            if (isNotNull(nearestObject)) {
                if (!isZero(nearestObject.hasAction(new String[]{stringConstants[intConstants[2]]}) ? intConstants[2] : intConstants[0])) {
                    if (isNonZero(Players.getLocal().isMoving() ? intConstants[2] : intConstants[0])) {
                        return intConstants[0] != 0;
                    }

                    nearestObject.interact(stringConstants[intConstants[3]]);

                    return intConstants[2] != 0;
                }
            }

            return walkToBarrows();
        }

        return intConstants[0] != 0;
    }

    private boolean walkToBarrows() {
        WorldPoint barrowsWorldPoint = new WorldPoint(intConstants[4], intConstants[5], intConstants[0]);

        if (isZero(Movement.shouldWalk() ? intConstants[2] : intConstants[0])) {
            return intConstants[2] != 0;
        }

        Movement.walkTo(barrowsWorldPoint);

        return intConstants[2] != 0;
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static String decryptAes(String data, String key) {
        try {
            SecretKeySpec aesKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(2, aesKey);

            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static boolean isNonZero(int base) {
        return base != 0;
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec des3Key = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[7]), "DES");
            Cipher cipher1 = Cipher.getInstance("DES");
            cipher1.init(2, des3Key);

            return new String(cipher1.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static boolean isZero(int base) {
        return base == 0;
    }

    private static boolean notSame(Object left, Object right) {
        return left != right;
    }
}
