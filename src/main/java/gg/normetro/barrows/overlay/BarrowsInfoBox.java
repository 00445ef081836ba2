/*
 * Draws a bottom-left stats panel for a Barrows run: elapsed time, current task, reward potential,
 * chests and uniques with their hourly rates, and an hourly value from chest count times a fixed
 * per-chest value. Rates come from perHour and perHourLong, which scale a count by the time since
 * the plugin's start instant. Every label and format pattern is looked up in the static strings
 * table. The static block fills that table at class load by first building the constants index
 * table and then decoding each entry, so constants must exist before any string lookup.
 */
package gg.normetro.barrows.overlay;

import com.google.inject.Inject;

import barrows.tasks.BarrowsTargeting;
import gg.normetro.barrows.SquireBarrows;
import gg.normetro.client.plugins.fw.TaskManager;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

public class BarrowsInfoBox extends OverlayPanel {

    private final int chestValue;
    private final BarrowsTargeting targeting;
    private final SquireBarrows plugin;
    private final TaskManager taskManager;

    @Inject
    private BarrowsInfoBox(SquireBarrows plugin, BarrowsTargeting targeting) {
        // chestValue comes from the constants table, which the static block has already filled by
        // the time any instance is built.
        chestValue = constants[0];
        this.plugin = plugin;
        // The task manager is fetched once here, so render always asks the manager the plugin
        // returned at construction.
        this.taskManager = plugin.getManager();
        this.targeting = targeting;
        setPosition(OverlayPosition.BOTTOM_LEFT);
    }

    /**
     * Picks one of five patterns by magnitude. From 1000 up, the value is shown in thousands: 2000
     * gives 2.0, so the whole-thousand pattern is used, and 2500 gives 2.5, so the fractional one
     * is used. Values of a million and up use their own pattern but are still divided only by
     * 1000. Below 1000, whole and fractional values also get separate patterns.
     */
    public static String formatAmount(double value) {
        if (value >= 1000000) {
            return String.format(strings[constants[1]], value / 1000);
        }
        if (value >= 1000) {
            if (value / 1000 % 1.0 == 0) {
                return String.format(strings[constants[2]], value / 1000);
            }
            return String.format(strings[constants[3]], value / 1000);
        }
        if (value % 1.0 == 0) {
            return String.format(strings[constants[4]], value);
        }
        return String.format(strings[constants[5]], value);
    }

    /**
     * Gives the same rate as perHour but casts it to int first, dropping the fraction: 12 chests
     * after 30 minutes gives 12 * 3,600,000 / 1,800,000 = 24. It returns 0 when no time has
     * passed, so there is no division by zero.
     */
    public long perHourLong(int currentAmount) {
        final Duration timeSinceStart = Duration.between(plugin.getStarted(), Instant.now());
        if (!timeSinceStart.isZero()) {
            return (int) ((double) currentAmount * Duration.ofHours(1).toMillis() / (double) timeSinceStart.toMillis());
        }
        return 0L;
    }

    /**
     * Unrounded variant of the hourly rate, used by formatPerHour so formatAmount can show
     * fractional thousands.
     */
    public double perHour(int currentAmount) {
        final Duration timeSinceStart = Duration.between(plugin.getStarted(), Instant.now());
        if (!timeSinceStart.isZero()) {
            return (double) currentAmount * Duration.ofHours(1).toMillis() / (double) timeSinceStart.toMillis();
        }
        return 0;
    }

    private String formatPerHour(int currentAmount) {
        return formatAmount(perHour(currentAmount));
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        // Returning null draws nothing for this frame.
        if (plugin.isPaintDisabled())
            return null;
        int padding = 20;
        var timeSinceStart = Duration.between(plugin.getStarted(), Instant.now());
        panelComponent.setBorder(new Rectangle(10, 10, 10, 10));
        panelComponent.getChildren().add(TitleComponent.builder().color(ColorScheme.BRAND_ORANGE).text(strings[constants[7]]).build());
        panelComponent.getChildren().add(LineComponent.builder().left(strings[constants[8]]).right(Time.format(timeSinceStart)).build());
        panelComponent.getChildren().add(LineComponent.builder().left(strings[constants[9]]).right(strings[constants[10]]).build());
        panelComponent.getChildren().add(LineComponent.builder().left(strings[constants[11]]).right(taskManager.getCurrentTask()).build());
        // Reward potential is shown raw, without formatAmount.
        panelComponent.getChildren().add(LineComponent.builder().left(strings[constants[6]]).right(String.valueOf(targeting.getRewardPotential())).build());
        panelComponent.getChildren().add(LineComponent.builder().left(strings[constants[12]]).right(String.format(strings[constants[13]], plugin.getChestCount(), perHourLong(plugin.getChestCount()))).build());
        // Hourly value is chest count times chestValue, scaled to an hour and then formatted.
        panelComponent.getChildren().add(LineComponent.builder().left(strings[constants[14]]).right(formatPerHour(plugin.getChestCount() * chestValue)).build());
        panelComponent.getChildren().add(LineComponent.builder().left(strings[constants[15]]).right(String.format(strings[constants[16]], plugin.getUniqueCount(), perHourLong(plugin.getUniqueCount()))).build());
        // Width is 278; a height of 0 leaves the height to the lines added above.
        panelComponent.setPreferredSize(new Dimension(258 + padding, 0));
        return super.render(graphics);
    }
    // Display texts and format patterns, decoded once at class load
    private static String[] strings;

