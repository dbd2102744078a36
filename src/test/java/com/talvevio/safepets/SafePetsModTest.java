/*
 * Checks the mod's six jobs by posting Forge events against small in-memory levels and reading
 * back what changed. It reads the cancel results, the stuck counter in a pet's persistent data,
 * pet positions and levels, and the overworld's chunk-forcing calls. The mod is constructed once
 * for the class. Each test builds a fresh server, overworld, nether and owner and clears the
 * static SafePetRegistry, so no pets or follow requests carry over. Helpers create owned pets
 * through addFreshEntity, which fires the join event the mod tracks by, and drive time with living
 * and server tick events.
 */
package com.talvevio.safepets;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.talvevio.safepets.config.SafePetsConfig;
import com.talvevio.safepets.teleport.SafePetRegistry;
import com.talvevio.safepets.teleport.SafePetSimpleTeleporter;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the mod as Forge joins it, on the stand-in in stubs/: constructed once, then fed events. */
class SafePetsModTest {

    /**
     * This is the int the mod keeps in a pet's persistent data. It reads 40 after a wall,
     * suffocation or drowning hurt, and drops by one on a living tick that finds no rescue (40,
     * 39, 38 below). It reads 0 once the pet is moved or unmarked.
     */
    private static final String STUCK = "safepets_stuck_ticks";

    /**
     * Holds every m_8602_ call on the overworld as "x,z,forced", in call order. The nether is not
     * wrapped, so its calls never appear.
     */
    private final List<String> chunkCalls = new ArrayList<>();
    private MinecraftServer server;
    private ServerLevel overworld;
    private ServerLevel nether;
    private ServerPlayer owner;

    /**
     * Runs once for the class because the constructor registers the config and listeners on static
     * buses. The config tests read configs.get(0) as this mod's config.
     */
    @BeforeAll
    static void startMod() {
        new SafePetsMod();
    }

    @BeforeEach
    void setUp() {
        // SafePetRegistry is static, so without this, pets and pending follow requests from an
        // earlier test would still be tracked.
        SafePetRegistry.clear();
        server = new MinecraftServer();
        // This recording subclass still calls super, so forcedChunks stays in step with the
        // recorded calls.
        overworld = new ServerLevel(server, Level.f_46428_) {
            @Override
            public boolean m_8602_(int chunkX, int chunkZ, boolean forced) {
                chunkCalls.add(chunkX + "," + chunkZ + "," + forced);
                return super.m_8602_(chunkX, chunkZ, forced);
            }
        };
        nether = new ServerLevel(server, Level.f_46429_);
        owner = new ServerPlayer(overworld);
        owner.m_6021_(0.5, 64, 0.5);
        overworld.addFreshEntity(owner);
        // This is the owner's floor. The in-wall rescue puts pets at 0.5, 64, 0.5 on top of it.
        overworld.blocks.put(new BlockPos(0, 63, 0), BlockState.STONE);
    }

    /**
     * Creates a pet that is tame, owned by the owner and at y 64. addFreshEntity fires
     * EntityJoinLevelEvent, which is how the mod starts tracking the pet.
     */
    private TamableAnimal pet(double x, double z) {
        TamableAnimal pet = new TamableAnimal(overworld);
        pet.setTame(true);
        pet.setOwnerUUID(owner.m_20148_());
        pet.m_6021_(x, 64, z);
        overworld.addFreshEntity(pet);
        return pet;
    }

    /**
     * Returns true when a listener canceled the event.
     */
    private static boolean post(Event event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }

    /**
     * Lands the owner at 10.5, 64, 10.5 in the nether, then posts the event that starts the pets'
     * follow request and forces their chunks.
     */
    private void ownerToNether() {
        owner.changeDimension(nether, new SafePetSimpleTeleporter(10.5, 64, 10.5));
        post(new PlayerEvent.PlayerChangedDimensionEvent(owner));
    }

    /**
     * Posts END phase only, since the follow test shows START ticks do not advance a request.
     */
    private void serverTicks(int count) {
        for (int i = 0; i < count; i++) {
            post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        }
    }

    private boolean hurt(TamableAnimal pet, String damageId, Entity by) {
        return post(new LivingHurtEvent(pet, new DamageSource(damageId, by)));
    }

    /**
     * The mod reads tickCount, so it is set before posting: tracking takes a new position at 20
     * but not at 19.
     */
    private void livingTick(TamableAnimal pet, int tickCount) {
        pet.f_19797_ = tickCount;
        post(new LivingEvent.LivingTickEvent(pet));
    }

