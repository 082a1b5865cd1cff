// Stand-in for Architectury's ColorHandlerRegistry: the tint function of each item.
package dev.architectury.registry.client.rendering;

import net.minecraft.class_1792;
import net.minecraft.class_1935;
import net.minecraft.class_326;

import java.util.HashMap;
import java.util.Map;

public final class ColorHandlerRegistry {
    private static final Map<class_1792, class_326> ITEMS = new HashMap<>();

    private ColorHandlerRegistry() {}

    public static void registerItemColors(class_326 color, class_1935... items) {
        // The colors are only kept here, unread, unlike Architectury, which passes them to the
        // game's item colors.
        for (class_1935 item : items) ITEMS.put(item.method_8389(), color);
    }
}
