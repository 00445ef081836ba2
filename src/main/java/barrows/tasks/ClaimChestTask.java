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

import net.runelite.api.ChatMessageType;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Claiming chest", priority = 150, blocking = true, register = true
)
public class ClaimChestTask extends Task {

    private static String[] strings;

    private final SquireBarrows barrows;

    @Inject
    public ClaimChestTask(SquireBarrows barrows) {
        this.barrows = barrows;
    }

    @Override
    public boolean run() {
        if (!barrows.isUnderground() || barrows.isRunDone()) {
            return false;
        }

        if (!barrows.isNothingTracked()) {
            return false;
        }

        TileObject chest = TileObjects.getNearest(strings[0]);
        if (chest == null) {
            return false;
        }

        Item rune = Inventory.getFirst(x -> x.hasAction(strings[6]));
        if (Inventory.getFreeSlots() < 3 && rune != null) {
            rune.interact(strings[1]);
            sleep(3);
            return true;
        }

        if (!chest.hasAction(strings[2]) && Reachable.isInteractable(chest)
                && chest.distanceTo(Players.getLocal().getWorldLocation()) <= 8) {
            if (barrows.countKilledBrothers() < 6) {
                return false;
            }

            if (barrows.getBrotherNpc() != null) {
                return false;
            }

            chest.interact(strings[3]);
            return true;
        }

        return false;
    }

    @Subscribe
    public void onChatMessage(ChatMessage event) {
        if (event.getType() != ChatMessageType.GAMEMESSAGE) {
            return;
        }

        String message = event.getMessage();
        if (message.contains(strings[4])
                || message.contains(strings[5])) {
            barrows.setRunDone(true);
        }
    }

    static {
        initStrings();
    }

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
        }
        return String.valueOf(stringBuilder);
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

    private static void initStrings() {
        strings = new String[7];
        strings[0] = decodeDes("", "");
        strings[1] = decodeXor("", "");
        strings[2] = decodeDes("", "");
        strings[3] = decodeXor("", "");
        strings[4] = decodeXor("", "");
        strings[5] = decodeDes("", "");
        strings[6] = decodeXor("", "");
    }
}
