// Stand-in for the game: a plain part of Minecraft 1.20.1 so that the mod builds and runs here; not the game itself.
package net.minecraft.world.phys.shapes;

public class VoxelShape {
    private final boolean empty;

    public VoxelShape(boolean empty) {
        this.empty = empty;
    }

    public boolean m_83281_() {
        return empty;
    }
}
