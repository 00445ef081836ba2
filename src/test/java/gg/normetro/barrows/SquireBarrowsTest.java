/*
 * Checks plugin-level behaviour through the harness: start and stop, settings read on each tick,
 * the door puzzle, end-of-run resets of the brother cycle, loot counting and the info-box overlay.
 * Each test sets scene state, then ticks or posts an event, then checks the recorded lines and
 * plugin getters.
 */
package gg.normetro.barrows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import barrows.tasks.BarrowsBrother;
import gg.normetro.barrows.overlay.BarrowsInfoBox;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.api.Test;

import net.runelite.api.ChatMessageType;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.WidgetClosed;
import net.runelite.api.events.WidgetLoaded;
import net.runelite.api.widgets.Widget;
import net.runelite.client.game.ItemStack;
import net.runelite.client.plugins.loottracker.LootReceived;
import net.runelite.client.ui.overlay.components.LineComponent;

class SquireBarrowsTest extends PluginTestBase {

    @Test
    void startRunsTheTasksEachTickAndStopResetsAndRemovesTheOverlay() throws Exception {
        // Takes a snapshot of the live threads; any thread that appears after the first tick must
        // finish within 5000 ms.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        tick();
        for (Thread started : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(started)) {
                started.join(5000);
                assertFalse(started.isAlive(), started.getName() + " is left idle after the start");
            }
        }
        assertTrue(launcher.getOverlayManager().getOverlays().get(0) instanceof BarrowsInfoBox);
        assertEquals("Digging next brother", current());
        assertEquals(BarrowsBrother.GUTHAN, plugin.getCurrentBrother());

