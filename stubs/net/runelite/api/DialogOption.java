// Stand-in for the game client's DialogOption.
package net.runelite.api;

public enum DialogOption {
    PLAIN_CONTINUE,
    CHAT_OPTION_ONE
}
