// Stand-in for Architectury's KeyMappingRegistry: the mod's key mappings, added to the client's controls.
package dev.architectury.registry.client.keymappings;

import net.minecraft.class_304;

import java.util.ArrayList;
import java.util.List;

public final class KeyMappingRegistry {
    private static final List<class_304> MAPPINGS = new ArrayList<>();

    private KeyMappingRegistry() {}

    public static void register(class_304 mapping) {
        MAPPINGS.add(mapping);
    }

    /** Every key mapping registered so far. */
    public static List<class_304> all() {
        return List.copyOf(MAPPINGS);
    }
}
