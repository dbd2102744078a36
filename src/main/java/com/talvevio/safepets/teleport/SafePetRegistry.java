/*
 * Tracks each owner's protected pets by last known dimension and position, and moves them to the
 * owner after a dimension change. requestTeleportPets copies the owner's records into a
 * TeleportRequest, forces the chunks those pets were last seen in and stores the request.
 * onServerTick then waits REQUEST_DELAY_TICKS and, every ATTEMPT_INTERVAL_TICKS, tries to move
 * each pending pet next to the player. cleanupRequest releases the chunks once no pets are
 * pending, the player or level is gone, or MAX_ATTEMPTS is reached. Both maps are static and are
 * shared with the handlers that register, unregister and update pets.
 */
package com.talvevio.safepets.teleport;

import com.talvevio.safepets.util.SafePetOwnership;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class SafePetRegistry {

    /**
     * lastPos is only rewritten when the pet changes chunk or dimension, so it can lag behind the
     * pet within one chunk.
     */
    public record PetRecord(UUID petId, ResourceKey<Level> dimension, BlockPos lastPos) {}

    /**
     * Keying on dimension as well keeps equal chunk coordinates in two dimensions distinct, while
     * duplicates within one dimension collapse in a set.
     */
    public record ForcedChunkRef(ResourceKey<Level> dimension, ChunkPos chunkPos) {}

    public static class TeleportRequest {
        public final UUID playerId;
        public final ResourceKey<Level> targetDim;

        /**
         * Insertion-ordered copy of the owner's records at request time; entries leave it when a
         * pet is moved, is sitting, or has another owner.
         */
        public final Map<UUID, PetRecord> pendingPets = new LinkedHashMap<>();

        public final Set<ForcedChunkRef> forcedChunks = new HashSet<>();

        /**
         * ticksWaited counts server ticks since the request was made; attempts counts only the
         * ticks on which moves were tried.
         */
        public int ticksWaited = 0;
        public int attempts = 0;

        public TeleportRequest(UUID playerId, ResourceKey<Level> targetDim, Collection<PetRecord> pets) {
            this.playerId = playerId;
            this.targetDim = targetDim;
            for (PetRecord rec : pets) {
                pendingPets.put(rec.petId(), rec);
            }
        }
    }

    /**
     * Owner UUID to a map of pet UUID to record; an inner map is removed once it becomes empty.
     */
    private static final Map<UUID, Map<UUID, PetRecord>> PETS_BY_OWNER = new ConcurrentHashMap<>();

    /**
     * Holds at most one request per owner, and a newer dimension change ends the older request
     * and replaces it.
     */
    private static final Map<UUID, TeleportRequest> PENDING_REQUESTS = new ConcurrentHashMap<>();

    /**
     * With 15, 10 and 12, tries happen at ticksWaited 15, 25, ... 125, so a request lasts at most
     * 125 ticks.
     */
    private static final int REQUEST_DELAY_TICKS = 15;
    private static final int ATTEMPT_INTERVAL_TICKS = 10;
    private static final int MAX_ATTEMPTS = 12;

    /**
     * The search covers rings 0 to 3, a 7x7 square, on each of four Y levels.
     */
    private static final int SAFE_RADIUS = 3;

    public static void registerPet(LivingEntity pet) {
        UUID ownerId = SafePetOwnership.getOwnerUUID(pet);
        // Entities without an owner are never recorded, so they are never teleported.
        if (ownerId == null) return;

        // computeIfAbsent creates the inner map atomically, and registering the same pet UUID
        // again overwrites its record.
        PETS_BY_OWNER
                .computeIfAbsent(ownerId, id -> new ConcurrentHashMap<>())
                .put(pet.m_20148_(), new PetRecord(pet.m_20148_(), pet.m_9236_().m_46472_(), pet.m_20183_()));
    }

    public static void unregisterPet(LivingEntity pet) {
        UUID ownerId = SafePetOwnership.getOwnerUUID(pet);
        if (ownerId == null) return;

        Map<UUID, PetRecord> pets = PETS_BY_OWNER.get(ownerId);
        if (pets == null) return;

        pets.remove(pet.m_20148_());
        if (pets.isEmpty()) {
            // The two-argument remove drops the owner entry only while it still maps to this inner
            // map.
            PETS_BY_OWNER.remove(ownerId, pets);
        }
    }

    public static void updatePetLocation(LivingEntity pet) {
        UUID ownerId = SafePetOwnership.getOwnerUUID(pet);
        if (ownerId == null) return;

        Map<UUID, PetRecord> pets = PETS_BY_OWNER.get(ownerId);
        // Owners with no entry are skipped; for a known owner, a pet missing from the map is added
        // by the put below.
        if (pets == null) return;

        UUID petId = pet.m_20148_();
        ResourceKey<Level> dim = pet.m_9236_().m_46472_();
        BlockPos pos = pet.m_20183_();

        // Only store a new record when the pet changed chunk or dimension
        PetRecord existing = pets.get(petId);
        // Example: a pet moving from x 15 to x 16 crosses from chunk x 0 to chunk x 1 and is
        // rewritten, while a move from x 15 to x 14 stays in chunk 0 and returns.
        if (existing != null && existing.dimension().equals(dim)) {
            ChunkPos oldChunk = new ChunkPos(existing.lastPos());
            ChunkPos newChunk = new ChunkPos(pos);
            if (oldChunk.equals(newChunk)) {
                return;
            }
        }

        pets.put(petId, new PetRecord(petId, dim, pos));
    }

    public static void requestTeleportPets(ServerPlayer player, ServerLevel targetWorld) {
        UUID ownerId = player.m_20148_();

        Map<UUID, PetRecord> pets = PETS_BY_OWNER.get(ownerId);
        // Players with no recorded pets return here before any earlier request is looked at.
        if (pets == null || pets.isEmpty()) return;

        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        // An earlier request for this owner is ended first, releasing its chunks before new ones
        // are forced.
        TeleportRequest earlier = PENDING_REQUESTS.get(ownerId);
        if (earlier != null) cleanupRequest(server, earlier);

        // The request holds its own copy of the records, so pets registered after this point are
        // not included.
        TeleportRequest req = new TeleportRequest(ownerId, targetWorld.m_46472_(), pets.values());

        // Keep the pets' chunks loaded until the request is finished
        for (PetRecord rec : req.pendingPets.values()) {
            ServerLevel level = server.m_129880_(rec.dimension());
            if (level == null) continue;

            ChunkPos chunkPos = new ChunkPos(rec.lastPos());
            ForcedChunkRef ref = new ForcedChunkRef(rec.dimension(), chunkPos);

            // add returns false for a chunk this request has already forced, so two pets in one
            // chunk force it once and cleanup releases it once.
            if (req.forcedChunks.add(ref)) {
                level.m_8602_(chunkPos.f_45578_, chunkPos.f_45579_, true);
            }
        }

        PENDING_REQUESTS.put(ownerId, req);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per server tick in the END phase, and returns at once when no requests are
        // pending.
        if (event.phase != TickEvent.Phase.END) return;
        if (PENDING_REQUESTS.isEmpty()) return;

        MinecraftServer server = event.getServer();
        if (server == null) return;

        // Iterates over a copy because cleanupRequest removes entries from PENDING_REQUESTS during
        // the loop.
        List<TeleportRequest> requests = new ArrayList<>(PENDING_REQUESTS.values());

        for (TeleportRequest req : requests) {
            req.ticksWaited++;

            if (req.ticksWaited < REQUEST_DELAY_TICKS) {
                continue;
            }

            if ((req.ticksWaited - REQUEST_DELAY_TICKS) % ATTEMPT_INTERVAL_TICKS != 0) {
                continue;
            }

            // A player not found by UUID ends the request and releases its chunks.
            ServerPlayer player = server.m_6846_().m_11259_(req.playerId);
            if (player == null) {
                cleanupRequest(server, req);
                continue;
            }

            ServerLevel targetWorld = server.m_129880_(req.targetDim);
            if (targetWorld == null) {
                cleanupRequest(server, req);
                continue;
            }

            BlockPos safePos = findSafePosAroundPlayer(targetWorld, player.m_20183_());
            // If no safe cell is found, pets are sent to the player's own block position.
            if (safePos == null) safePos = player.m_20183_();

            double tx = safePos.m_123341_() + 0.5;
            double ty = safePos.m_123342_();
            double tz = safePos.m_123343_() + 0.5;

            Iterator<Map.Entry<UUID, PetRecord>> it = req.pendingPets.entrySet().iterator();
            while (it.hasNext()) {
                PetRecord rec = it.next().getValue();

                ServerLevel petWorld = server.m_129880_(rec.dimension());
                // A pet whose level or entity cannot be found, or that fails m_6084_(), stays
                // pending and is retried at the next attempt.
                if (petWorld == null) continue;

                Entity entity = petWorld.m_8791_(rec.petId());
                if (!(entity instanceof LivingEntity pet) || !pet.m_6084_()) {
                    continue;
                }

                // A pet whose owner UUID no longer matches is dropped from this request without
                // being moved.
                if (!req.playerId.equals(SafePetOwnership.getOwnerUUID(pet))) {
                    it.remove();
                    continue;
                }

                // Sitting tamable pets are dropped from the request, so they stay where they are.
                if (isSitting(pet)) {
                    it.remove();
                    continue;
                }

                boolean movedOk = false;

                // In the same level the pet is moved in place; otherwise changeDimension with
                // SafePetSimpleTeleporter places it, and only a living result that passes
                // m_6084_() counts as moved.
                if (petWorld == targetWorld) {
                    pet.m_6021_(tx, ty, tz);
                    stopNavigationIfPossible(pet);
                    updatePetLocation(pet);
                    movedOk = true;
                } else {
                    Entity moved = pet.changeDimension(
                            targetWorld,
                            new SafePetSimpleTeleporter(tx, ty, tz)
                    );

                    if (moved instanceof LivingEntity movedPet && movedPet.m_6084_()) {
                        stopNavigationIfPossible(movedPet);
                        updatePetLocation(movedPet);
                        movedOk = true;
                    }
                }

                // Pets that were not moved stay in pendingPets for the next attempt.
                if (movedOk) {
                    it.remove();
                }
            }

            req.attempts++;
            // Every attempt tick counts toward MAX_ATTEMPTS, even when some pets moved.
            if (req.pendingPets.isEmpty() || req.attempts >= MAX_ATTEMPTS) {
                cleanupRequest(server, req);
            }
        }
    }

    private static boolean isSitting(LivingEntity pet) {
        if (pet instanceof TamableAnimal tamable) {
            return tamable.m_21827_();
        }
        return false;
    }

    private static void stopNavigationIfPossible(LivingEntity pet) {
        if (pet instanceof Mob mob) {
            mob.m_21573_().m_26573_();
        }
    }

    private static BlockPos findSafePosAroundPlayer(ServerLevel world, BlockPos center) {
        int baseY = center.m_123342_();

        // Y levels run from one below the player to two above, with rings growing outward at each
        // level, so any free cell at a lower Y wins over a closer one higher up. Example: for
        // center (0,64,0) the first candidate has its feet at (0,63,0) on a floor at (0,62,0).
        for (int dy = -1; dy <= 2; dy++) {
            int y = baseY + dy;

            for (int ring = 0; ring <= SAFE_RADIUS; ring++) {
                for (int dx = -ring; dx <= ring; dx++) {
                    for (int dz = -ring; dz <= ring; dz++) {
                        if (Math.abs(dx) != ring && Math.abs(dz) != ring) continue;

                        BlockPos floor = new BlockPos(center.m_123341_() + dx, y - 1, center.m_123343_() + dz);
                        BlockPos feet = floor.m_7494_();
                        BlockPos head = feet.m_7494_();

                        if (isSafeTeleportTarget(world, floor, feet, head)) {
                            return feet;
                        }
                    }
                }
            }
        }
        return null;
    }

    private static boolean isSafeTeleportTarget(ServerLevel world, BlockPos floor, BlockPos feet, BlockPos head) {
        return world.m_8055_(floor).m_280296_()
                && world.m_8055_(feet).m_60795_()
                && world.m_8055_(head).m_60795_();
    }

    private static void cleanupRequest(MinecraftServer server, TeleportRequest req) {
        // The two-argument remove leaves a newer request for the same owner in place, but this
        // request's chunks are still released.
        PENDING_REQUESTS.remove(req.playerId, req);

        for (ForcedChunkRef ref : req.forcedChunks) {
            ServerLevel level = server.m_129880_(ref.dimension());
            // A chunk whose dimension no longer resolves to a level is skipped and not unforced.
            if (level == null) continue;
            level.m_8602_(ref.chunkPos().f_45578_, ref.chunkPos().f_45579_, false);
        }
    }

    public static void clear() {
        PETS_BY_OWNER.clear();
        PENDING_REQUESTS.clear();
    }
}
