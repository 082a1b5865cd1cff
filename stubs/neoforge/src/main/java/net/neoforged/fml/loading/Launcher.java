// Stand-in for FML's mod loading: creates the @Mod class with a real mod event bus and its container, fills the
// registries, posts the setup and (on a client) the client registration events, registers the
// mod's @EventBusSubscriber classes, starts a stand-in server, and says what it did.
package net.neoforged.fml.loading;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import mods.mixin.MixinAgent;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

public final class Launcher {
    /** Registries filled first, in this order: what later entries are built from. */
    private static final List<Registry<?>> FIRST = List.of(BuiltInRegistries.SOUND_EVENT, BuiltInRegistries.MOB_EFFECT, BuiltInRegistries.ATTRIBUTE,
            BuiltInRegistries.PARTICLE_TYPE, NeoForgeRegistries.FLUID_TYPES, BuiltInRegistries.FLUID, BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM);

    private Launcher() {}

    public static void main(String[] args) throws Exception {
        launch(Class.forName(args[0]));
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ClientLevel clientLevel = Minecraft.getInstance().level;
        int ticks = args.length > 1 ? Integer.parseInt(args[1]) : 20;
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            if (clientLevel != null) clientLevel.tick();
        }
        System.out.println("[launcher] ran " + ticks + " ticks: " + count(server.overworld().getAllEntities()) + " entities in the overworld"
                + (clientLevel != null ? ", " + Minecraft.getInstance().particleEngine.countParticles() + " client particles" : ""));
        server.stopServer();
        System.out.println("[launcher] server stopped");
    }

    /** Builds the mod on a fresh mod bus, runs loading as FML does, starts a server, and returns the mod bus. */
    public static IEventBus launch(Class<?> modClass) throws Exception {
        System.out.println("[launcher] applied " + MixinAgent.applyAll() + " mixins");
        String id = modClass.getAnnotation(Mod.class).value();
        IEventBus modBus = BusBuilder.builder().build();
        // Needs a public constructor taking exactly (IEventBus, ModContainer), else getConstructor
        // throws NoSuchMethodException; FML also accepts other combinations of these and Dist, or
        // no arguments.
        Constructor<?> ctor = modClass.getConstructor(IEventBus.class, ModContainer.class);
        ctor.newInstance(modBus, new ModContainer());
        System.out.println("[launcher] constructed mod " + id + " (" + modClass.getName() + ")");
        for (Class<?> subscriber : subscribers(modClass, id)) {
            EventBusSubscriber.Bus bus = subscriber.getAnnotation(EventBusSubscriber.class).bus();
            (bus == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(subscriber);
            System.out.println("[launcher] subscriber " + subscriber.getName() + " on the " + bus + " bus");
        }
        register(modBus, id);
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new EntityAttributeModificationEvent());
        modBus.post(new FMLCommonSetupEvent());
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            CreativeModeTab.Output output = tab.buildContents();
            modBus.post(new BuildCreativeModeTabContentsEvent(tab, BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey(tab).orElseThrow(), output));
        }
        List<Object> packSources = new ArrayList<>();
        for (PackType type : PackType.values()) modBus.post(new AddPackFindersEvent(type, packSources::add));
        System.out.println("[launcher] common setup done; " + packSources.size() + " pack sources");
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        if (FMLEnvironment.dist.isClient()) client(modBus, server.registryAccess());
        return modBus;
    }

    /** Posts a RegisterEvent per registry and says what the mod put in each. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void register(IEventBus modBus, String id) {
        List<Registry<?>> order = new ArrayList<>(FIRST);
        BuiltInRegistries.all().forEach(r -> { if (!order.contains(r)) order.add(r); });
        for (Registry<?> registry : order) {
            modBus.post(new RegisterEvent((ResourceKey) registry.key(), registry));
            long mine = registry.keySet().stream().filter(k -> k.getNamespace().equals(id)).count();
            if (mine > 0) System.out.println("[launcher] registered " + mine + " " + registry.key().location().getPath() + " entries");
        }
    }

    /** The client's part: particle providers, model layers, entity renderers, item colours, client setup. */
    private static void client(IEventBus modBus, RegistryAccess registries) {
        Minecraft mc = Minecraft.getInstance();
        mc.setLevel(new ClientLevel(Level.OVERWORLD, registries));
        modBus.post(new RegisterParticleProvidersEvent(mc.particleEngine));
        Map<ModelLayerLocation, Supplier<LayerDefinition>> layers = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(layers));
        Map<EntityType<?>, EntityRendererProvider<?>> renderers = new HashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(renderers));
        Map<ModelLayerLocation, Supplier<net.minecraft.client.model.geom.ModelPart>> baked = new HashMap<>();
        layers.forEach((location, layer) -> baked.put(location, () -> layer.get().bakeRoot()));
        mc.getEntityRenderDispatcher().bake(renderers, new EntityRendererProvider.Context(baked));
        modBus.post(new RegisterColorHandlersEvent.Item(mc.getItemColors()));
        modBus.post(new FMLClientSetupEvent());
        System.out.println("[launcher] client setup done; " + layers.size() + " model layers, " + mc.getEntityRenderDispatcher().size() + " entity renderers, "
                + mc.particleEngine.countProviders() + " particle providers");
    }

    private static int count(Iterable<?> things) {
        int n = 0;
        for (Object ignored : things) n++;
        return n;
    }

    /** The classes beside the mod class (in its folder or jar) that are @EventBusSubscriber of this mod. */
    static List<Class<?>> subscribers(Class<?> modClass, String id) throws IOException, URISyntaxException {
        Path source = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        FileSystem jar = Files.isDirectory(source) ? null : FileSystems.newFileSystem(source);
        Path root = jar == null ? source : jar.getPath("/");
        List<Class<?>> out = new ArrayList<>();
        try (jar; Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                try {
                    Class<?> type = Class.forName(name, false, modClass.getClassLoader());
                    EventBusSubscriber sub = type.getAnnotation(EventBusSubscriber.class);
                    if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(id))) out.add(type);
                } catch (ClassNotFoundException | LinkageError skipped) {
                    // not loadable on this side
                }
            }
        }
        return out;
    }
}
