// Stand-in for the game client's EnumComposition: a table of int values by key.
package net.runelite.api;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

@Getter
public class EnumComposition {
    private final Map<Integer, Integer> values = new HashMap<>();

    public int getIntValue(int key) {
        return values.getOrDefault(key, 0);
    }
}
