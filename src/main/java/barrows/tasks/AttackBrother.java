package barrows.tasks;

import gg.normetro.barrows.SquireBarrows;
import gg.normetro.barrows.SquireBarrowsConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.NPC;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.client.Static;

@TaskDesc(name = "Attacking brother", priority = 13337, blocking = true)
public class AttackBrother extends Task {
    private final SquireBarrowsConfig config;
    private static String[] stringTable;

    private static int[] intConstants;

    private static final int ENUM_ID;

    private final GearLoadouts gearLoadouts;
    private final SquireBarrows barrows;

    @Inject
    public AttackBrother(SquireBarrows barrows, SquireBarrowsConfig config, GearLoadouts gearLoadouts) {
        this.barrows = barrows;
        this.config = config;
        this.gearLoadouts = gearLoadouts;
    }

    public boolean run() {
        final BarrowsBrother targetBrother = barrows.getTargetBrother();

        if (isNull(targetBrother)) {
            return intConstants[4] != 0;
        }

        if (!isZero(barrows.isSelectedBrotherKilled() ? 1 : 0) || isZero(barrows.isUnderground() ? 1 : 0)) {
            return intConstants[4] != 0;
        }

        NPC brother = NPCs.getNearest(npc -> {
            return isZero(npc.isDead() ? 1 : 0) && isNonZero(npc.getName().contains(targetBrother.getNpcName()) ? 1 : 0)
                    && isSame(npc.getInteracting(), Players.getLocal());
        });

        if (isNull(brother)) {
            return intConstants[4] != 0;
        }

        SpellBook.Standard spell = SpellBook.Standard.IBAN_BLAST;

        int[] staffIds = new int[intConstants[5]];

        staffIds[intConstants[4]] = intConstants[6];
        staffIds[intConstants[7]] = intConstants[8];
        staffIds[intConstants[9]] = intConstants[10];

        // Set up autocasting when the staff is equipped but not yet autocasting
        if (isNonZero(Equipment.contains(staffIds) ? 1 : 0)) {
            if (isNonZero(Magic.canCast(spell) ? 1 : 0)) {
                if (isZero(Magic.isAutoCasting() ? 1 : 0)) {
                    Log.info(stringTable[intConstants[4]]);
                    Widget spellWidget = Static.getClient().getWidget(intConstants[11]);
                    if (isNotNull(spellWidget)) {
                        spellWidget.interact(intConstants[7], intConstants[12], intConstants[0], intConstants[11]);
                    }
                    Widget autoCast = Static.getClient().getWidget(intConstants[13]);
                    if (isNotNull(autoCast)) {
                        autoCast.interact(intConstants[7], intConstants[12], intConstants[14], intConstants[13]);
                    }

                    return intConstants[7] != 0;
                }
            }
        }

        int energyFlag = 0;

        if (isAtLeast(Combat.getSpecEnergy(), specCostFor(targetBrother))) {
            energyFlag = intConstants[7];
        }

        /* Decide if we can spec */
        boolean spec = specEnabledFor(targetBrother) && energyFlag != 0;

        if (isNonZero(spec ? 1 : 0)) {
            if (isZero(Gear.isEquipped(gearLoadouts.getSpecGearForBrother(targetBrother)) ? 1 : 0)) {
                Log.info(stringTable[intConstants[7]]);
                Gear.swapTo(gearLoadouts.getSpecGearForBrother(targetBrother));
                return intConstants[7] != 0;
            } else if (isZero(Combat.isSpecEnabled() ? 1 : 0)) {
                Log.info(stringTable[intConstants[9]]);
                Combat.toggleSpec();
                return intConstants[7] != 0;
            }
        }

        if (isZero(spec ? 1 : 0) && isZero(Gear.isEquipped(gearLoadouts.getGearForBrother(targetBrother)) ? 1 : 0)) {
            Gear.swapTo(gearLoadouts.getGearForBrother(targetBrother));
        }

        if (isSame(Players.getLocal().getInteracting(), brother)) {
            return intConstants[7] != 0;
        }

        brother.interact(stringTable[intConstants[5]]);
        barrows.setBrotherNpc(brother);

        return intConstants[7] != 0;
    }

