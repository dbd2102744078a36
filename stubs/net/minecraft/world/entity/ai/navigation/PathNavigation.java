// Stand-in for the game: not Minecraft 1.20.1 itself.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;

public class PathNavigation {
    private BlockPos target;

    public void moveTo(BlockPos target) {
        // Stores a target; the game computes a path.
        this.target = target;
    }

    public boolean isDone() {
        return target == null;
    }

    public void m_26573_() {
        target = null;
    }
}
