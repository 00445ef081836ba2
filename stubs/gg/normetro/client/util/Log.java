// Stand-in for the plugin framework's Log: each line is recorded on the client.
package gg.normetro.client.util;

import net.unethicalite.client.Static;

public final class Log {
    private Log() {
    }

    public static void info(String message) {
        Static.getClient().record("log: " + message);
    }
}
