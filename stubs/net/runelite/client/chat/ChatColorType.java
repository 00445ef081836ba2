// Stand-in for the game client's ChatColorType.
package net.runelite.client.chat;

public enum ChatColorType {
    NORMAL,
    HIGHLIGHT
}
