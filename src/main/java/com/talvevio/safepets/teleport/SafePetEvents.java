/*
 * Keeps SafePetRegistry's per-owner pet records in step with protected entities, acting only where
 * m_5776_() is false. Entities are added when they join a level, removed when they die, and have
 * their stored position refreshed every POSITION_UPDATE_INTERVAL ticks. Only entities that pass
 * isEntityProtected are passed on, and the registry also ignores those without an owner UUID.
 */
package com.talvevio.safepets.teleport;

import com.talvevio.safepets.util.SafePetOwnership;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class SafePetEvents {

    private static final int POSITION_UPDATE_INTERVAL = 20;

    @SubscribeEvent
    public void onEntityJoinWorld(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;

        if (!(event.getEntity() instanceof LivingEntity living)) return;

        if (!SafePetOwnership.isEntityProtected(living)) {
            return;
        }

        SafePetRegistry.registerPet(living);
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        LivingEntity living = event.getEntity();
        if (!SafePetOwnership.isEntityProtected(living)) {
            return;
        }

        SafePetRegistry.unregisterPet(living);
    }

    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        LivingEntity living = event.getEntity();
        if (!SafePetOwnership.isEntityProtected(living)) {
            return;
        }

        // Samples every 20th tick of the entity's own counter, and updatePetLocation also skips
        // the write unless the chunk or dimension changed.
        if (living.f_19797_ % POSITION_UPDATE_INTERVAL != 0) return;

        SafePetRegistry.updatePetLocation(living);
    }
}
