// Stand-in for Minecraft's StateDefinition (intermediary class_2689): the properties of a block's states.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2689<O, S> {
    private final O owner;
    private final List<class_2769<?>> properties;
    private final S any;

    private class_2689(O owner, List<class_2769<?>> properties, java.util.function.BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) {
        this.owner = owner;
        this.properties = properties;
        Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (class_2769<?> p : properties) values.put(p, p.method_11898().iterator().next());
        any = factory.apply(owner, values);
    }
    public S method_11664() { return any; }

    /** Stand-in for StateDefinition.Builder. */
    public static class class_2690<O, S> {
        private final O owner;
        private final List<class_2769<?>> properties = new ArrayList<>();

        public class_2690(O owner) { this.owner = owner; }
        /**
         * A duplicate is skipped silently; Minecraft's builder throws on a duplicate property
         * name.
         */
        public class_2690<O, S> method_11667(class_2769<?>... ps) { for (class_2769<?> p : ps) if (!properties.contains(p)) properties.add(p); return this; }
        public class_2689<O, S> create(java.util.function.BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) { return new class_2689<>(owner, properties, factory); }
    }
}
