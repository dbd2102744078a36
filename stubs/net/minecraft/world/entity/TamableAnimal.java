// Stand-in for the game: not Minecraft 1.20.1 itself.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

/**
 * Concrete and a direct Mob; the game's is an abstract Animal.
 */
public class TamableAnimal extends Mob implements OwnableEntity {
    private boolean tame;
    private UUID ownerUUID;
    private boolean orderedToSit;

    public TamableAnimal(Level level) {
        super(level);
    }

    public boolean m_21824_() {
        return tame;
    }

    public void setTame(boolean tame) {
        this.tame = tame;
    }

    @Override
    public UUID m_21805_() {
        return ownerUUID;
    }

    public void setOwnerUUID(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    public boolean m_21827_() {
        return orderedToSit;
    }

    public void setOrderedToSit(boolean orderedToSit) {
        this.orderedToSit = orderedToSit;
    }
}
