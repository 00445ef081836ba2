// Stand-in for the plugin framework's TaskManager: runs the tasks each tick, highest priority first.
package gg.normetro.client.plugins.fw;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lombok.Getter;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.client.Static;

public class TaskManager {
    private final List<Task> tasks = new ArrayList<>();
    @Getter
    private String currentTask;
    private int sleepTicks;

    public void add(Task task) {
        task.manager = this;
        tasks.add(task);
        tasks.sort(Comparator.comparingInt((Task each) -> describe(each).priority()).reversed());
    }

    public void clear() {
        tasks.clear();
        currentTask = null;
        sleepTicks = 0;
    }

    void sleep(int ticks) {
        sleepTicks = ticks;
    }

    @Subscribe
    public void onGameTick(GameTick tick) {
        if (sleepTicks > 0) {
            sleepTicks--;
            return;
        }
        for (Task task : tasks) {
            TaskDesc desc = describe(task);
            if (!runs(task, desc)) {
                continue;
            }
            currentTask = desc.name();
            if (desc.blocking()) {
                return;
            }
        }
    }

    // A task that throws is logged and counts as having had no work.
    private static boolean runs(Task task, TaskDesc desc) {
        try {
            return task.run();
        } catch (RuntimeException e) {
            Static.getClient().record("error: task " + desc.name() + " threw " + e);
            return false;
        }
    }

    private static TaskDesc describe(Task task) {
        return task.getClass().getAnnotation(TaskDesc.class);
    }
}
