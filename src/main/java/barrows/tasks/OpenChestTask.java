package barrows.tasks;

import gg.normetro.barrows.SquireBarrows;
import gg.normetro.barrows.SquireBarrowsConfig;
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
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Opening chest", priority = 220, blocking = true
)
public class OpenChestTask extends Task {

    private final SquireBarrows barrows;
    private final SquireBarrowsConfig config;

    @Inject
    public OpenChestTask(SquireBarrows barrows, SquireBarrowsConfig config) {
        this.barrows = barrows;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (!barrows.isUnderground()) {
            return false;
        }

        TileObject chest = TileObjects.getNearest(strings[0]);
        if (chest == null) {
            return false;
        }

        if (!chest.hasAction(strings[1]) || !Reachable.isInteractable(chest)
                || chest.distanceTo(Players.getLocal().getWorldLocation()) > 6) {
            return false;
        }

        chest.interact(strings[2]);
        return true;
    }

    private static String[] strings;

    // Base64-decodes the input, then XORs it with the key repeated over its length
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            char c = chars[i];
            stringBuilder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
            "  ".length();
            if ("  ".length() <= " ".length()) {
                return null;
            }
        }
        return String.valueOf(stringBuilder);
    }

    private static void initStrings() {
        strings = new String[3];
        strings[0] = decodeDes("", "");
        strings[1] = decodeXor("", "");
        strings[2] = decodeDes("", "");
    }

    // DES-decrypts a Base64 input with a key taken from the first 8 bytes of the password's digest
    private static String decodeDes(String encoded, String password) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    static {
        initStrings();
    }
}
