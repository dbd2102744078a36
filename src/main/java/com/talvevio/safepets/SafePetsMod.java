/*
 * Mod entry point: on construction it registers the common config spec, listens for that spec's
 * load and reload events on the mod bus, and registers four handler instances plus the
 * SafePetRegistry class on the Forge event bus. Because SafePetRegistry is registered as a class,
 * only its static @SubscribeEvent methods, such as onServerTick, receive events. The handlers
 * share state only through static members of SafePetsConfig and SafePetRegistry.
 */
package com.talvevio.safepets;

import com.talvevio.safepets.config.SafePetsConfig;
import com.talvevio.safepets.events.SafePetEventHandler;
import com.talvevio.safepets.events.SafePetProtectionHandler;
import com.talvevio.safepets.teleport.SafePetDimensionHandler;
import com.talvevio.safepets.teleport.SafePetEvents;
import com.talvevio.safepets.teleport.SafePetRegistry;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(SafePetsMod.MODID)
public class SafePetsMod {

    public static final String MODID = "safepets";

    public SafePetsMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SafePetsConfig.CONFIG);

        modBus.addListener(this::onConfigLoading);
        modBus.addListener(this::onConfigReloading);

        MinecraftForge.EVENT_BUS.register(new SafePetEventHandler());
        MinecraftForge.EVENT_BUS.register(new SafePetProtectionHandler());
        MinecraftForge.EVENT_BUS.register(new SafePetEvents());
        MinecraftForge.EVENT_BUS.register(SafePetRegistry.class);
        MinecraftForge.EVENT_BUS.register(new SafePetDimensionHandler());
    }

    private void onConfigLoading(ModConfigEvent.Loading event) {
        // The identity check on the spec ignores config events for any other spec, and both
        // loading and reloading rebuild the protected-ID cache the same way.
        if (event.getConfig().getSpec() == SafePetsConfig.CONFIG) {
            SafePetsConfig.refreshCaches();
        }
    }

    private void onConfigReloading(ModConfigEvent.Reloading event) {
        if (event.getConfig().getSpec() == SafePetsConfig.CONFIG) {
            SafePetsConfig.refreshCaches();
        }
    }
}
