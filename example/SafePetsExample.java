/*
 * Runs the mod's six jobs in order and prints one numbered line after each. It constructs
 * SafePetsMod, loads a config list, and builds an overworld and a nether on one server. It places
 * an owner on a short stone row and a tamed pet 20 blocks off on both x and z, then posts attack,
 * hurt, living-tick, death, dimension-change and server-tick events on the Forge bus. Every step
 * acts on the same owner and pet, so each printed value depends on the steps before it.
 */
import java.util.List;

import com.talvevio.safepets.SafePetsMod;
import com.talvevio.safepets.config.SafePetsConfig;
import com.talvevio.safepets.teleport.SafePetSimpleTeleporter;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** Does the host's part on the stand-in in stubs/: starts the mod and posts the game's events once per job. */
public class SafePetsExample {

    public static void main(String[] args) {
        new SafePetsMod();
        // get(0) relies on the constructor above having registered the mod's config, so these two
        // lines cannot swap.
        ModConfig config = ModLoadingContext.get().configs.get(0);
        System.out.println("1 start: configs registered " + ModLoadingContext.get().configs.size() + ", the first " + config.getType());

        // Setting the value does not by itself change the set the mod checks. The Loading event
        // for this config rebuilds it and drops the blank entry and the repeat, so one id prints.
        SafePetsConfig.ALWAYS_PROTECTED_ENTITIES.set(List.of("mymod:ghost_cat", " ", "mymod:ghost_cat"));
        FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Loading(config));
        System.out.println("2 config: always protected " + SafePetsConfig.getAlwaysProtectedEntitySet());

        MinecraftServer server = new MinecraftServer();
        // Each ServerLevel adds itself to the server's levels by key, and the mod reaches the
        // nether through the server when pets follow the owner.
        ServerLevel overworld = new ServerLevel(server, Level.f_46428_);
        ServerLevel nether = new ServerLevel(server, Level.f_46429_);
        ServerPlayer owner = new ServerPlayer(overworld);
        owner.m_6021_(0.5, 64, 0.5);
        overworld.addFreshEntity(owner);
        // The stone at y 63 under the owner gives the rescue a floor at the owner's own block.
        for (int x = -3; x <= 3; x++) {
            overworld.blocks.put(new BlockPos(x, 63, 0), BlockState.STONE);
        }
        TamableAnimal pet = new TamableAnimal(overworld);
        pet.setTame(true);
        pet.setOwnerUUID(owner.m_20148_());
        pet.m_6021_(20.5, 64, 20.5);
        overworld.addFreshEntity(pet);

        // post returns true when a listener canceled the event, so the owner's attack prints true
        // and the mob's prints false.
        boolean byPlayer = MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(pet, new DamageSource("player", owner)));
        boolean byMob = MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(pet, new DamageSource("mob", new Mob(overworld))));
        System.out.println("3 protection: attack by player canceled " + byPlayer + ", by mob canceled " + byMob);

        // Stone in the pet's own block is what makes the inWall hurt count. The hurt is canceled,
        // and the stuck counter read below is 40.
        overworld.blocks.put(pet.m_20183_(), BlockState.STONE);
        boolean inWall = MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(pet, new DamageSource("inWall", null)));
        int stuck = pet.getPersistentData().m_128451_("safepets_stuck_ticks");
        // A living tick with tickCount 10 then moves the pet onto the owner's block at 0.5, 64,
        // 0.5 and clears the counter.
        pet.f_19797_ = 10;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(pet));
        System.out.println("4 rescue: inWall canceled " + inWall + ", stuck ticks " + stuck + ", pet moved to " + pet.position());

        TamableAnimal lost = new TamableAnimal(overworld);
        lost.setTame(true);
        lost.setOwnerUUID(owner.m_20148_());
        lost.m_6021_(100, 64, 100);
        overworld.addFreshEntity(lost);
        // The death event drops this second pet from tracking, so its chunk at 100, 100 is never
        // forced.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(lost));
        // A living tick at tickCount 20 stores the pet's new place for tracking. When it joined,
        // it stood at 20.5, 20.5.
        pet.f_19797_ = 20;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(pet));

        // The stone gives the pets a floor under the owner's arrival point at 10.5, 64, 10.5.
        nether.blocks.put(new BlockPos(10, 63, 10), BlockState.STONE);
        owner.changeDimension(nether, new SafePetSimpleTeleporter(10.5, 64, 10.5));
        // changeDimension moves only the owner. This event forces the chunks of the owner's
        // registered pets and queues the pets to follow.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(owner));
        System.out.println("5 tracking: chunks forced for the owner's registered pets " + overworld.forcedChunks);
        // START ticks are not counted. On the fifteenth END tick the pets cross and their chunk is
        // released, so the last line shows the nether, 10.5, 64, 10.5, true and an empty set.
        for (int tick = 0; tick < 15; tick++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        }
        System.out.println("6 dimension: pet in " + pet.m_9236_().m_46472_() + " at " + pet.position()
                + ", found by the nether " + (nether.m_8791_(pet.m_20148_()) == pet) + ", chunks still forced " + overworld.forcedChunks);
    }
}
