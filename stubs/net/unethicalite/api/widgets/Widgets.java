// Stand-in for the game client's Widgets query.
package net.unethicalite.api.widgets;

import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public final class Widgets {
    private Widgets() {
    }

    public static Widget get(int group, int child) {
        return Static.getClient().getWidget(group << 16 | child);
    }
}
