// Stand-in for Minecraft's DimensionDataStorage (intermediary class_26): saved data by name, kept as NBT between loads.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class class_26 {
    private final Map<String, class_18> cache = new HashMap<>();
    private final Map<String, class_2487> saved = new HashMap<>();

    /** The cached data, else the data loaded from its saved tag, else new data. */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> saved.containsKey(n) ? load.apply(saved.get(n)) : create.get());
    }
    /** Writes every dirty entry to its saved tag. */
    public void method_125() {
        cache.forEach((name, data) -> {
            if (!data.method_79()) return;
            saved.put(name, data.method_75(new class_2487()));
            data.method_78(false);
        });
    }
    /** Forgets the loaded objects, keeping what was saved (as a restart would). */
    public void unload() { cache.clear(); }
}
