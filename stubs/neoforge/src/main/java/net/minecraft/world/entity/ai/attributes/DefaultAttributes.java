// Stand-in for Minecraft's DefaultAttributes: the attribute suppliers per entity type (NeoForge's creation event fills them).
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import java.util.HashMap;
import java.util.Map;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private static final AttributeSupplier LIVING = LivingEntity.createLivingAttributes().build();

    private DefaultAttributes() {}

    /**
     * Unknown types get basic living attributes here; Minecraft returns null for them.
     */
    public static AttributeSupplier getSupplier(EntityType<?> type) { return SUPPLIERS.getOrDefault(type, LIVING); }
    public static boolean hasSupplier(EntityType<?> type) { return SUPPLIERS.containsKey(type); }
    public static void put(EntityType<?> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
