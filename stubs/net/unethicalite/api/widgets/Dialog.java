// Stand-in for the game client's Dialog.
package net.unethicalite.api.widgets;

import java.util.Arrays;

import net.runelite.api.DialogOption;
import net.unethicalite.client.Static;

public final class Dialog {
    private Dialog() {
    }

    public static boolean isOpen() {
        return Static.getClient().isDialogOpen();
    }

    public static void invokeDialog(DialogOption... options) {
        Static.getClient().record("dialog: " + Arrays.toString(options));
    }
}
