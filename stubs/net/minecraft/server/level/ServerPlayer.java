// Stand-in for the game: not Minecraft 1.20.1 itself.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

/** A player that comes online on its server when made. */
public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) {
        super(level);
        level.getServer().m_6846_().players.put(m_20148_(), this);
    }
}
