// Stand-in for the game: not Minecraft 1.20.1 itself.
package net.minecraft.world.level;

public interface BlockGetter {
}
