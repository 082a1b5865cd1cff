// Stand-in for Fabric loader's launch: reads every fabric.mod.json on the classpath and runs the
// `main` then the `client` entrypoints (a Kotlin object entrypoint is its INSTANCE field), then runs the
// stand-in server for a few ticks between Architectury's lifecycle and tick events. It prints what got registered, counted.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import at.petrak.hexcasting.xplat.IXplatAbstractions;
import dev.architectury.event.events.client.ClientPlayerEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import dev.architectury.networking.NetworkChannel;
import dev.architectury.registry.client.keymappings.KeyMappingRegistry;
import dev.architectury.registry.client.level.entity.EntityRendererRegistry;
import dev.architectury.registry.client.rendering.BlockEntityRendererRegistry;
import dev.architectury.registry.client.rendering.ColorHandlerRegistry;
import dev.architectury.registry.client.rendering.RenderTypeRegistry;
import dev.architectury.registry.item.ItemPropertiesRegistry;
import dev.architectury.registry.menu.MenuRegistry;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import mods.mixin.MixinAgent;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) throws Exception {
        launch();
    }

    /** Loads the mods and runs their entrypoints; returns the mod descriptors it read. */
    public static List<JsonObject> launch() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<JsonObject> mods = new ArrayList<>();
        Enumeration<URL> urls = loader.getResources("fabric.mod.json");
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                mods.add(mod);
                FabricLoader.getInstance().addMod(mod.get("id").getAsString());
                System.out.println("[launcher] found mod " + mod.get("id").getAsString());
            }
        }
        System.out.println("[launcher] applied " + MixinAgent.applyAll() + " mixins");
        for (JsonObject mod : mods) {
            for (Object entry : entrypoints(loader, mod, "main")) {
                System.out.println("[launcher] main entrypoint " + entry.getClass().getName());
                ((ModInitializer) entry).onInitialize();
            }
        }
        for (JsonObject mod : mods) {
            for (Object entry : entrypoints(loader, mod, "client")) {
                System.out.println("[launcher] client entrypoint " + entry.getClass().getName());
                ((ClientModInitializer) entry).onInitializeClient();
            }
        }
        List<class_2378<?>> registries = new ArrayList<>();
        for (Field field : class_7923.class.getFields()) {
            if (field.get(null) instanceof class_2378<?> registry) registries.add(registry);
        }
        registries.add(IXplatAbstractions.INSTANCE.getActionRegistry());
        for (class_2378<?> registry : registries) {
            Map<String, Integer> byMod = new TreeMap<>();
            for (class_2960 id : registry.method_10235()) byMod.merge(id.method_12836(), 1, Integer::sum);
            System.out.println("[launcher] registry " + registry.method_30517().method_29177() + ": " + registry.method_10235().size() + " entries " + byMod);
        }
        for (NetworkChannel channel : NetworkChannel.CHANNELS) System.out.println("[launcher] network channel: " + entries(channel) + " messages");
        for (Object holder : List.of(EntityRendererRegistry.class, BlockEntityRendererRegistry.class, MenuRegistry.class,
                RenderTypeRegistry.class, ColorHandlerRegistry.class, ItemPropertiesRegistry.class, KeyMappingRegistry.class,
                ParticleFactoryRegistry.getInstance())) {
            System.out.println("[launcher] client " + (holder instanceof Class<?> c ? c : holder.getClass()).getSimpleName() + ": " + entries(holder) + " entries");
        }
        for (Class<?> events : List.of(LifecycleEvent.class, TickEvent.class, EntityEvent.class, PlayerEvent.class, InteractionEvent.class,
                ClientTickEvent.class, ClientPlayerEvent.class, WorldRenderEvents.class)) {
            for (Field field : events.getFields()) {
                int listeners = entries(field.get(null));
                if (listeners > 0) System.out.println("[launcher] event " + events.getSimpleName() + "." + field.getName() + ": " + listeners + " listeners");
            }
        }
        MinecraftServer server = startServer();
        for (int i = 0; i < 20; i++) tickServer(server);
        System.out.println("[launcher] server ran " + server.method_3780() + " ticks");
        stopServer(server);
        return mods;
    }

    /** A stand-in server with its levels loaded, announced through the lifecycle events. */
    public static MinecraftServer startServer() {
        MinecraftServer server = new MinecraftServer();
        LifecycleEvent.SERVER_STARTING.invoker().stateChanged(server);
        for (class_3218 level : server.method_3738()) {
            LifecycleEvent.SERVER_LEVEL_LOAD.invoker().act(level);
            System.out.println("[launcher] level " + level.method_27983().method_29177() + " loaded");
        }
        LifecycleEvent.SERVER_STARTED.invoker().stateChanged(server);
        System.out.println("[launcher] server started");
        return server;
    }

    /** One server tick with its levels, between the pre and post tick events. */
    public static void tickServer(MinecraftServer server) {
        TickEvent.SERVER_PRE.invoker().tick(server);
        for (class_3218 level : server.method_3738()) TickEvent.SERVER_LEVEL_PRE.invoker().tick(level);
        server.method_3748(() -> true);
        for (class_3218 level : server.method_3738()) TickEvent.SERVER_LEVEL_POST.invoker().tick(level);
        TickEvent.SERVER_POST.invoker().tick(server);
    }

    public static void stopServer(MinecraftServer server) {
        LifecycleEvent.SERVER_STOPPING.invoker().stateChanged(server);
        server.method_3747(false);
        LifecycleEvent.SERVER_STOPPED.invoker().stateChanged(server);
        System.out.println("[launcher] server stopped");
    }

    /** What a stand-in registry or event holds: the summed sizes of its maps and lists (its static ones for a class). */
    private static int entries(Object holder) throws IllegalAccessException {
        boolean statics = holder instanceof Class<?>;
        int n = 0;
        for (Field field : (statics ? (Class<?>) holder : holder.getClass()).getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) != statics) continue;
            field.setAccessible(true);
            Object value = field.get(statics ? null : holder);
            if (value instanceof Map<?, ?> map) n += map.size();
            else if (value instanceof Collection<?> list) n += list.size();
        }
        return n;
    }

    private static List<Object> entrypoints(ClassLoader loader, JsonObject mod, String kind) throws Exception {
        List<Object> out = new ArrayList<>();
        JsonObject points = mod.getAsJsonObject("entrypoints");
        if (points == null || !points.has(kind)) return out;
        for (JsonElement element : points.getAsJsonArray(kind)) {
            // An object entry's adapter key is ignored and its value is taken as a bare class
            // name, unlike Fabric's default language adapter, which also resolves Class::field and
            // Class::method references; such a value makes Class.forName throw here.
            String name = element.isJsonObject() ? element.getAsJsonObject().get("value").getAsString() : element.getAsString();
            Class<?> type = Class.forName(name, true, loader);
            Object instance;
            // Any class with a public INSTANCE field is used through that field, whatever its
            // language; in Fabric only the Kotlin language adapter does that, and the default
            // adapter always calls the no-argument constructor.
            try {
                instance = type.getField("INSTANCE").get(null);
            } catch (NoSuchFieldException notObject) {
                instance = type.getDeclaredConstructor().newInstance();
            }
            out.add(instance);
        }
        return out;
    }
}
