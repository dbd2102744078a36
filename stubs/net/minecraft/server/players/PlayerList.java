// Stand-in for the game: not Minecraft 1.20.1 itself.
package net.minecraft.server.players;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    /** The players online. */
    public final Map<UUID, ServerPlayer> players = new HashMap<>();

    public ServerPlayer m_11259_(UUID id) {
        return players.get(id);
    }
}
