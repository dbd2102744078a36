package com.talvevio.safepets.teleport;

import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

/**
 * Puts the entity at exactly the given position in the destination level, facing as it was. No
 * portal is searched for or built.
 */
public class SafePetSimpleTeleporter implements ITeleporter {

    private final double x;
    private final double y;
    private final double z;

    public SafePetSimpleTeleporter(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public PortalInfo getPortalInfo(Entity entity, ServerLevel destWorld, Function<ServerLevel, PortalInfo> defaultPortalInfo) {
        return new PortalInfo(new Vec3(x, y, z), Vec3.f_82478_, entity.m_146908_(), entity.m_146909_());
    }

    @Override
    public Entity placeEntity(Entity entity, ServerLevel currentWorld, ServerLevel destWorld, float yaw, Function<Boolean, Entity> repositionEntity) {
        // false: no portal is made at the arrival.
        return repositionEntity.apply(false);
    }
}