        // Stopping removes the overlay and resets the current brother to Dharok, and six later
        // ticks record nothing.
        launcher.stop();
        assertTrue(launcher.getOverlayManager().getOverlays().isEmpty());
        assertEquals(BarrowsBrother.DHAROK, plugin.getCurrentBrother());
        assertEquals(List.of(), ticks(6));
    }

    @Test
    void settingsAnswerWithTheStoredValueElseTheDefault() throws Exception {
        client.setInInstancedRegion(true);
        // At 60 hitpoints the default threshold of 50 does not eat, while 70 does, so the setting
        // is read on each tick.
        client.setHitpoints(60);
        assertFalse(tick().contains("item Shark: Eat"));

        set("eatAtHp", 70);
        assertEquals(List.of("item Shark: Eat"), tick());
    }

    @Test
    void idleTicksNameTheWaitTask() throws Exception {
        client.setInInstancedRegion(true);
        assertEquals(List.of(), tick());
        assertEquals("Waiting", current());
    }

    @Test
    void doorPuzzleClicksTheAnswerWhoseModelIsThreeBelowTheQuestionsUntilClosed() throws Exception {
        // The question model is 100 at child 2, and the answers at 13, 15 and 17 hold 50, 97 and
        // 60. Only child 15 matches 100 - 3 = 97.
        widget(25, 2, 100);
        widget(25, 13, 50);
        widget(25, 15, 97);
        widget(25, 17, 60);
        widget(25, 14, 0);
        assertEquals(List.of("widget 25:15: "), post(new WidgetLoaded(25)));
        // A widget id packs the group above bit 16, so 25 << 16 | 15 is 1638415, the number in the
        // examine line.
        assertEquals(25 << 16 | 15, plugin.getPuzzleWidget().getId());

        client.setInInstancedRegion(true);
        // The tick clicks child 14, the button just before the answer at 15.
        assertEquals(List.of("chat ITEM_EXAMINE: <highlight>1638415<normal>", "widget 25:14: action 0"), tick());

        // Closing group 25 clears the remembered widget, and the next tick clicks nothing.
        post(new WidgetClosed(25));
        assertNull(plugin.getPuzzleWidget());
        assertEquals(List.of(), tick());
    }

    @ParameterizedTest
    @CsvSource({"13, 12", "17, 16"})
    void theOtherPuzzleAnswersClickTheButtonBeforeThem(int answer, int button) throws Exception {
        widget(25, 2, 100);
        widget(25, answer, 97);
        widget(25, button, 0);
        client.setInInstancedRegion(true);
        post(new WidgetLoaded(25));
        assertTrue(tick().contains("widget 25:" + button + ": action 0"));
    }

    @Test
    void noPuzzleAnswerMatchingLeavesNothingToClick() throws Exception {
        widget(25, 2, 100);
        // Model 99 is not 100 - 3, so nothing is clicked or remembered.
        widget(25, 13, 99);
        assertEquals(List.of(), post(new WidgetLoaded(25)));
        assertNull(plugin.getPuzzleWidget());
    }

    @Test
    void endOfRunAwayFromBarrowsResetsTheCycleToDharok() throws Exception {
        // The cycle is advanced and Verac targeted. With all six dead, the player away from
        // Barrows and the house off, one tick resets target and current to Dharok and clears run
        // done.
        start().advanceBrotherCycle();
        plugin.setTargetBrother(BarrowsBrother.VERAC);
        plugin.setRunDone(true);
        killAll();
        player.setWorldLocation(AWAY);
        set("useHouse", false);
        tick();
        assertEquals(BarrowsBrother.DHAROK, plugin.getTargetBrother());
        assertEquals(BarrowsBrother.DHAROK, plugin.getCurrentBrother());
        assertFalse(plugin.isRunDone());
    }

    @Test
    void endOfRunKeepsTheCycleWhileARunIsUnfinished() throws Exception {
        start();
        plugin.setTargetBrother(BarrowsBrother.VERAC);
        plugin.setRunDone(true);
        // Only Ahrim is dead, so the Verac target survives the tick.
        kill(BarrowsBrother.AHRIM);
        player.setWorldLocation(AWAY);
        tick();
        assertEquals(BarrowsBrother.VERAC, plugin.getTargetBrother());
    }

    @Test
    void uniquesAreCountedFromLootAndChestsFromChatStopAtTheHiddenChatText() throws Exception {
        // Coins alone add no unique, while a drop that also holds id 4708 counts one.
        post(new LootReceived(List.of(new ItemStack(995, 500))));
        assertEquals(0, plugin.getUniqueCount());
        post(new LootReceived(List.of(new ItemStack(995, 500), new ItemStack(4708, 1))));
        assertEquals(1, plugin.getUniqueCount());

        List<String> logged = post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "a game message"));
        assertEquals(0, plugin.getChestCount());
        assertTrue(logged.get(0).startsWith("error: SquireBarrows.onChatMessage threw"));
    }

    @Test
    void overlayShowsRuntimeTaskAndPotentialThenStopsAtItsHiddenFormatText() throws Exception {
        client.setInInstancedRegion(true);
        tick();
        launcher.render();
        assertTrue(client.getActions().get(client.getActions().size() - 1).startsWith("error: overlay BarrowsInfoBox threw"));
        BarrowsInfoBox infoBox = (BarrowsInfoBox) launcher.getOverlayManager().getOverlays().get(0);
        List<String> rights = infoBox.getPanelComponent().getChildren().stream()
                .filter(LineComponent.class::isInstance).map(child -> ((LineComponent) child).getRight()).toList();
        // The first right-hand text is the elapsed time, under ten seconds. The rows also show
        // Waiting and 880, which is the default 88 multiplied by ten.
        assertTrue(rights.get(0).matches("00:00:0\\d"));
        assertTrue(rights.contains("Waiting"));
        assertTrue(rights.contains("880"));
    }

    @Test
    void overlayDrawsNothingWithPaintDisabled() throws Exception {
        // With paint disabled, rendering records no overlay error line.
        start().setPaintDisabled(true);
        launcher.render();
        assertFalse(client.getActions().stream().anyMatch(line -> line.startsWith("error: overlay")));
    }

    /**
     * Registers a widget with the given model under its packed id.
     */
    private Widget widget(int group, int child, int modelId) {
        Widget widget = new Widget(group, child);
        widget.setModelId(modelId);
        client.getWidgets().put(widget.getId(), widget);
        return widget;
    }
}
