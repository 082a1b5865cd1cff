// Stand-in for Minecraft's Registry (intermediary class_2378): entries by id, both ways.
package net.minecraft;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

public interface class_2378<T> extends Iterable<T> {
    class_5321<? extends class_2378<T>> method_30517();
    class_2960 method_10221(T value);
    T method_10223(class_2960 id);
    Optional<T> method_17966(class_2960 id);
    boolean method_10250(class_2960 id);
    Set<class_2960> method_10235();
    Set<Map.Entry<class_5321<T>, T>> method_29722();
    /** Adds an entry under an id; ids are unique. */
    T register(class_2960 id, T value);

    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) { registry.register(id, value); return value; }
}
