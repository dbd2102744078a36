// Stand-in for the game: not Minecraft 1.20.1 itself.
package net.minecraft.world.level.portal;

import net.minecraft.world.phys.Vec3;

public class PortalInfo {
    public final Vec3 f_77676_;
    public final float yRot;
    public final float xRot;

    /**
     * Ignores speed, which the game's class stores.
     */
    public PortalInfo(Vec3 pos, Vec3 speed, float yRot, float xRot) {
        f_77676_ = pos;
        this.yRot = yRot;
        this.xRot = xRot;
    }
}
