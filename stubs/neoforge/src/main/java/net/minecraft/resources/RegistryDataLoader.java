// Stand-in for Minecraft's RegistryDataLoader: fills a world's data-driven registries (damage types,
// enchantments) from the data/<namespace>/<registry>/*.json files on the classpath.
package net.minecraft.resources;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.enchantment.Enchantment;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

public final class RegistryDataLoader {
    private RegistryDataLoader() {}

    public static void load(RegistryAccess access) {
        // Only message_id and exhaustion (default 0) are read; Minecraft's codec requires
        // exhaustion and scaling.
        load(access.registryOrThrow(Registries.DAMAGE_TYPE), "damage_type",
                json -> new DamageType(json.get("message_id").getAsString(), json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0.0F));
        // Only max_level and a translatable description are read; Minecraft reads more fields and
        // accepts a plain-text description.
        load(access.registryOrThrow(Registries.ENCHANTMENT), "enchantment",
                json -> new Enchantment(Component.translatable(json.getAsJsonObject("description").get("translate").getAsString()), json.get("max_level").getAsInt()));
    }

    private static <T> void load(Registry<T> registry, String folder, Function<JsonObject, T> reader) {
        try {
            Enumeration<URL> roots = RegistryDataLoader.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URI uri = roots.nextElement().toURI();
                Path data;
                if (uri.getScheme().equals("jar")) {
                    FileSystem jar;
                    try {
                        jar = FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException e) {
                        jar = FileSystems.getFileSystem(uri);
                    }
                    data = jar.getPath("data");
                } else {
                    data = Path.of(uri);
                }
                try (Stream<Path> namespaces = Files.list(data)) {
                    for (Path namespace : (Iterable<Path>) namespaces::iterator) {
                        Path dir = namespace.resolve(folder);
                        if (!Files.isDirectory(dir)) continue;
                        try (Stream<Path> files = Files.list(dir)) {
                            // Only files directly in the folder are read; Minecraft also reads
                            // subfolders, giving ids like sub/name.
                            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json"))::iterator) {
                                String name = file.getFileName().toString().replaceAll("\\.json$", "");
                                try (Reader in = Files.newBufferedReader(file)) {
                                    Registry.register(registry, ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString().replace("/", ""), name),
                                            reader.apply(JsonParser.parseReader(in).getAsJsonObject()));
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("cannot read the data files", e);
        }
    }
}
