/*
 * After a server player changes dimension, passes the player and the level they are now in to
 * SafePetRegistry, which queues the move of their recorded pets; other player types are ignored.
 */
package com.talvevio.safepets.teleport;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class SafePetDimensionHandler {

    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        if (!(player.m_9236_() instanceof ServerLevel targetWorld)) return;

        SafePetRegistry.requestTeleportPets(player, targetWorld);
    }
}
