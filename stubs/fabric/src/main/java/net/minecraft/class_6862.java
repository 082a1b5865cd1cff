// Stand-in for Minecraft's TagKey (intermediary class_6862): a named set of registry entries.
package net.minecraft;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public record class_6862<T>(class_5321<? extends class_2378<T>> registry, class_2960 location) {
    /** The members of every tag, by tag; filled by whoever registers or loads tags. */
    private static final java.util.Map<class_6862<?>, Set<Object>> MEMBERS = new ConcurrentHashMap<>();

    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) { return new class_6862<>(registry, id); }
    public Set<Object> members() { return MEMBERS.computeIfAbsent(this, k -> ConcurrentHashMap.newKeySet()); }
    public boolean contains(Object value) { return members().contains(value); }
}
