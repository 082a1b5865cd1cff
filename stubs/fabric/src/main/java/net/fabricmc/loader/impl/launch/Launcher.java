// Stand-in for Fabric loader's launch: reads every fabric.mod.json on the classpath and runs the
// `main` then the `client` entrypoints (a Kotlin object entrypoint is its INSTANCE field).
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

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
        return mods;
    }

    private static List<Object> entrypoints(ClassLoader loader, JsonObject mod, String kind) throws Exception {
        List<Object> out = new ArrayList<>();
        JsonObject points = mod.getAsJsonObject("entrypoints");
        if (points == null || !points.has(kind)) return out;
        for (JsonElement element : points.getAsJsonArray(kind)) {
            String name = element.isJsonObject() ? element.getAsJsonObject().get("value").getAsString() : element.getAsString();
            Class<?> type = Class.forName(name, true, loader);
            Object instance;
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
