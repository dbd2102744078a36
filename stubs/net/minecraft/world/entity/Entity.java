// Stand-in for the game: not Minecraft 1.20.1 itself.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

public class Entity {
    public int f_19797_;

    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private Level level;
    private Vec3 position = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private boolean alive = true;

    public Entity(Level level) {
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(position.f_82479_), (int) Math.floor(position.f_82480_), (int) Math.floor(position.f_82481_));
    }

    public void m_6021_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public boolean m_6084_() {
        return alive;
    }

    public void kill() {
        // Only clears the flag and keeps the entity in its level; the game's kill ends in its
        // removal.
        alive = false;
    }

    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel serverLevel ? serverLevel.getServer() : null;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /**
     * Asks the teleporter where to arrive (this world has no portals to find, so the default gives
     * none) and lets it place the entity; null when it stays.
     */
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        PortalInfo arrival = teleporter.getPortalInfo(this, destination, portalLevel -> null);
        if (arrival == null) return null;
        // Moves this same object; the game's changeDimension makes a new entity in the destination
        // for non-players and removes this one.
        Function<Boolean, Entity> reposition = spawnPortal -> {
            level.entities.remove(uuid);
            level = destination;
            position = arrival.f_77676_;
            yRot = arrival.yRot;
            xRot = arrival.xRot;
            destination.addFreshEntity(this);
            return this;
        };
        return teleporter.placeEntity(this, (ServerLevel) level, destination, yRot, reposition);
    }
}
