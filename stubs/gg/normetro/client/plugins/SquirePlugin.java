// Stand-in for the plugin framework's SquirePlugin: on start it creates the plugin's tasks and hands them to its TaskManager.
package gg.normetro.client.plugins;

import com.google.inject.Injector;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.plugins.fw.TaskManager;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import lombok.Getter;
import lombok.Setter;

import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;

public abstract class SquirePlugin extends Plugin {
    @Getter
    private final TaskManager manager = new TaskManager();
    @Getter
    private Instant started;
    @Getter
    @Setter
    private boolean paintDisabled;
    @Inject
    private Injector injector;
    @Inject
    private EventBus eventBus;
    private final List<Task> registered = new ArrayList<>();

    protected abstract Class<?>[] tasks();

    protected abstract void onStart();

    protected abstract void onStop();

    @Override
    public void startUp() {
        started = Instant.now();
        for (Class<?> type : tasks()) {
            Task task = (Task) injector.getInstance(type);
            manager.add(task);
            if (type.getAnnotation(TaskDesc.class).register()) {
                eventBus.register(task);
                registered.add(task);
            }
        }
        eventBus.register(manager);
        onStart();
    }

    @Override
    public void shutDown() {
        onStop();
        eventBus.unregister(manager);
        registered.forEach(eventBus::unregister);
        registered.clear();
        manager.clear();
    }
}
