// Stand-in for the game client's Config: the type of a plugin's settings interface.
package net.runelite.client.config;

public interface Config {
}
