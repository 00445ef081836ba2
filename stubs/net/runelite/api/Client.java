// Stand-in for the game client's Client: holds the one game state that the queries read, and records what the plugin does.
package net.runelite.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.magic.SpellBook;

@Getter
@Setter
public class Client {
    private GameState gameState = GameState.LOGGED_IN;
    private Player localPlayer;
    private final List<NPC> npcs = new ArrayList<>();
    private final List<TileObject> objects = new ArrayList<>();
    private final List<TileItem> groundItems = new ArrayList<>();
    private final List<Item> inventory = new ArrayList<>();
    private final List<Item> equipment = new ArrayList<>();
    private final List<Item> bank = new ArrayList<>();
    private boolean bankOpen;
    private final Map<Integer, Integer> varbits = new HashMap<>();
    private final Map<Skill, Integer> levels = new EnumMap<>(Skill.class);
    private int prayerPoints;
    private int hitpoints;
    private int specEnergy;
    private boolean specEnabled;
    private boolean runEnabled;
    private int runEnergy;
    private final Set<Prayer> activePrayers = EnumSet.noneOf(Prayer.class);
    private boolean autoCasting;
    private final Set<SpellBook.Standard> castableSpells = EnumSet.noneOf(SpellBook.Standard.class);
    private final Map<Integer, Widget> widgets = new HashMap<>();
    private boolean dialogOpen;
    private boolean inHouse;
    private boolean poolDrinkUseful;
    private boolean canEnterHouse;
    private boolean inInstancedRegion;
    private boolean inCutscene;
    private final Map<Integer, EnumComposition> enums = new HashMap<>();
    private final List<String> actions = new ArrayList<>();

    // Every action the plugin takes is kept here and printed as one line.
    public void record(String action) {
        actions.add(action);
        System.out.println(action);
    }

    public int getVarbitValue(int varbit) {
        return varbits.getOrDefault(varbit, 0);
    }

    // The region of the player's tile.
    public int[] getMapRegions() {
        // Returns an empty array when there is no player; RuneLite instead lists every region
        // loaded in the scene.
        return localPlayer == null ? new int[0] : new int[]{localPlayer.getWorldLocation().getRegionID()};
    }

    public Widget getWidget(int packedId) {
        return widgets.get(packedId);
    }

    public Widget getWidget(WidgetInfo info) {
        return getWidget(info.getId());
    }

    public EnumComposition getEnum(int id) {
        return enums.getOrDefault(id, new EnumComposition());
    }

    // The scene has no wilderness, so there is nothing to log out of.
    public void forcedLogoutWildy() {
    }
}
