// Stand-in for Minecraft's MappedRegistry (intermediary class_2370): a registry backed by ordered maps.
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * This registry is never frozen, so it accepts new entries at any time, unlike Minecraft's, which
 * refuses registration once frozen.
 */
public class class_2370<T> implements class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> byValue = new IdentityHashMap<>();

    /** Every registry by its key's path (item, entity_type, action…), as the game's root registry holds them. */
    static final Map<String, class_2378<?>> BY_PATH = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * putIfAbsent keeps only the first registry built for a given key path in BY_PATH. A later one
     * with the same path still works, but BY_PATH does not list it.
     */
    public class_2370(class_5321<? extends class_2378<T>> key) { this.key = key; BY_PATH.putIfAbsent(key.method_29177().method_12832(), this); }

    @Override public class_5321<? extends class_2378<T>> method_30517() { return key; }
    @Override public class_2960 method_10221(T value) { return byValue.get(value); }
    @Override public T method_10223(class_2960 id) { return byId.get(id); }
    @Override public Optional<T> method_17966(class_2960 id) { return Optional.ofNullable(byId.get(id)); }
    @Override public boolean method_10250(class_2960 id) { return byId.containsKey(id); }
    @Override public Set<class_2960> method_10235() { return Collections.unmodifiableSet(byId.keySet()); }
    @Override public Set<Map.Entry<class_5321<T>, T>> method_29722() {
        Set<Map.Entry<class_5321<T>, T>> out = new LinkedHashSet<>();
        byId.forEach((id, v) -> out.add(Map.entry(class_5321.method_29179(key, id), v)));
        return out;
    }
    @Override public T register(class_2960 id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.method_29177());
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }
    @Override public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }
}
