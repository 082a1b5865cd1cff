// Stand-in for Minecraft's TagsProvider (intermediary class_2474): builds tag contents from addTags.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public abstract class class_2474<T> {
    protected final class_7784 output;
    protected final class_5321<? extends class_2378<T>> registryKey;
    private final CompletableFuture<class_7225.class_7874> lookup;
    protected final Map<class_6862<T>, Set<class_5321<T>>> builders = new LinkedHashMap<>();

    protected class_2474(class_7784 output, class_5321<? extends class_2378<T>> registryKey, CompletableFuture<class_7225.class_7874> lookup) {
        this.output = output; this.registryKey = registryKey; this.lookup = lookup;
    }
    protected abstract void method_10514(class_7225.class_7874 provider);
    /**
     * Each tag's entries live in a set, so adding the same key twice keeps one entry, where
     * Minecraft's tag builder keeps a list. Nothing is ever written to output.
     */
    protected class_5124<T> method_10512(class_6862<T> tag) { return new class_5124<>(builders.computeIfAbsent(tag, t -> new LinkedHashSet<>())); }
    /** Runs addTags and returns each tag's entries. */
    public Map<class_6862<T>, Set<class_5321<T>>> build() { method_10514(lookup.join()); return builders; }

    /** Stand-in for TagsProvider.TagAppender. */
    public static class class_5124<T> {
        private final Set<class_5321<T>> entries;
        class_5124(Set<class_5321<T>> entries) { this.entries = entries; }
        public class_5124<T> method_46835(class_5321<T> key) { entries.add(key); return this; }
    }
}
