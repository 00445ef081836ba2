// Stand-in for the plugin framework's Task: one step the TaskManager runs each tick.
package gg.normetro.client.plugins.fw;

public abstract class Task {
    TaskManager manager;

    public abstract boolean run();

    protected void sleep(int ticks) {
        manager.sleep(ticks);
    }
}
