// Stand-in for Architectury's EntityAttributeRegistry: the default attributes of each living entity type.
package dev.architectury.registry.level.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class EntityAttributeRegistry {
    private static final Map<class_1299<?>, class_5132> ATTRIBUTES = new HashMap<>();

    private EntityAttributeRegistry() {}

    public static void register(Supplier<? extends class_1299<? extends class_1309>> type, Supplier<class_5132.class_5133> attributes) {
        ATTRIBUTES.put(type.get(), attributes.get().method_26866());
    }

    /** The attributes registered for an entity type, or null. */
    public static class_5132 get(class_1299<?> type) {
        return ATTRIBUTES.get(type);
    }
}
