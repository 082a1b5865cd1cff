// Stand-in for Minecraft's MinecraftServer (keeps its Mojang name in intermediary): holds its levels and players and ticks them.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import net.minecraft.class_161;
import net.minecraft.class_1937;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3312;
import net.minecraft.class_3324;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6862;

public class MinecraftServer {
    private final Map<class_5321<class_1937>, class_3218> levels = new LinkedHashMap<>();
    private final class_3324 playerList = new class_3324(this);
    private final class_3312 profileCache = new class_3312();
    private final class_2989 advancements = new class_2989();
    private int tickCount;
    private boolean running = true;

    /** A server with an overworld and the data on the classpath. */
    public MinecraftServer() {
        levels.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179));
        loadData();
    }

    /** Reads the tags and advancements of every data/ folder on the classpath, as the game loads its data packs. */
    private void loadData() {
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources("data"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException open) {}
                Path root = Path.of(uri);
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json"))::iterator) {
                        String[] part = root.relativize(file).toString().replace('\\', '/').replaceAll("\\.json$", "").split("/", 3);
                        // Only tags and advancements are read, and an advancement keeps just its
                        // id and criterion names; the game also loads recipes, loot tables and
                        // other data.
                        if (part.length < 3 || !part[1].equals("tags") && !part[1].equals("advancements")) continue;
                        JsonObject json;
                        try (Reader reader = Files.newBufferedReader(file)) { json = JsonParser.parseReader(reader).getAsJsonObject(); }
                        if (part[1].equals("tags")) class_6862.load(part[0], part[2], json);
                        else advancements.add(new class_161(new class_2960(part[0], part[2]), List.copyOf(json.getAsJsonObject("criteria").keySet())));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    public Iterable<class_3218> method_3738() { return levels.values(); }
    public class_3218 method_3847(class_5321<class_1937> key) { return levels.get(key); }
    public class_3218 method_30002() { return levels.get(class_1937.field_25179); }
    public void addLevel(class_3218 level) { levels.put(level.method_27983(), level); }
    public class_3324 method_3760() { return playerList; }
    public class_3312 method_3793() { return profileCache; }
    public class_2989 method_3851() { return advancements; }
    public int method_3780() { return tickCount; }
    /**
     * Ignores wait, which in the game also makes the caller wait for the server thread to end.
     */
    public void method_3747(boolean wait) { running = false; }

    /** One server tick: every level, in order. */
    public void method_3748(BooleanSupplier hasTimeLeft) {
        tickCount++;
        // The game's tick also handles connections, players and autosaves; here only the count and
        // the levels advance.
        for (class_3218 level : levels.values()) level.method_18765(hasTimeLeft);
    }
}
