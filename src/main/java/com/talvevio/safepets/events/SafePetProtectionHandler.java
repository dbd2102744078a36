/*
 * Rescues protected entities that get stuck inside blocks, acting only where m_5776_() is false. A
 * hurt event with damage id inWall, suffocation or drown is cancelled and writes a countdown into
 * the entity's persistent data. The tick handler decrements it every tick, and every
 * CHECK_INTERVAL ticks it either clears the countdown when the pet's block has no collision or
 * moves the pet to a free spot beside its owner. That tag is the only state the two handlers
 * share.
 */
package com.talvevio.safepets.events;

import com.talvevio.safepets.util.SafePetOwnership;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class SafePetProtectionHandler {

    /**
     * Length of the countdown in ticks; each further matching hurt resets it to 40, so rescue
     * checks continue for up to 40 ticks after the last such damage.
     */
    private static final int STUCK_DURATION = 40;

    private static final int CHECK_INTERVAL = 10;

    /**
     * Largest ring searched around the owner: rings 0 to 2 cover a 5x5 square at the owner's Y.
     */
    private static final int OWNER_RADIUS = 2;

    private static final String TAG_STUCK_TICKS = "safepets_stuck_ticks";

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity == null || entity.m_9236_().m_5776_()) return;

        if (!SafePetOwnership.isEntityProtected(entity)) {
            return;
        }

        DamageSource source = event.getSource();
        String damageId = source.m_19385_();
        // Cancel suffocation-type damage and mark the pet as stuck for a while
        if ("inWall".equals(damageId) || "suffocation".equals(damageId) || "drown".equals(damageId)) {
            event.setCanceled(true);
            entity.getPersistentData().m_128405_(TAG_STUCK_TICKS, STUCK_DURATION);
        }
    }

    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity pet = event.getEntity();
        if (pet == null || pet.m_9236_().m_5776_()) return;

        if (!SafePetOwnership.isEntityProtected(pet)) {
            return;
        }

        CompoundTag tag = pet.getPersistentData();
        int stuck = tag.m_128451_(TAG_STUCK_TICKS);
        // Zero or less means no rescue is pending, so pets never hurt this way leave here.
        if (stuck <= 0) return;

        tag.m_128405_(TAG_STUCK_TICKS, stuck - 1);

        // Checks follow the entity's own counter f_19797_ rather than the countdown, so with 40
        // and 10 a stuck pet gets at most four checks before the countdown runs out.
        if (pet.f_19797_ % CHECK_INTERVAL != 0) return;

        BlockPos petPos = pet.m_20183_();
        // If the pet's own block has an empty collision shape, the pet is free: the marker is
        // cleared and the pet is not moved.
        if (pet.m_9236_().m_8055_(petPos).m_60812_(pet.m_9236_(), petPos).m_83281_()) {
            tag.m_128473_(TAG_STUCK_TICKS);
            return;
        }

        UUID ownerId = SafePetOwnership.getOwnerUUID(pet);
        // With no owner UUID there is nowhere to move the pet, so the marker is dropped.
        if (ownerId == null) {
            tag.m_128473_(TAG_STUCK_TICKS);
            return;
        }

        // Still inside a block: move the pet next to its owner
        if (pet.m_9236_() instanceof ServerLevel level) {
            Player owner = level.m_46003_(ownerId);
            // If the owner is not found in this level, the tag stays and a later check may retry
            // while the countdown lasts.
            if (owner == null) return;

            BlockPos safeAroundOwner = findSafePosAroundPlayer(level, owner.m_20183_());
            // If no free spot exists, the tag is kept, so the next check tries again.
            if (safeAroundOwner != null) {
                pet.m_6021_(safeAroundOwner.m_123341_() + 0.5,
                        safeAroundOwner.m_123342_(),
                        safeAroundOwner.m_123343_() + 0.5);
                tag.m_128473_(TAG_STUCK_TICKS);
            }
        }
    }

    private BlockPos findSafePosAroundPlayer(ServerLevel world, BlockPos center) {
        int y = center.m_123342_();

        for (int ring = 0; ring <= OWNER_RADIUS; ring++) {
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    // Keeps only the cells on the ring's border: ring 0 is the center itself, and
                    // ring 1 is the 8 cells around it, because inner cells were already tested in
                    // earlier rings.
                    if (Math.abs(dx) != ring && Math.abs(dz) != ring) continue;

                    BlockPos pos = new BlockPos(center.m_123341_() + dx, y, center.m_123343_() + dz);
                    if (isSafeBlock(world, pos)) {
                        return pos;
                    }
                }
            }
        }

        return null;
    }

    private boolean isSafeBlock(ServerLevel world, BlockPos pos) {
        // The block below must pass m_280296_(), and both the target block and the one above it
        // must pass m_60795_(), giving two cells of height.
        return world.m_8055_(pos.m_7495_()).m_280296_()
                && world.m_8055_(pos).m_60795_()
                && world.m_8055_(pos.m_7494_()).m_60795_();
    }
}
