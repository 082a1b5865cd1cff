// Stand-in for Architectury's ItemPropertiesRegistry: named model properties computed per item stack.
package dev.architectury.registry.item;

import net.minecraft.class_1792;
import net.minecraft.class_1935;
import net.minecraft.class_2960;
import net.minecraft.class_6395;

import java.util.HashMap;
import java.util.Map;

public final class ItemPropertiesRegistry {
    private static final Map<class_1792, Map<class_2960, class_6395>> PROPERTIES = new HashMap<>();

    private ItemPropertiesRegistry() {}

    public static class_6395 register(class_1935 item, class_2960 name, class_6395 property) {
        PROPERTIES.computeIfAbsent(item.method_8389(), key -> new HashMap<>()).put(name, property);
        return property;
    }

    /** The property an item registered under a name, or null. */
    public static class_6395 get(class_1792 item, class_2960 name) {
        return PROPERTIES.getOrDefault(item, Map.of()).get(name);
    }
}