    private static void assertAt(double x, double y, double z, Entity entity) {
        Vec3 pos = entity.position();
        // Compared as one list so a failure shows all three coordinates.
        assertEquals(List.of(x, y, z), List.of(pos.f_82479_, pos.f_82480_, pos.f_82481_));
    }

    // Job 1
    @Test
    void startRegistersTheCommonConfig() {
        ModConfig config = ModLoadingContext.get().configs.get(0);
        assertEquals(ModConfig.Type.COMMON, config.getType());
        assertSame(SafePetsConfig.CONFIG, config.getSpec());
    }

    // Job 2, and config events for another spec
    @Test
    void configEventsRebuildTheSetForThisSpecOnly() {
        ModConfig config = ModLoadingContext.get().configs.get(0);
        try {
            // Uses Arrays.asList because List.of rejects null. The null, the blank and the repeat
            // all drop from the rebuilt set.
            SafePetsConfig.ALWAYS_PROTECTED_ENTITIES.set(Arrays.asList("a:cat", null, " ", "a:cat"));
            FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Loading(config));
            assertEquals(Set.of("a:cat"), SafePetsConfig.getAlwaysProtectedEntitySet());

            SafePetsConfig.ALWAYS_PROTECTED_ENTITIES.set(List.of("b:dog"));
            // Builds a config with another spec; its Reloading event must leave the set unchanged,
            // so b:dog is not yet protected.
            ModConfig other = new ModConfig(ModConfig.Type.COMMON, new ForgeConfigSpec.Builder().build());
            FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Reloading(other));
            assertFalse(SafePetsConfig.isAlwaysProtectedEntity("b:dog"));
            // The same event for this mod's config rebuilds the set from the value set above.
            FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Reloading(config));
            assertTrue(SafePetsConfig.isAlwaysProtectedEntity("b:dog"));
        } finally {
            // SafePetsConfig is static, so the list and the cached set are reset for later tests.
            // The last assert checks an id that stays protected after the reset.
            SafePetsConfig.ALWAYS_PROTECTED_ENTITIES.set(null);
            SafePetsConfig.refreshCaches();
        }
        assertTrue(SafePetsConfig.isAlwaysProtectedEntity("tombstone:spectral_wolf"));
    }

    // Job 3
    @Test
    void playersCannotHurtOwnedPets() {
        TamableAnimal pet = pet(2, 0);
        // Both the attack and the hurt from the owner, a player, are canceled.
        assertTrue(post(new LivingAttackEvent(pet, new DamageSource("player", owner))));
        assertTrue(hurt(pet, "player", owner));
    }

    @Test
    void otherSourcesAndUnownedTargetsPass() {
        TamableAnimal pet = pet(2, 0);
        // A mob's attack and fall damage pass, and so does the owner's attack once the pet is
        // untamed and unowned.
        assertFalse(post(new LivingAttackEvent(pet, new DamageSource("mob", new Mob(overworld)))));
        assertFalse(hurt(pet, "fall", null));
        pet.setTame(false);
        pet.setOwnerUUID(null);
        assertFalse(post(new LivingAttackEvent(pet, new DamageSource("player", owner))));
    }

    // Job 4
    @Test
    void petInAWallIsMovedToItsOwner() {
        TamableAnimal pet = pet(20.5, 20.5);
        // Stone in the pet's own block makes inWall count: the hurt is canceled and the counter
        // starts at 40.
        overworld.blocks.put(pet.m_20183_(), BlockState.STONE);
        assertTrue(hurt(pet, "inWall", null));
        assertEquals(40, pet.getPersistentData().m_128451_(STUCK));

        // A tick with tickCount 10 moves the pet to the centre of the owner's block and clears the
        // counter.
        livingTick(pet, 10);
        assertAt(0.5, 64, 0.5, pet);
        assertEquals(0, pet.getPersistentData().m_128451_(STUCK));
    }

    @Test
    void onlyWallAndDrowningDamageMarksAPet() {
        TamableAnimal pet = pet(2, 0);
        for (String damageId : List.of("suffocation", "drown")) {
            // The key is removed before each id so that each one is seen setting 40 on its own.
            pet.getPersistentData().m_128473_(STUCK);
            assertTrue(hurt(pet, damageId, null));
            assertEquals(40, pet.getPersistentData().m_128451_(STUCK));
        }
        pet.getPersistentData().m_128473_(STUCK);
        // Lava damage is neither canceled nor marked.
        assertFalse(hurt(pet, "lava", null));
        assertEquals(0, pet.getPersistentData().m_128451_(STUCK));
    }

    @Test
    void clientSideEventsAreIgnored() {
        // This level is client-side and the pet is never added to it. The hurt is not canceled and
        // the join does not register the pet, so the owner's move forces no chunk.
        TamableAnimal pet = new TamableAnimal(new Level(Level.f_46428_, true));
        pet.setTame(true);
        pet.setOwnerUUID(owner.m_20148_());
        assertFalse(hurt(pet, "inWall", null));
        post(new EntityJoinLevelEvent(pet, pet.m_9236_()));
        ownerToNether();
        assertEquals(List.of(), chunkCalls);
    }

    @Test
    void stuckCountdownRetriesWhileTheOwnerIsAway() {
        TamableAnimal pet = pet(20.5, 20.5);
        overworld.blocks.put(pet.m_20183_(), BlockState.STONE);
        hurt(pet, "inWall", null);
        // At tickCount 7 the counter drops from 40 to 39, and, as the later assert shows, the pet
        // does not move.
        livingTick(pet, 7);
        assertEquals(39, pet.getPersistentData().m_128451_(STUCK));

        // The owner leaves the pet's level but stays online, so tick 10 only counts down to 38 and
        // the pet stays put.
        overworld.entities.remove(owner.m_20148_());
        livingTick(pet, 10);
        assertEquals(38, pet.getPersistentData().m_128451_(STUCK));
        assertAt(20.5, 64, 20.5, pet);

        overworld.addFreshEntity(owner);
        // With the owner back in the level, tick 20 retries and moves the pet.
        livingTick(pet, 20);
        assertAt(0.5, 64, 0.5, pet);
    }

    @Test
    void petWithNoCollisionAroundItIsUnmarkedAndStays() {
        TamableAnimal pet = pet(20.5, 20.5);
        // No block is solid around the pet, so drowning marks it, but tick 10 clears the mark
        // without moving it.
        hurt(pet, "drown", null);
        livingTick(pet, 10);
        assertEquals(0, pet.getPersistentData().m_128451_(STUCK));
        assertAt(20.5, 64, 20.5, pet);
    }

    @Test
    void rescueSearchesRingsAtTheOwnersHeightOutToTwo() {
        TamableAnimal pet = pet(20.5, 20.5);
        // The owner's block (0,64,0) is filled, (3,63,0) lies on ring 3 beyond the search, and
        // (1,62,0) is a floor only one layer below the owner's height. Tick 10 therefore finds no
        // spot.
        overworld.blocks.put(pet.m_20183_(), BlockState.STONE);
        overworld.blocks.put(new BlockPos(0, 64, 0), BlockState.STONE);
        overworld.blocks.put(new BlockPos(3, 63, 0), BlockState.STONE);
        overworld.blocks.put(new BlockPos(1, 62, 0), BlockState.STONE);
        hurt(pet, "inWall", null);
        livingTick(pet, 10);
        assertAt(20.5, 64, 20.5, pet);

        // These are two ring-2 floors at the owner's height. The pet lands on top of (-2,63,2) at
        // -1.5, 64, 2.5, not on (2,63,-2), which pins the order the search visits them in.
        overworld.blocks.put(new BlockPos(2, 63, -2), BlockState.STONE);
        overworld.blocks.put(new BlockPos(-2, 63, 2), BlockState.STONE);
        livingTick(pet, 20);
        assertAt(-1.5, 64, 2.5, pet);
    }

    // Job 5
    @Test
    void petsAreTrackedFromJoinToDeath() {
        // The pet joins in chunk 0,0, and the dead pet's chunk (6,6, as 100 >> 4 is 6) is never
        // forced. The move to x 16 (chunk 1) is not picked up by a tick at 19, so the first
        // request forces 0,0.
        TamableAnimal pet = pet(2, 0);
        TamableAnimal dead = pet(100, 100);
        post(new LivingDeathEvent(dead));
        pet.m_6021_(16, 64, 0);
        livingTick(pet, 19);
        ownerToNether();
        assertEquals(List.of("0,0,true"), chunkCalls);

        // Tick 20 stores chunk 1,0. A repeated change event releases the old request's 0,0 before
        // forcing 1,0.
        livingTick(pet, 20);
        post(new PlayerEvent.PlayerChangedDimensionEvent(owner));
        assertEquals(List.of("0,0,true", "0,0,false", "1,0,true"), chunkCalls);
    }

    @Test
    void clearEndsPendingRequests() {
        TamableAnimal pet = pet(2, 0);
        ownerToNether();
        // Clearing drops the queued request, so the ticks that would move the pet do nothing.
        SafePetRegistry.clear();
        serverTicks(15);
        assertSame(overworld, pet.m_9236_());
    }

    // Job 6
    @Test
    void petsFollowTheirOwnerIntoAnotherDimension() {
        TamableAnimal first = pet(2, 0);
        TamableAnimal second = pet(3, 0);
        TamableAnimal sitting = pet(4, 0);
        // The sitting pet must stay behind. The first pet is given a path so the test can check
        // that arrival stops it.
        sitting.setOrderedToSit(true);
        first.m_21573_().moveTo(new BlockPos(9, 64, 9));
        nether.blocks.put(new BlockPos(10, 63, 10), BlockState.STONE);
        ownerToNether();

        // START ticks are not counted: 14 END ticks are not enough, and the 15th moves the pets.
        for (int i = 0; i < 15; i++) {
            post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        }
        serverTicks(14);
        assertSame(overworld, first.m_9236_());
        serverTicks(1);
        // Each moved pet leaves the overworld's entities and stands on the owner's arrival block
        // at 10.5, 64, 10.5.
        for (TamableAnimal pet : List.of(first, second)) {
            assertSame(pet, nether.m_8791_(pet.m_20148_()));
            assertNull(overworld.m_8791_(pet.m_20148_()));
            assertAt(10.5, 64, 10.5, pet);
        }
        assertTrue(first.m_21573_().isDone());
        assertAt(4, 64, 0, sitting);
        // All three pets are in chunk 0,0, so one force and one release are recorded.
        assertEquals(List.of("0,0,true", "0,0,false"), chunkCalls);
    }

    @Test
    void arrivalSearchPrefersTheLowerLayerOverTheNearerRing() {
        TamableAnimal pet = pet(2, 0);
        nether.blocks.put(new BlockPos(10, 63, 10), BlockState.STONE);
        // From the owner's block (10,64,10) this spot is +3, -1, -3. A spot one layer down on ring
        // 3 is taken over the owner's own block, even though that block's floor at 10,63,10 is
        // also stone.
        nether.blocks.put(new BlockPos(13, 62, 7), BlockState.STONE);
        ownerToNether();
        serverTicks(15);
        assertAt(13.5, 63, 7.5, pet);
    }

    @Test
    void arrivalFallsBackToTheOwnersBlockAndMovesPetsInTheSameLevel() {
        TamableAnimal pet = pet(2, 0);
        // The owner moves within the overworld and has no floor near 30.5, 70, 30.5. The pet falls
        // back to the owner's exact position and stays in the same level.
        owner.m_6021_(30.5, 70, 30.5);
        post(new PlayerEvent.PlayerChangedDimensionEvent(owner));
        serverTicks(15);
        assertAt(30.5, 70, 30.5, pet);
        assertSame(overworld, pet.m_9236_());
    }

    @Test
    void requestEndsAfterTwelveTries() {
        TamableAnimal pet = pet(2, 0);
        // A dead pet never arrives, so the request keeps its chunk through 124 END ticks and
        // releases it on the 125th.
        pet.kill();
        ownerToNether();
        serverTicks(124);
        assertEquals(List.of("0,0,true"), chunkCalls);
        serverTicks(1);
        assertEquals(List.of("0,0,true", "0,0,false"), chunkCalls);
    }

    @Test
    void offlineOwnerOrMissingLevelEndsTheRequest() {
        TamableAnimal pet = pet(2, 0);
        ownerToNether();
        // With the owner offline, the request ends within 15 ticks and releases its chunk.
        server.m_6846_().players.clear();
        serverTicks(15);
        assertEquals(List.of("0,0,true", "0,0,false"), chunkCalls);

        // Once the owner is back online, a new request forces the chunk again (third call). With
        // the nether gone from the server, that request ends and releases the chunk (fourth call),
        // and the pet stays.
        server.m_6846_().players.put(owner.m_20148_(), owner);
        post(new PlayerEvent.PlayerChangedDimensionEvent(owner));
        server.levels.remove(Level.f_46429_);
        serverTicks(15);
        assertEquals(4, chunkCalls.size());
        assertSame(overworld, pet.m_9236_());
    }

    @Test
    void petWithANewOwnerIsDropped() {
        TamableAnimal pet = pet(2, 0);
        ownerToNether();
        // The pet has another owner by the time the request runs, so it is dropped rather than
        // moved, and the chunk is released.
        pet.setOwnerUUID(UUID.randomUUID());
        serverTicks(15);
        assertSame(overworld, pet.m_9236_());
        assertEquals(List.of("0,0,true", "0,0,false"), chunkCalls);
    }
}
