// Stand-in for the game: not Minecraft 1.20.1 itself.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    /**
     * Ints only; the game's tag holds any tag type.
     */
    private final Map<String, Integer> ints = new HashMap<>();

    public void m_128405_(String key, int value) {
        ints.put(key, value);
    }

    public int m_128451_(String key) {
        return ints.getOrDefault(key, 0);
    }

    public void m_128473_(String key) {
        ints.remove(key);
    }
}
