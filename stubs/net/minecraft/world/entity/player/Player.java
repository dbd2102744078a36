// Stand-in for the game: a plain part of Minecraft 1.20.1 so that the mod builds and runs here; not the game itself.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public Player(Level level) {
        super(level);
    }
}
