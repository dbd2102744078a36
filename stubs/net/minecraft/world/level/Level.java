// Stand-in for the game: not Minecraft 1.20.1 itself.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>("minecraft:overworld");
    public static final ResourceKey<Level> f_46429_ = new ResourceKey<>("minecraft:the_nether");
    public static final ResourceKey<Level> f_46430_ = new ResourceKey<>("minecraft:the_end");

    /** Block states by position; air where none is set. */
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public final Map<UUID, Entity> entities = new HashMap<>();

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;

    /**
     * Public and concrete here; the game's Level is abstract.
     */
    public Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public boolean m_5776_() {
        return clientSide;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, BlockState.AIR);
    }

    public Player m_46003_(UUID id) {
        return entities.get(id) instanceof Player player ? player : null;
    }

    /** Adds the entity unless a listener of EntityJoinLevelEvent cancels it, as the game does. */
    public boolean addFreshEntity(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        // Overwrites any entity with the same UUID; the game refuses such an add and returns
        // false.
        entities.put(entity.m_20148_(), entity);
        return true;
    }
}
