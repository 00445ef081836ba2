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

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Restoring prayer", priority = 133337)
public class RestorePrayer extends Task {
    private static int[] intConstants;
    private static String[] stringTable;
    private final SquireBarrows barrows;


    static {
        initConstants();
        initStrings();
    }

    @Inject
    public RestorePrayer(SquireBarrows barrows) {
        this.barrows = barrows;
    }

    public boolean run() {
        if (isZero(barrows.isUnderground() ? 1 : 0)) {
            return intConstants[0] != 0;
        }
        if (isPositive(Prayers.getPoints())) {
            return intConstants[0] != 0;
        }
        Item prayer = Inventory.getFirst(item -> {
            return item.hasAction(stringTable[intConstants[2]]) && (!isZero(
                    item.getName().toLowerCase().contains(stringTable[intConstants[3]]) ? 1 : 0)
                    || isNonZero(item.getName().toLowerCase().contains(stringTable[intConstants[4]]) ? 1 : 0));
        });

        if (isNull(prayer)) {
            return intConstants[0] != 0;
        }

        NPC target = NPCs.getNearest(BarrowsBrother::isBrother);

        if (isNotNull(target) && !isNonZero(target.isDead() ? 1 : 0)) {
            prayer.interact(stringTable[intConstants[0]]);
            sleep(intConstants[1]);

            return intConstants[2] != 0;
        }

        return intConstants[0] != 0;
    }

    // Decodes a Base64 string encrypted with a key derived from the digest of the second argument
    private static String decryptCipher(String str, String str2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(str2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher instance = Cipher.getInstance("");

            instance.init(intConstants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    // Decodes a Base64 string and XORs it with the repeating key
    private static String decryptXor(String str, String str2) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();

        char[] charArray = str2.toCharArray();
        int n = intConstants[0];
        char[] charArray2 = str.toCharArray();
        int length = charArray2.length;
        int n2 = intConstants[0];

        while (isLessThan(n2, length)) {
            sb.append((char) (charArray2[n2] ^ charArray[n % charArray.length]));
            n++;
            n2++;
        }

        return sb.toString();
    }

    private static void initConstants() {
        intConstants = new int[5];
        intConstants[0] = (73 + 0 - 57 + 159 ^ 52 + 106 - 12 + 30)
                & (56 + 2 - -21 + 73 ^ 122 + 31 - 105 + 87 ^ -" ".length());
        intConstants[1] = 0x84 ^ 0x80;
        intConstants[2] = " ".length();
        intConstants[3] = "  ".length();
        intConstants[4] = "   ".length();
    }

    private static void initStrings() {
        stringTable = new String[intConstants[1]];
        stringTable[intConstants[0]] = decryptXor("", "");
        stringTable[intConstants[2]] = decryptCipher("", "");
        stringTable[intConstants[3]] = decryptCipher("", "");
        stringTable[intConstants[4]] = decryptCipher("", "");
    }
}
