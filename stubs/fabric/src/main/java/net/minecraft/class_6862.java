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

    /** Adds the entries a tag file lists to tag {@code namespace:name} of the registry its folder names ("items/hand/ring" is item tag hand/ring). */
    public static void load(String namespace, String path, com.google.gson.JsonObject json) {
        String folder = path.substring(0, path.indexOf('/'));
        class_2378<?> registry = class_2370.BY_PATH.getOrDefault(folder, class_2370.BY_PATH.get(folder.replaceAll("s$", "")));
        if (registry == null) return;
        Set<Object> members = new class_6862<>(registry.method_30517(), new class_2960(namespace, path.substring(folder.length() + 1))).members();
        for (com.google.gson.JsonElement id : json.getAsJsonArray("values")) registry.method_17966(new class_2960(id.getAsString())).ifPresent(members::add);
    }
}
