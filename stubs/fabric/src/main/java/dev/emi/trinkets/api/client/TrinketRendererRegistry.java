// Stand-in for Trinkets' TrinketRendererRegistry: the renderer of each trinket item.
package dev.emi.trinkets.api.client;

import net.minecraft.class_1792;

import java.util.HashMap;
import java.util.Map;

public final class TrinketRendererRegistry {
    private static final Map<class_1792, TrinketRenderer> RENDERERS = new HashMap<>();

    private TrinketRendererRegistry() {}

    public static void registerRenderer(class_1792 item, TrinketRenderer renderer) {
        RENDERERS.put(item, renderer);
    }
}
