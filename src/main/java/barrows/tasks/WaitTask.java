/*
 * A task ranked at the lowest int priority whose run always reports true; on idle ticks it shows
 * as "Waiting".
 */
package barrows.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import javax.inject.Inject;

@TaskDesc(name = "Waiting", priority = Integer.MIN_VALUE)
public class WaitTask extends Task {

    @Inject
    public WaitTask() {
    }

    @Override
    public boolean run() {
        return true;
    }
}
