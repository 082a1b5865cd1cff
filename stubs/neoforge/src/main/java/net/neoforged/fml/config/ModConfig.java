// Stand-in for FML's ModConfig: the config types, and a reader of the plain TOML a config file holds
// ("[section]" headers, "key = value" lines of booleans, numbers and quoted strings, "#" comments).
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public final class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }

    private ModConfig() {}

    /** Loads the spec from the file, or leaves it at its defaults when there is no file. */
    public static void load(ModConfigSpec spec, Path file) {
        Map<String, Object> settings = new HashMap<>();
        try {
            String section = "";
            for (String line : Files.exists(file) ? Files.readAllLines(file) : java.util.List.<String>of()) {
                line = line.strip();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.startsWith("[")) {
                    section = line.substring(1, line.indexOf(']')).strip() + ".";
                    continue;
                }
                int eq = line.indexOf('=');
                String raw = line.substring(eq + 1).strip();
                Object value = raw.equals("true") || raw.equals("false") ? Boolean.valueOf(raw)
                        : raw.startsWith("\"") ? raw.substring(1, raw.length() - 1) : Double.valueOf(raw);
                settings.put(section + line.substring(0, eq).strip(), value);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        spec.load(settings);
    }
}
