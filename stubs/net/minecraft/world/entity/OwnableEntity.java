// Stand-in for the game: not Minecraft 1.20.1 itself.
package net.minecraft.world.entity;

import java.util.UUID;

public interface OwnableEntity {
    UUID m_21805_();
}
