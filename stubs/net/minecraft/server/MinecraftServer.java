// Stand-in for the game: not Minecraft 1.20.1 itself.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    /**
     * Filled by each ServerLevel; the game's server creates its levels.
     */
    public final Map<ResourceKey<Level>, ServerLevel> levels = new HashMap<>();

    private final PlayerList playerList = new PlayerList();

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public PlayerList m_6846_() {
        return playerList;
    }
}
