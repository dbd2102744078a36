// Stand-in for the game: not Minecraft 1.20.1 itself.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A solid block has a full collision shape; any other has none. */
public class BlockState {
    public static final BlockState AIR = new BlockState(true, false);
    public static final BlockState STONE = new BlockState(false, true);

    private final boolean air;
    private final boolean solid;

    public BlockState(boolean air, boolean solid) {
        this.air = air;
        this.solid = solid;
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return new VoxelShape(!solid);
    }

    public boolean m_280296_() {
        return solid;
    }

    public boolean m_60795_() {
        return air;
    }
}
