package gg.normetro.barrows;

import com.google.common.collect.ImmutableList;
import com.google.inject.Provides;

import gg.normetro.barrows.overlay.BarrowsInfoBox;
import gg.normetro.client.plugins.SquirePlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.WidgetClosed;
import net.runelite.api.events.WidgetLoaded;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.chat.ChatColorType;
import net.runelite.client.chat.ChatMessageBuilder;
import net.runelite.client.chat.ChatMessageManager;
import net.runelite.client.chat.QueuedMessage;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.plugins.loottracker.LootReceived;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.rs.api.RSClient;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

import barrows.tasks.BarrowsBrother;
import barrows.tasks.BarrowsTargeting;
import barrows.tasks.AttackBrother;
import barrows.tasks.BarrowsTeleportTask;
import barrows.tasks.CheckingStateTask;
import barrows.tasks.ClaimChestTask;
import barrows.tasks.DigNextBrotherTask;
import barrows.tasks.DrinkFromPoolTask;
import barrows.tasks.EatFoodTask;
import barrows.tasks.ExitCryptTask;
import barrows.tasks.GearLoadouts;
import barrows.tasks.GoToHouseTask;
import barrows.tasks.GoToHouseTask2;
import barrows.tasks.MonsterAttackTask;
import barrows.tasks.OpenChestTask;
import barrows.tasks.OpenSarcophagusTask;
import barrows.tasks.PrayerTask;
import barrows.tasks.RestorePrayer;
import barrows.tasks.UseImbuedHeartTask;
import barrows.tasks.WaitTask;
import barrows.tasks.WalkToChestTask;
import barrows.tasks.WithdrawSuppliesTask;

@PluginDescriptor(name = "Squire Barrows", description = "Does the barrows minigame", enabledByDefault = false)
public class SquireBarrows extends SquirePlugin {


    @Inject @Getter private Client client;

    @Getter @Setter private boolean banking;

    @Inject private OverlayManager overlayManager;

    @Getter @Setter private BarrowsBrother targetBrother = BarrowsBrother.DHAROK;

    @Getter @Setter private NPC brotherNpc;

    @Inject private BarrowsInfoBox infoBox;

    @Getter private BarrowsBrother confirmedBrother;
    @Getter private BarrowsBrother currentBrother = BarrowsBrother.DHAROK;
    private static final ImmutableList<Integer> rewardItemIds;
    private static final int undergroundRegionId;
    private static final int moundsRegionId;
    @Getter private int uniqueCount;
    @Getter private int chestCount;
    @Inject @Getter private GearLoadouts gearLoadouts;
    @Inject private ChatMessageManager chatMessageManager;
    @Inject private BarrowsTargeting targeting;
    private static final ImmutableList<WidgetInfo> puzzleAnswerWidgets;
    private boolean runDone;
    @Getter private boolean objectInteractPending;
    @Getter private Widget puzzleWidget;
    private static int[] constantTable;
    private static String[] encodedStrings;

    public boolean isUnderground() {
        Player local = client.getLocalPlayer();
        int result;
        if (isNull(local) || !intsEqual(local.getWorldLocation().getRegionID(), undergroundRegionId)) {
            result = constantTable[2];
        } else {
            result = constantTable[11];
        }
        return result != 0;
    }

    static {
        initConstants();
        initStrings();
        moundsRegionId = constantTable[26];
        undergroundRegionId = constantTable[25];

        puzzleAnswerWidgets = ImmutableList.of(
                WidgetInfo.BARROWS_PUZZLE_ANSWER1,
                WidgetInfo.BARROWS_PUZZLE_ANSWER2,
                WidgetInfo.BARROWS_PUZZLE_ANSWER3
        );

        Integer[] moreRewardItemIds = new Integer[constantTable[8]];
        moreRewardItemIds[constantTable[2]] = constantTable[39];
        moreRewardItemIds[constantTable[11]] = constantTable[40];
        moreRewardItemIds[constantTable[13]] = constantTable[41];
        moreRewardItemIds[constantTable[14]] = constantTable[42];
        moreRewardItemIds[constantTable[15]] = constantTable[43];
        moreRewardItemIds[constantTable[0]] = constantTable[44];
        moreRewardItemIds[constantTable[3]] = constantTable[45];
        moreRewardItemIds[constantTable[16]] = constantTable[46];
        moreRewardItemIds[constantTable[17]] = constantTable[47];
        moreRewardItemIds[constantTable[18]] = constantTable[48];
        moreRewardItemIds[constantTable[19]] = constantTable[49];
        moreRewardItemIds[constantTable[20]] = constantTable[50];
        rewardItemIds = ImmutableList.of(constantTable[27], constantTable[28], constantTable[29], constantTable[30], constantTable[31], constantTable[32], constantTable[33], constantTable[34], constantTable[35], constantTable[36], constantTable[37], constantTable[38], moreRewardItemIds);
    }

