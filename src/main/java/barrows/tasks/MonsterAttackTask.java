package barrows.tasks;

import gg.normetro.barrows.SquireBarrows;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Attacking monster for potential", priority = 200)
public class MonsterAttackTask extends Task {
    private static String[] stringConstants;
    private final SquireBarrows barrows;
    private final GearLoadouts gearLoadouts;
    private final BarrowsTargeting targeting;
    private static int[] intConstants;

    // Constant tables are built once when the class is loaded
    static {
        initIntConstants();
        initStringConstants();
    }

    @Inject
    public MonsterAttackTask(SquireBarrows barrows, GearLoadouts gearLoadouts, BarrowsTargeting targeting) {
        this.barrows = barrows;
        this.gearLoadouts = gearLoadouts;
        this.targeting = targeting;
    }

    private static void initIntConstants() {
        intConstants = new int[9];

        intConstants[0] = 0;
        intConstants[1] = 2;
        intConstants[2] = 1;
        intConstants[3] = 3;
        intConstants[4] = 4;
        intConstants[5] = 5;
        intConstants[6] = 6;
        intConstants[7] = 7;
        intConstants[8] = 0x1f ^ 0x17;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[8]];

        stringConstants[0] = xorDecode("", "");
        stringConstants[1] = decryptAes("", "");
        stringConstants[2] = decryptDes("", "");
        stringConstants[3] = xorDecode("", "");
        stringConstants[4] = decryptDes("", "");
        stringConstants[5] = decryptAes("", "");
        stringConstants[6] = decryptAes("", "");
        stringConstants[7] = decryptAes("", "");
    }

    @Override
    public boolean run() {
        if (isNonZero(barrows.isNothingTracked() ? 1 : 0)) {
            return intConstants[0] != 0;
        }

        if (isZero(barrows.isUnderground() ? 1 : 0)) {
            return intConstants[0] != 0;
        }

        Actor interactingActor = Players.getLocal().getInteracting();
        if (isNotNull(interactingActor) && isNonZero(BarrowsBrother.isBrother(interactingActor) ? 1 : 0)) {
            return intConstants[0] != 0;
        }

        if (isNonZero(barrows.isRunDone() ? 1 : 0)) {
            return intConstants[0] != 0;
        }

        final int potential = targeting.getRewardPotential();

        final Player localPlayer = Players.getLocal();

        List<NPC> validNpcs = NPCs.getAll(npc -> {
            return isSame(npc.getInteracting(), localPlayer)
                    && isNonZero(targeting.getNpcNamesByLevel(potential).contains(npc.getName()) ? intConstants[2] : intConstants[0]);
        });

        NPC nearestInteractableNpc = NPCs.getNearest(npc -> {
            return isSame(npc.getInteracting(), localPlayer)
                    && isNonZero(Reachable.isInteractable(npc) ? intConstants[2] : intConstants[0]);
        });

        if (isNotNull(nearestInteractableNpc) && isNonZero(validNpcs.contains(nearestInteractableNpc) ? intConstants[2] : intConstants[0])) {
            if (isZero(Gear.isEquipped(gearLoadouts.getTunnelGear()) ? intConstants[2] : intConstants[0])) {
                Gear.swapTo(gearLoadouts.getTunnelGear());
            }

            if (notSame(localPlayer.getInteracting(), nearestInteractableNpc)) {
                nearestInteractableNpc.interact(stringConstants[0]);
                sleep(intConstants[1]);
                return intConstants[2] != 0;
            }

            return intConstants[0] != 0;
        }

        NPC nearestNpc = NPCs.getNearest(npc -> {
            return isNonZero(validNpcs.contains(npc) ? intConstants[2] : intConstants[0])
                    && isNonZero(Reachable.isInteractable(npc) ? intConstants[2] : intConstants[0]);
        });

        if (isNotNull(nearestNpc) && (!isNotNull(nearestInteractableNpc) || !isZero(Reachable.isInteractable(nearestInteractableNpc) ? 1 : 0))) {
            nearestNpc.interact(stringConstants[intConstants[1]]);
            return intConstants[0] != 0;
        }

        TileObject blockingObject = TileObjects.getNearest(object -> {
            return isNonZero(object.getName().equals(stringConstants[intConstants[5]]) ? intConstants[2] : intConstants[0])
                    && isNonZero(object.hasAction(new String[]{ stringConstants[intConstants[6]], stringConstants[intConstants[7]] }) ? intConstants[2] : intConstants[0]);
        });

        if (isNotNull(blockingObject) && isZero(Reachable.isInteractable(blockingObject) ? intConstants[2] : intConstants[0])) {
            return intConstants[0] != 0;
        }

        TileObject targetObject = TileObjects.getNearest(object -> {
            return isNonZero(object.getName().equals(stringConstants[3]) ? intConstants[2] : intConstants[0])
                    && isNonZero(object.hasAction(new String[]{ stringConstants[4] }) ? intConstants[2] : intConstants[0]);
        });

        if (isNull(targetObject)) {
            return intConstants[0] != 0;
        }

        targetObject.interact(stringConstants[intConstants[2]]);
        sleep(intConstants[3]);
        return intConstants[2] != 0;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }


    private static boolean isNonZero(int base) {
        return base != 0;
    }

    private static String xorDecode(String base, String key) {
        base = new String(Base64.getDecoder()
                .decode(base.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder buffer = new StringBuilder();
        // initialize a counter to step through the key
        char[] keyBytes = key.toCharArray();
        int keyIndex = intConstants[0];
        for (char c : base.toCharArray()) {
            buffer.append((char) ((int) c ^ (int) keyBytes[(keyIndex++) % keyBytes.length]));
        }
        return String.valueOf(buffer);
    }

    private static boolean notSame(Object left, Object right) {
        return left != right;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isZero(int base) {
        return base == 0;
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec des3Key = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher1 = Cipher.getInstance("DES");
            cipher1.init(Cipher.DECRYPT_MODE, des3Key);

            return new String(cipher1.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String decryptAes(String data, String key) {
        try {
            SecretKeySpec aesKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);

            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    private static boolean isSame(Object left, Object right) {
        return left == right;
    }
}
