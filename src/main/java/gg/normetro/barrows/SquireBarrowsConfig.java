/*
 * Declares the plugin's settings under the "squirebarrows" group. They cover the banking and
 * restore switches, the eating and reward-potential thresholds, the special-attack toggles, stored
 * gear and bank loadouts, and an offensive prayer for each kind of target. Each method body is the
 * default returned when nothing is stored, and the tests write settings by these same key names.
 */
package gg.normetro.barrows;

import java.util.List;

import lombok.Getter;

import net.runelite.api.Prayer;
import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

@ConfigGroup("squirebarrows")
public interface SquireBarrowsConfig extends Config {

    /**
     * Each constant wraps the prayers it turns on; NONE is built from no arguments, so its list is
     * empty.
     */
    @Getter
    enum OffensivePrayer {
        NONE,
        PIETY(Prayer.PIETY),
        RIGOUR(Prayer.RIGOUR),
        AUGURY(Prayer.AUGURY);

        private final List<Prayer> prayers;

        OffensivePrayer(Prayer... prayers) {
            // List.of gives an unmodifiable list and throws on a null element.
            this.prayers = List.of(prayers);
        }
    }

    /**
     * With this off, the tests show no bank action even while the banking flag is set and the bank
     * is open.
     */
    @ConfigItem(keyName = "useBank", name = "Use bank", description = "Restock at a bank when supplies run out")
    default boolean useBank() {
        return true;
    }

    /**
     * In the tests, with this on and no restore held, banking switches on; with it off, banking
     * stays off.
     */
    @ConfigItem(keyName = "bankForPrayer", name = "Bank for prayer", description = "Bank when no prayer restore is left")
    default boolean bankForPrayer() {
        return true;
    }

    @ConfigItem(keyName = "bankForFood", name = "Bank for food", description = "Bank when no food is left")
    default boolean bankForFood() {
        return true;
    }

    /**
     * The eating task compares current health against this with a strict less-than, so raising it
     * to 70 makes 60 hitpoints eat.
     */
    @ConfigItem(keyName = "eatAtHp", name = "Eat at hitpoints", description = "Eat below this many hitpoints")
    default int eatAtHp() {
        return 50;
    }

    /**
     * The overlay shows this value multiplied by ten, so the default 88 appears as 880.
     */
    @ConfigItem(keyName = "rewardPotential", name = "Reward potential", description = "Reward potential to reach, a tenth of the game's count")
    default int rewardPotential() {
        return 88;
    }

    /**
     * With this off and a run done, the tests walk back to the spawn from the tunnels instead of
     * entering the house.
     */
    @ConfigItem(keyName = "useHouse", name = "Use house", description = "Teleport to the house at the end of a run")
    default boolean useHouse() {
        return true;
    }

    /**
     * When on, zero prayer in the crypt leads to the house even with a brother attacking; when
     * off, it does not.
     */
    @ConfigItem(keyName = "restoreMidTrip", name = "Restore mid trip", description = "Teleport to the house to restore when prayer runs out")
    default boolean restoreMidTrip() {
        return false;
    }

    @ConfigItem(keyName = "neverRisk", name = "Never risk", description = "Leave for the house whatever is fighting")
    default boolean neverRisk() {
        return false;
    }

    /**
     * With this on and the spec weapon's cost met, the tests swap to ahrimSpecGear and toggle the
     * special attack before attacking.
     */
    @ConfigItem(keyName = "specOnAhrim", name = "Spec on Ahrim", description = "Use the special attack on Ahrim")
    default boolean specOnAhrim() {
        return false;
    }

    @ConfigItem(keyName = "specOnKaril", name = "Spec on Karil", description = "Use the special attack on Karil")
    default boolean specOnKaril() {
        return false;
    }

    /**
     * Each gear box defaults to an empty ConfigStorageBox; the tests store a setup that holds only
     * a weapon id.
     */
    @ConfigItem(keyName = "ahrimGear", name = "Ahrim gear", description = "Gear to fight Ahrim")
    default ConfigStorageBox<EquipmentSetup> ahrimGear() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "karilGear", name = "Karil gear", description = "Gear to fight Karil")
    default ConfigStorageBox<EquipmentSetup> karilGear() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "mageGear", name = "Mage gear", description = "Gear to fight the melee brothers")
    default ConfigStorageBox<EquipmentSetup> mageGear() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "tunnelGear", name = "Tunnel gear", description = "Gear to fight tunnel monsters")
    default ConfigStorageBox<EquipmentSetup> tunnelGear() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "ahrimSpecGear", name = "Ahrim spec gear", description = "Gear to spec Ahrim")
    default ConfigStorageBox<EquipmentSetup> ahrimSpecGear() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "karilSpecGear", name = "Karil spec gear", description = "Gear to spec Karil")
    default ConfigStorageBox<EquipmentSetup> karilSpecGear() {
        return new ConfigStorageBox<>();
    }

    /**
     * Maps item id to wanted quantity, and the withdraw task deposits any inventory id not listed
     * here.
     */
    @ConfigItem(keyName = "bankLoadout", name = "Bank loadout", description = "Supplies to withdraw at the bank")
    default ConfigStorageBox<BankLoadout> bankLoadout() {
        return new ConfigStorageBox<>();
    }

    /**
     * All four prayer choices default to NONE, which holds no prayers.
     */
    @ConfigItem(keyName = "karilOffensive", name = "Karil offensive prayer", description = "Offensive prayer against Karil")
    default OffensivePrayer karilOffensive() {
        return OffensivePrayer.NONE;
    }

    @ConfigItem(keyName = "ahrimOffensive", name = "Ahrim offensive prayer", description = "Offensive prayer against Ahrim")
    default OffensivePrayer ahrimOffensive() {
        return OffensivePrayer.NONE;
    }

    @ConfigItem(keyName = "defaultOffensive", name = "Brother offensive prayer", description = "Offensive prayer against the other brothers")
    default OffensivePrayer defaultOffensive() {
        return OffensivePrayer.NONE;
    }

    @ConfigItem(keyName = "tunnelOffensive", name = "Tunnel offensive prayer", description = "Offensive prayer against tunnel monsters")
    default OffensivePrayer tunnelOffensive() {
        return OffensivePrayer.NONE;
    }
}
