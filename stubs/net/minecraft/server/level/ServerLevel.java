// Stand-in for the game: not Minecraft 1.20.1 itself.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public final Set<ChunkPos> forcedChunks = new HashSet<>();

    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        server.levels.put(dimension, this);
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** Returns whether the chunk's forced state changed. */
    public boolean m_8602_(int chunkX, int chunkZ, boolean forced) {
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        // Only updates the set; the game also adds a chunk ticket and marks saved data dirty.
        return forced ? forcedChunks.add(pos) : forcedChunks.remove(pos);
    }

    public Entity m_8791_(UUID id) {
        return entities.get(id);
    }
}
