// Stand-in for Minecraft's HolderLookup: access to registries by key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.Optional;

public interface HolderLookup {
    /**
     * No methods here, unlike Minecraft's, which looks up holders and tags.
     */
    interface RegistryLookup<T> {
    }

    interface Provider {
        <T> Optional<? extends Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);

        default <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            return this.<T>lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry " + key));
        }
    }
}
