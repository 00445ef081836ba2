// The start: does the game client's part for a plugin on the stand-in client (it stands in for no type of the client).
package standin;

import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.normetro.barrows.SquireBarrows;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.chat.ChatMessageManager;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.rs.api.RSClient;
import net.unethicalite.client.Static;

@Getter
public class Launcher {
    private final RSClient client;
    private final ConfigManager configManager = new ConfigManager();
    private final OverlayManager overlayManager = new OverlayManager();
    private final EventBus eventBus = new EventBus();
    private final Injector injector;
    private Plugin plugin;

    public Launcher(RSClient client) {
        this.client = client;
        Static.setClient(client);
        injector = Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(client);
            binder.bind(ConfigManager.class).toInstance(configManager);
            binder.bind(OverlayManager.class).toInstance(overlayManager);
            binder.bind(ChatMessageManager.class).toInstance(new ChatMessageManager());
            binder.bind(EventBus.class).toInstance(eventBus);
        });
    }

    // Loads the plugin as the client does: its own child injector, with the plugin installed as a module.
    public <T extends Plugin> T start(Class<T> type) throws Exception {
        T loaded = type.getDeclaredConstructor().newInstance();
        injector.createChildInjector(binder -> {
            binder.bind(type).toInstance(loaded);
            binder.install(loaded);
        });
        eventBus.register(loaded);
        loaded.startUp();
        plugin = loaded;
        return loaded;
    }

    public void tick() {
        eventBus.post(new GameTick());
    }

    // One frame: every overlay is drawn; one that throws is logged and the others still draw.
    public void render() {
        Graphics2D graphics = new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB).createGraphics();
        for (OverlayPanel overlay : overlayManager.getOverlays()) {
            try {
                overlay.render(graphics);
            } catch (RuntimeException e) {
                client.record("error: overlay " + overlay.getClass().getSimpleName() + " threw " + e);
            }
        }
        graphics.dispose();
    }

    public void stop() throws Exception {
        plugin.shutDown();
        eventBus.unregister(plugin);
    }

    // Logged in at the Barrows mounds beside Dharok's mound, with a spade, food and prayer potions.
    public static RSClient openingScene() {
        RSClient client = new RSClient();
        client.setLocalPlayer(new Player("Squire", new WorldPoint(3574, 3297, 0)));
        client.getInventory().add(new Item(952, "Spade", "Dig", "Drop"));
        for (int i = 0; i < 4; i++) {
            client.getInventory().add(new Item(385, "Shark", "Eat", "Drop"));
            client.getInventory().add(new Item(2434, "Prayer potion(4)", "Drink", "Drop"));
        }
        client.getLevels().put(Skill.PRAYER, 70);
        client.setPrayerPoints(70);
        client.setHitpoints(99);
        client.setRunEnergy(100);
        return client;
    }

    public static void main(String[] args) throws Exception {
        Launcher launcher = new Launcher(openingScene());
        SquireBarrows plugin = launcher.start(SquireBarrows.class);
        List<String> actions = launcher.getClient().getActions();
        for (int tick = 1; tick <= 8; tick++) {
            int before = actions.size();
            System.out.println("--- tick " + tick);
            launcher.tick();
            System.out.println("tick " + tick + ": current task " + plugin.getManager().getCurrentTask()
                    + ", " + (actions.size() - before) + " actions");
        }
        launcher.render();
        launcher.stop();
        System.exit(0);
    }
}
