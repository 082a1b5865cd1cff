// Stand-in for Architectury's EntityRendererRegistry: the renderer provider of each entity type.
package dev.architectury.registry.client.level.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class EntityRendererRegistry {
    private static final Map<class_1299<?>, class_5617<?>> PROVIDERS = new HashMap<>();

    private EntityRendererRegistry() {}

    public static <T extends class_1297> void register(Supplier<? extends class_1299<? extends T>> type, class_5617<T> provider) {
        PROVIDERS.put(type.get(), provider);
    }

    /** The provider registered for an entity type, or null. */
    public static class_5617<?> get(class_1299<?> type) {
        return PROVIDERS.get(type);
    }
}