    // Decodes a Base64 string encrypted with DES, keyed by the digest of the second argument
    private static String decryptDes(String str, String str2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(str2.getBytes(StandardCharsets.UTF_8)), intConstants[16]), "DES");
            Cipher instance = Cipher.getInstance("DES");
            instance.init(intConstants[9], secretKeySpec);

            return new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initConstants() {
        intConstants = new int[17];
        intConstants[0] = -" ".length();
        intConstants[1] = ~0x52c6 & 0x57ff;
        intConstants[2] = ~0x3871 & 0x3bfb;
        intConstants[3] = 0xc8 ^ 0xc2;
        intConstants[4] = (0x4c ^ 0x5d) & ~(0x9a ^ 0x8b);
        intConstants[5] = "   ".length();
        intConstants[6] = -(~0x6088 & 0x72dd) & (~0x400a & 0x57df);
        intConstants[7] = " ".length();
        intConstants[8] = -(~0x1044 & 0x1ece) & (~4 & 0x3fff);
        intConstants[9] = "  ".length();
        intConstants[10] = ~0x4268 & 0x47ea;
        intConstants[11] = ~0x1d00 & 0x2511d1a;
        intConstants[12] = 0x3c ^ 0xb ^ (0x6b ^ 0x65);
        intConstants[13] = ~0x3a04 & 0xc93a05;
        intConstants[14] = 0x53 ^ 0x7c;
        intConstants[15] = 0x12 ^ 0x3d ^ (0x75 ^ 0x5e);
        intConstants[16] = 8 ^ 0x63 ^ (0x7d ^ 0x1e);
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private static boolean isAtLeast(int n, int n2) {
        return n >= n2;
    }

    private int specCostFor(BarrowsBrother brother) {
        if (isNotSame(brother, BarrowsBrother.AHRIM) && isNotSame(brother, BarrowsBrother.KARIL)) {
            return intConstants[1];
        }

        EquipmentSetup karilSetup = config.karilSpecGear().selected(EquipmentSetup.class);
        EquipmentSetup ahrimSetup = config.ahrimSpecGear().selected(EquipmentSetup.class);

        int ahrimWeapon = intConstants[0];
        int karilWeapon = intConstants[0];

        if (isNotNull(ahrimSetup))
            ahrimWeapon = ahrimSetup.get(EquipmentInventorySlot.WEAPON);

        if (isNotNull(karilSetup))
            karilWeapon = karilSetup.get(EquipmentInventorySlot.WEAPON);

        int weapon;

        if (isSame(brother, BarrowsBrother.AHRIM)) {
            weapon = ahrimWeapon;
        } else {
            weapon = karilWeapon;
        }

        return getSpecCost(weapon);
    }

    private boolean specEnabledFor(BarrowsBrother brother) {
        if (isSame(brother, BarrowsBrother.AHRIM) && isNonZero(config.specOnAhrim() ? 1 : 0)) {
            return intConstants[7] != 0;
        }

        int result;

        if (isSame(brother, BarrowsBrother.KARIL) && isNonZero(config.specOnKaril() ? 1 : 0)) {
            result = intConstants[7];
        } else {
            result = intConstants[4];
        }

        return (result & 1) != 0;
    }

    // Looks up the weapon's special attack cost from a client enum
    public static int getSpecCost(int weaponId) {
        if (isEqual(weaponId, intConstants[0]))
            return intConstants[1];

        return Static.getClient().getEnum(ENUM_ID).getIntValue(weaponId) / intConstants[3];
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static boolean isNonZero(int a) {
        return a != 0;
    }

    private static boolean isNotNull(Object a) {
        return a != null;
    }

    private static boolean isNull(Object a) {
        return a == null;
    }

    private static void initStrings() {
        stringTable = new String[intConstants[15]];
        stringTable[intConstants[4]] = decryptDes("", "");
        stringTable[intConstants[7]] = decryptXor("", "");
        stringTable[intConstants[9]] = decryptXor("", "");
        stringTable[intConstants[5]] = decryptXor("", "");
    }

    private static boolean isZero(int a) {
        return a == 0;
    }

    private static boolean isSame(Object a, Object b) {
        return a == b;
    }

    // Decodes a Base64 string and XORs it with the repeating key
    private static String decryptXor(String str, String str2) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] charArray = str2.toCharArray();
        int n = intConstants[4];
        char[] charArray2 = str.toCharArray();
        int length = charArray2.length;
        int n2 = intConstants[4];
        while (isLessThan(n2, length)) {
            sb.append((char) (charArray2[n2] ^ charArray[n % charArray.length]));
            n++;
            n2++;

        }

        return sb.toString();
    }

    private static boolean isNotSame(Object a, Object b) {
        return a != b;
    }

    static {
        initConstants();
        initStrings();
        ENUM_ID = intConstants[2];
    }
}
