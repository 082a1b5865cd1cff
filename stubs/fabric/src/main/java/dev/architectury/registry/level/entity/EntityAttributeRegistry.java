// Stand-in for Architectury's EntityAttributeRegistry: hands each living entity type's default attributes to Minecraft's defaults.
package dev.architectury.registry.level.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;
import net.minecraft.class_5135;

import java.util.function.Supplier;

public final class EntityAttributeRegistry {
    private EntityAttributeRegistry() {}

    public static void register(Supplier<? extends class_1299<? extends class_1309>> type, Supplier<class_5132.class_5133> attributes) {
        class_5135.put(type.get(), attributes.get().method_26866());
    }
}