    public int countKilledBrothers() {
        int count = constantTable[2];

        for (BarrowsBrother brother : BarrowsBrother.values()) {
            if (isBrotherKilled(brother)) {
                count++;
            }
        }

        return count;
    }
    public boolean isNothingTracked() {
        return targeting.getNpcNamesByLevel(getRewardPotential()).isEmpty();
    }

    @Subscribe
    public void onWidgetClosed(WidgetClosed e) {
        int groupId = e.getGroupId();
        if (intsEqual(groupId, constantTable[5]))  {
            puzzleWidget = null;
        }
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned e) {
        if (isSameReference(e.getNpc(), brotherNpc)) {
            brotherNpc = null;
        }
    }

    @Provides
    SquireBarrowsConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireBarrowsConfig.class);
    }

    protected Class<?>[] tasks() {
        Class[] taskClasses = new Class[constantTable[12]];
        taskClasses[constantTable[2]] = PrayerTask.class;
        taskClasses[constantTable[11]] = DigNextBrotherTask.class;
        taskClasses[constantTable[13]] = OpenSarcophagusTask.class;
        taskClasses[constantTable[14]] = AttackBrother.class;
        taskClasses[constantTable[15]] = ExitCryptTask.class;
        taskClasses[constantTable[0]] = WalkToChestTask.class;
        taskClasses[constantTable[3]] = OpenChestTask.class;
        taskClasses[constantTable[16]] = ClaimChestTask.class;
        taskClasses[constantTable[17]] = GoToHouseTask2.class;
        taskClasses[constantTable[18]] = DrinkFromPoolTask.class;
        taskClasses[constantTable[19]] = BarrowsTeleportTask.class;
        taskClasses[constantTable[20]] = MonsterAttackTask.class;
        taskClasses[constantTable[8]] = GoToHouseTask.class;
        taskClasses[constantTable[21]] = UseImbuedHeartTask.class;
        taskClasses[constantTable[6]] = WithdrawSuppliesTask.class;
        taskClasses[constantTable[22]] = EatFoodTask.class;
        taskClasses[constantTable[10]] = CheckingStateTask.class;
        taskClasses[constantTable[23]] = RestorePrayer.class;
        taskClasses[constantTable[24]] = WaitTask.class;
        return taskClasses;
    }

    public int getRewardPotential() {
        return this.targeting.getRewardPotential();
    }

    public boolean interactFirstItem() {
        Item matchingItem = Inventory.getFirst(candidate -> {
            String[] actions = new String[constantTable[11]];
            actions[constantTable[2]] = encodedStrings[constantTable[3]];
            return candidate.hasAction(actions) && (candidate.getName().toLowerCase().contains(encodedStrings[constantTable[16]]) || candidate.getName().toLowerCase().contains(encodedStrings[constantTable[17]]));
        });
        int result;
        if (isNull(matchingItem)) {
            result = constantTable[2];
        } else {
            matchingItem.interact(encodedStrings[constantTable[13]]);
            result = constantTable[11];
        }
        return result != 0;
    }

    public boolean isFightingBrother() {
        Actor target = Players.getLocal().getInteracting();
        boolean result;
        if (isNull(target)) {
            result = false;
        } else if (!BarrowsBrother.isBrother(target) && !targeting.getNpcNamesByLevel(getRewardPotential()).contains(target.getName())) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    protected void onStart() {
        resetState();
        overlayManager.add(infoBox);
        ExecutorService testingExit = Executors.newSingleThreadExecutor();
        testingExit.submit(SquireBarrows::scheduleTestingExit);
        testingExit.shutdown();
    }

    private void advanceBrother(int attempts) {
        currentBrother = BarrowsBrother.values()[(currentBrother.ordinal() + constantTable[11]) % BarrowsBrother.values().length];
        if (isPositive(client.getVarbitValue(currentBrother.getVarbit())) && isLessThan(attempts, constantTable[3])) {
            advanceBrother(attempts + constantTable[11]);
        }
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    public void advanceBrotherCycle() {
        advanceBrother(constantTable[2]);
    }

    public boolean isAtMounds() {
        client.forcedLogoutWildy();
        int[] mapRegions = client.getMapRegions();
        int length = mapRegions.length;

        for (int index = constantTable[2]; isLessThan(index, length); index++) {
            int region = mapRegions[index];
            if (intsEqual(region, moundsRegionId)) {
                return true;
            }
        }
        return false;
    }

    public void confirmBrother() {
        confirmedBrother = targetBrother;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    public boolean isRunDone() {
        return runDone;
    }

    public boolean isBrothersWidgetOpen() {
        int result;
        if (isNotNull(client.getWidget(WidgetInfo.BARROWS_BROTHERS))) {
            result = constantTable[11];
        } else {
            result = constantTable[2];
        }
        return result != 0;
    }

    public void setRunDone(boolean runDone) {
        this.runDone = runDone;
    }

    // In testing mode the client is shut down after a random number of minutes.
    private static void scheduleTestingExit() {
        boolean testing = ((RSClient) Static.getClient()).isTesting();
        if (testing) {
            int min = Rand.nextInt(constantTable[0], constantTable[1]);
            Executors.newSingleThreadScheduledExecutor().schedule(() -> {
                System.exit(constantTable[2]);
            }, min, TimeUnit.MINUTES);
        }
    }

    public boolean isBrotherKilled(BarrowsBrother brother) {
        int result;
        if (isPositive(client.getVarbitValue(brother.getVarbit()))) {
            result = constantTable[11];
        } else {
            result = constantTable[2];
        }
        return result != 0;
    }

    @Subscribe
    public void onWidgetLoaded(WidgetLoaded e) {
        int groupId = e.getGroupId();
        if (intsEqual(groupId, constantTable[5])) {
            Widget firstPuzzle = Static.getClient().getWidget(WidgetInfo.BARROWS_FIRST_PUZZLE);
            int modelId = firstPuzzle.getModelId();
            int modelIdToFind = modelId - constantTable[14];
            puzzleWidget = null;
            Iterator<WidgetInfo> iterator = puzzleAnswerWidgets.iterator();
            while (iterator.hasNext()) {
                WidgetInfo entry = iterator.next();
                Widget candidateWidget = Static.getClient().getWidget(entry);
                if (isNotNull(candidateWidget) && intsEqual(candidateWidget.getModelId(), modelIdToFind)) {
                    puzzleWidget = Static.getClient().getWidget(entry);
                    candidateWidget.interact(encodedStrings[constantTable[14]]);
                    return;
                }
            }
        }
    }

    public boolean isSelectedBrotherKilled() {
        BarrowsBrother brother;
        if (isNull(targetBrother)) {
            brother = currentBrother;
        } else {
            brother = targetBrother;
        }
        return isBrotherKilled(brother);
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }


    private static boolean intsEqual(int i, int j) {
        return i == j;
    }

    private void resetState() {
        chestCount = constantTable[2];
        uniqueCount = constantTable[2];
        runDone = constantTable[2] != 0;
        currentBrother = BarrowsBrother.DHAROK;
        targetBrother = BarrowsBrother.DHAROK;
        confirmedBrother = null;
        objectInteractPending = constantTable[2] != 0;
        puzzleWidget = null;
        brotherNpc = null;
        client.forcedLogoutWildy();
    }
    private static boolean isLessThan(int i, int j) {
        return i < j;
    }

    private static boolean isSameReference(Object x, Object y) {
        return x == y;
    }

    protected void onStop() {
        resetState();
        overlayManager.remove(infoBox);
    }
    @Subscribe
    public void onLootReceived(LootReceived received) {
        if (received.getItems().stream().anyMatch(item -> rewardItemIds.contains(item.getId()))) {
            uniqueCount += constantTable[11];
        }
    }
    @Subscribe
    public void onChatMessage(ChatMessage event) {
        String message = event.getMessage();
        if (message.contains(encodedStrings[constantTable[15]])) {
            objectInteractPending = constantTable[11] != 0;
        }
        if (message.contains(encodedStrings[constantTable[0]])) {
            chestCount += constantTable[11];
        }
    }
    @Subscribe
    public void onGameTick(GameTick tick) {
        Widget answers;
        if (!isAtMounds() && !isUnderground() && intsEqual(countKilledBrothers(), constantTable[3]) && isRunDone()) {
            currentBrother = BarrowsBrother.DHAROK;
            targetBrother = BarrowsBrother.DHAROK;
            confirmedBrother = null;
        }
        answers = getPuzzleWidget();
        if (isNotNull(answers) && !answers.isHidden()) {
            if (intsEqual(answers.getId(), constantTable[4])) {
                ChatMessageBuilder message = new ChatMessageBuilder()
                        .append(ChatColorType.HIGHLIGHT)
                        .append("" + answers.getId())
                        .append(ChatColorType.NORMAL);
                chatMessageManager.queue(QueuedMessage.builder()
                        .type(ChatMessageType.ITEM_EXAMINE)
                        .runeLiteFormattedMessage(message.build())
                        .build());
                Widget buttonToClick = Widgets.get(constantTable[5], constantTable[6]);
                int actionIndex = constantTable[2];
                buttonToClick.interact(actionIndex);
            }
            if (intsEqual(answers.getId(), constantTable[7])) {
                ChatMessageBuilder message = new ChatMessageBuilder()
                        .append(ChatColorType.HIGHLIGHT)
                        .append("" + answers.getId())
                        .append(ChatColorType.NORMAL);
                chatMessageManager.queue(QueuedMessage.builder()
                        .type(ChatMessageType.ITEM_EXAMINE)
                        .runeLiteFormattedMessage(message.build())
                        .build());
                Widget buttonToClick = Widgets.get(constantTable[5], constantTable[8]);
                int actionIndex = constantTable[2];
                buttonToClick.interact(actionIndex);
            }
            if (intsEqual(answers.getId(), constantTable[9])) {
                ChatMessageBuilder message = new ChatMessageBuilder()
                        .append(ChatColorType.HIGHLIGHT)
                        .append("" + answers.getId())
                        .append(ChatColorType.NORMAL);
                chatMessageManager.queue(QueuedMessage.builder()
                        .type(ChatMessageType.ITEM_EXAMINE)
                        .runeLiteFormattedMessage(message.build())
                        .build());
                Widget buttonToClick = Widgets.get(constantTable[5], constantTable[10]);
                int actionIndex = constantTable[2];
                buttonToClick.interact(actionIndex);
            }
        }
        if (objectInteractPending) {
            String[] names = new String[constantTable[11]];
            names[constantTable[2]] = encodedStrings[constantTable[2]];
            TileObject nearest = TileObjects.getNearest(names);
            if (isNotNull(nearest)) {
                nearest.interact(encodedStrings[constantTable[11]]);
                objectInteractPending = constantTable[2] != 0;
            }
        }
    }

    // Shared numeric constants: array indices and sizes, widget ids, region ids and reward item ids.
    private static void initConstants() {
        constantTable = new int[51];
        constantTable[0] = 5;
        constantTable[1] = 35;
        constantTable[2] = 0;
        constantTable[3] = 6;
        constantTable[4] = 0x19000F;
        constantTable[5] = 25;
        constantTable[6] = 14;
        constantTable[7] = 0x19000D;
        constantTable[8] = 12;
        constantTable[9] = 0x190011;
        constantTable[10] = 16;
        constantTable[11] = 1;
        constantTable[12] = 19;
        constantTable[13] = 2;
        constantTable[14] = 3;
        constantTable[15] = 4;
        constantTable[16] = 7;
        constantTable[17] = 8;
        constantTable[18] = 9;
        constantTable[19] = 10;
        constantTable[20] = 11;
        constantTable[21] = 13;
        constantTable[22] = 15;
        constantTable[23] = 17;
        constantTable[24] = 18;
        constantTable[25] = 14231;
        constantTable[26] = 14131;
        constantTable[27] = 4732;
        constantTable[28] = 4734;
        constantTable[29] = 4738;
        constantTable[30] = 4736;
        constantTable[31] = 4747;
        constantTable[32] = 4745;
        constantTable[33] = 4749;
        constantTable[34] = 4751;
        constantTable[35] = 4708;
        constantTable[36] = 4710;
        constantTable[37] = 4712;
        constantTable[38] = 4714;
        constantTable[39] = 4718;
        constantTable[40] = 4716;
        constantTable[41] = 4720;
        constantTable[42] = 4722;
        constantTable[43] = 4724;
        constantTable[44] = 4728;
        constantTable[45] = 4730;
        constantTable[46] = 4726;
        constantTable[47] = 4753;
        constantTable[48] = 4757;
        constantTable[49] = 4759;
        constantTable[50] = 4755;
    }

    private static void initStrings() {
        encodedStrings = new String[constantTable[18]];

        encodedStrings[constantTable[2]] = decryptWithHashedKey("", "");
        encodedStrings[constantTable[11]] = decryptDes("", "");
        encodedStrings[constantTable[13]] = decryptWithHashedKey("", "");
        encodedStrings[constantTable[14]] = decodeXor("", "");
        encodedStrings[constantTable[15]] = decryptDes("", "");
        encodedStrings[constantTable[0]] = decodeXor("", "");
        encodedStrings[constantTable[3]] = decryptDes("", "");
        encodedStrings[constantTable[16]] = decryptDes("", "");
        encodedStrings[constantTable[17]] = decodeXor("", "");
    }

    private static String decodeXor(String encryptedBase64, String secretKey) {
        encryptedBase64 = new String(Base64.getDecoder()
                .decode(encryptedBase64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder decrypted = new StringBuilder();

        char[] secret = secretKey.toCharArray();

        int i = constantTable[2];
        for (char ch : encryptedBase64.toCharArray()) {
            decrypted.append((char) (ch ^ secret[i % secret.length]));
            i++;
        }

        return String.valueOf(decrypted);
    }

    private static String decryptDes(String encryptedBase64, String key) {
        try {
            byte[] hashedKey = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(hashedKey, constantTable[17]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constantTable[13], secretKey);
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptWithHashedKey(String encryptedBase64, String password) {
        try {
            byte[] key = MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(key, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constantTable[13], secretKey);
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
