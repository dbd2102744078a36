// Stand-in for the game: a plain part of Minecraft 1.20.1 so that the mod builds and runs here; not the game itself.
package net.minecraft.world.entity;

import java.util.UUID;

public interface OwnableEntity {
    UUID m_21805_();
}
