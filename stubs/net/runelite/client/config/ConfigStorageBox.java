// Stand-in for the game client's ConfigStorageBox: holds the selected entry of a stored list.
package net.runelite.client.config;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
public class ConfigStorageBox<T> {
    private T selected;

    public T selected(Class<T> type) {
        return selected;
    }
}
