package com.talvevio.safepets.util;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;

public class SafePetOwnership {

    // Returns the UUID of the entity's owner, or null if the entity has no owner.
    public static UUID getOwnerUUID(LivingEntity entity) {
        // An untamed TamableAnimal has no owner, even if it still holds an owner UUID.
        if (entity instanceof TamableAnimal tamable) {
            return tamable.m_21824_() ? tamable.m_21805_() : null;
        }
        if (entity instanceof OwnableEntity ownable) {
            return ownable.m_21805_();
        }
        return null;
    }

    // Returns true if the entity has an owner.
    public static boolean isEntityProtected(LivingEntity entity) {
        // Protection rests only on a non-null owner UUID.
        return getOwnerUUID(entity) != null;
    }
}
