// Stand-in for Architectury's RenderTypeRegistry: the render type each block is drawn with.
package dev.architectury.registry.client.rendering;

import net.minecraft.class_1921;
import net.minecraft.class_2248;

import java.util.HashMap;
import java.util.Map;

public final class RenderTypeRegistry {
    private static final Map<class_2248, class_1921> BLOCKS = new HashMap<>();

    private RenderTypeRegistry() {}

    public static void register(class_1921 type, class_2248... blocks) {
        for (class_2248 block : blocks) BLOCKS.put(block, type);
    }

    /** The render type registered for a block, or null for the default. */
    public static class_1921 get(class_2248 block) {
        return BLOCKS.get(block);
    }
}
