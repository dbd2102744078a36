/*
 * Cancels attack and hurt events aimed at protected entities whenever the damage source's
 * m_7639_() result is a Player. Both stages are cancelled, so each one is covered on its own.
 */
package com.talvevio.safepets.events;

import com.talvevio.safepets.util.SafePetOwnership;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class SafePetEventHandler {

    /**
     * Block players from attacking protected entities.
     */
    @SubscribeEvent
    public void onLivingAttack(LivingAttackEvent event) {
        LivingEntity target = event.getEntity();
        if (target == null) return;

        // A null m_7639_() result fails instanceof, so damage with no such entity passes through
        // untouched.
        if (!(event.getSource().m_7639_() instanceof Player)) return;

        if (!SafePetOwnership.isEntityProtected(target)) return;

        event.setCanceled(true);
    }

    /**
     * If it's a protected entity and the source is a player, cancel the hurt as well.
     */
    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        if (target == null) return;

        if (!(event.getSource().m_7639_() instanceof Player)) return;

        if (!SafePetOwnership.isEntityProtected(target)) return;

        event.setCanceled(true);
    }
}
