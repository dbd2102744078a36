// Stand-in for the game: a plain part of Minecraft 1.20.1 so that the mod builds and runs here; not the game itself.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public LivingEntity(Level level) {
        super(level);
    }
}
