// Stand-in for the game: not Minecraft 1.20.1 itself.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation();

    public Mob(Level level) {
        super(level);
    }

    public PathNavigation m_21573_() {
        return navigation;
    }
}
