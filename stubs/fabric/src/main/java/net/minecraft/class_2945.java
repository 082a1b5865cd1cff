// Stand-in for Minecraft's SynchedEntityData (intermediary class_2945): an entity's keyed values.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class class_2945 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Map<Integer, Object> values = new HashMap<>();

    /**
     * The owner is ignored and one counter serves all classes; Minecraft numbers ids per entity
     * class hierarchy.
     */
    public static <T> class_2940<T> method_12791(Class<? extends class_1297> owner, class_2941<T> serializer) { return new class_2940<>(NEXT_ID.getAndIncrement(), serializer); }
    public <T> void method_12784(class_2940<T> key, T value) {
        if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id());
        values.put(key.id(), value);
    }
    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data key " + key.id());
        return (T) values.get(key.id());
    }
    public <T> void method_12778(class_2940<T> key, T value) { method_12789(key); values.put(key.id(), value); }
}
