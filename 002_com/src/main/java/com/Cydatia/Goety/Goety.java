/*
 * Sets the mod up when the loader constructs it with its mod event bus and container. It stores
 * the bus in a static field, then registers three common config specs under separate file names.
 * Next it attaches each deferred register to the bus, so their entries are created when the
 * registry events fire. It adds ModEntityType.attributes as a mod-bus listener and an item-toss
 * listener on the game bus, then runs the attachment and extra-servant setup. On a physical client
 * it swaps in the client proxy. location() builds ids in the mod's namespace.
 */
package com.Cydatia.Goety;

import com.Cydatia.Goety.client.particles.ModParticleTypes;
import com.Cydatia.Goety.common.blocks.ModBlocks;
import com.Cydatia.Goety.common.blocks.entities.ModBlockEntities;
import com.Cydatia.Goety.common.blocks.fluids.ModFluids;
import com.Cydatia.Goety.common.effects.GoetyEffects;
import com.Cydatia.Goety.common.entities.ModEntityType;
import com.Cydatia.Goety.common.items.ModItems;
import com.Cydatia.Goety.config.AttributesConfig;
import com.Cydatia.Goety.config.MainConfig;
import com.Cydatia.Goety.config.MobsConfig;
import com.Cydatia.Goety.init.ModCreativeTab;
import com.Cydatia.Goety.init.ModSounds;
import com.Cydatia.Goety.proxy.ClientProxy;
import com.Cydatia.Goety.proxy.IProxy;
import com.Cydatia.Goety.proxy.ServerProxy;
import com.Cydatia.Goety.utils.FocusReservation;
import com.Welnerio.Goety.common.blocks.WelnerioBlocks;
import com.Welnerio.Goety.common.blocks.entities.WelnerioBlockEntities;
import com.Welnerio.Goety.common.capabilities.WelnerioAttachments;
import com.Welnerio.Goety.common.entities.extra.ExtraServants;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;

/**
 * The mod's start: keeps the mod bus, registers the configs, fills every register and hands the client its registrations.
 */
@Mod(Goety.MOD_ID)
public class Goety {
    /**
     * The namespace for every id built by location(); ModParticleTypes repeats the same literal,
     * so the two must change together.
     */
    public static final String MOD_ID = "goety";
    /** The client's proxy on a client, a no-op one on a dedicated server. */
    public static IProxy PROXY = new ServerProxy();
    /**
     * Null until the constructor runs, so getModEventBus() returns null for any caller that runs
     * earlier.
     */
    private static IEventBus modEventBus;

    public Goety(IEventBus modBus, ModContainer container) {
        // Kept first: WelnerioAttachments.init reads it.
        modEventBus = modBus;
        // COMMON configs are loaded on both client and server; each spec gets its own file so the
        // three sets of options stay apart.
        container.registerConfig(ModConfig.Type.COMMON, MainConfig.SPEC, "goety-main.toml");
        container.registerConfig(ModConfig.Type.COMMON, MobsConfig.SPEC, "goety-mobs.toml");
        container.registerConfig(ModConfig.Type.COMMON, AttributesConfig.SPEC, "goety-attributes.toml");
        // Each DeferredRegister must be hooked to the mod bus here, during construction, or its
        // entries are never created when the registry events fire.
        ModParticleTypes.PARTICLE_TYPES.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        WelnerioBlocks.BLOCKS.register(modBus);
        ModFluids.FLUID_TYPES.register(modBus);
        ModFluids.FLUIDS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        WelnerioBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModEntityType.ENTITY_TYPES.register(modBus);
        GoetyEffects.EFFECTS.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModCreativeTab.TABS.register(modBus);
        // Mod-bus listener whose event type is taken from the method reference's parameter.
        modBus.addListener(ModEntityType::attributes);
        // A tossed wand lets its focuses go, and a tossed focus loses its wand.
        NeoForge.EVENT_BUS.addListener((ItemTossEvent event) -> FocusReservation.onTossed(event.getPlayer(), event.getEntity().getItem()));
        WelnerioAttachments.init();
        ExtraServants.init(modBus);
        // dist is the physical side, so an integrated server inside a client still gets the client
        // proxy.
        if (FMLEnvironment.dist.isClient()) {
            PROXY = new ClientProxy(modBus);
        }
    }

    /**
     * Prefixes a path with the mod id, e.g. location("soul_lava") gives goety:soul_lava; a path
     * with characters that ids do not allow makes ResourceLocation throw.
     */
    public static ResourceLocation location(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    public static IEventBus getModEventBus() {
        return modEventBus;
    }
}