    static {
        // Order matters: initStrings sizes its array and takes every index from constants, and the
        // decode helpers also read constants.
        initConstants();
        initStrings();
    }

    /**
     * Declared after the static block with no initializer, so the values set by initConstants are
     * kept. An initializer here would run after the block and overwrite them.
     */
    private static int[] constants;

    private static void initConstants() {
        constants = new int[20];
        constants[0] = ~0x5001 & 0x17eff;
        constants[1] = (0x6a ^ 0x5a) & ~(0x3d ^ 0xd);
        constants[2] = " ".length();
        constants[3] = "  ".length();
        constants[4] = "   ".length();
        constants[5] = 68 + 15 - -21 + 42 ^ 51 + 3 - 45 + 141;
        constants[6] = 0x42 ^ 0x71 ^ (0x93 ^ 0xaa);
        constants[7] = 0x5d ^ 0x58;
        constants[8] = 108 + 72 - 66 + 14 ^ 32 + 81 - 2 + 23;
        constants[9] = 0x53 ^ 0x54;
        constants[10] = 0xcb ^ 0xc3;
        constants[11] = 13 + 59 - -59 + 57 ^ 39 + 90 - 36 + 88;
        constants[12] = 0x6a ^ 0x61;
        constants[13] = 0xaa ^ 0xa6;
        constants[14] = 0x27 ^ 0x2a;
        constants[15] = 0x61 ^ 0x6f;
        constants[16] = 0xfc ^ 0xc7 ^ (0x2f ^ 0x1b);
        constants[17] = -(~0x6014 & 0x725d) & (~0x6c34 & 0x7f7e);
        constants[18] = 0x88 ^ 0x9c;
        constants[19] = 132 + 150 - 99 + 5 ^ 164 + 168 - 262 + 102;
    }

    private static void initStrings() {
        // Any slot not assigned below stays null.
        strings = new String[constants[19]];
        strings[constants[1]] = decryptDes("", "");
        strings[constants[2]] = decryptXorBase64("", "");
        strings[constants[3]] = decryptXorBase64("", "");
        strings[constants[4]] = decryptCipher("", "");
        strings[constants[5]] = decryptXorBase64("", "");
        strings[constants[7]] = decryptXorBase64("", "");
        strings[constants[8]] = decryptCipher("", "");
        strings[constants[9]] = decryptDes("", "");
        strings[constants[10]] = decryptCipher("", "");
        strings[constants[11]] = decryptDes("", "");
        strings[constants[6]] = decryptCipher("", "");
        strings[constants[12]] = decryptCipher("", "");
        strings[constants[13]] = decryptCipher("", "");
        strings[constants[14]] = decryptXorBase64("", "");
        strings[constants[15]] = decryptDes("", "");
        strings[constants[16]] = decryptCipher("", "");
    }

    /**
     * Hashes the key, then copies the digest to constants[10] bytes; Arrays.copyOf truncates it or
     * pads it with zeros. The Base64-decoded text is then decrypted with DES and the result read
     * as UTF-8. Any failure prints the stack trace and returns null, which leaves a null slot in
     * strings.
     */
    private static String decryptDes(String encrypted, String key) {
        try {
            var message = MessageDigest.getInstance("");
            byte[] keyGen = Arrays.copyOf(message.digest(key.getBytes(StandardCharsets.UTF_8)), constants[10]);
            SecretKeySpec secretKey = new SecretKeySpec(keyGen, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like decryptDes but uses the full digest as the key; a failure likewise gives null.
     */
    private static String decryptCipher(String encrypted, String key) {
        try {
            var message = MessageDigest.getInstance("");
            byte[] keyGen = message.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyGen, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64-decodes the text, then XORs each character with the key character at j modulo the key
     * length, so the key repeats across longer text.
     */
    private static String decryptXorBase64(String encrypted, String key) {
        encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        var result = new StringBuilder();
        char[] keyArray = key.toCharArray();
        // i and j start at the same index and advance together, so each character meets the next
        // key character in turn.
        var j = constants[1];
        char[] array = encrypted.toCharArray();
        int len = array.length;
        var i = constants[1];
        while (isLessThan(i, len)) {
            char c = array[i];
            result.append((char) (c ^ keyArray[j % keyArray.length]));
            "".length();
            j++;
            i++;
            "".length();
            if ("   ".length() <= " ".length()) {
                return null;
            }
        }
        return String.valueOf(result);
    }

    /**
     * The comparison is strict, so the loop ends after the last character.
     */
    private static boolean isLessThan(int a, int b) {
        return a < b;
    }
}
