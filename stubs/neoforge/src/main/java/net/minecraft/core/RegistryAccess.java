// Stand-in for Minecraft's RegistryAccess: the registries of a world, built-in and data-driven.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Registry<?>> data = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> Optional<? extends Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> builtIn = BuiltInRegistries.byKey(key);
        if (builtIn != null) return Optional.of((Registry<T>) builtIn);
        // An unknown key gets a new empty registry instead of an empty Optional, so lookupOrThrow
        // never throws here. Minecraft's RegistryAccess reports a missing registry.
        return Optional.of((Registry<T>) data.computeIfAbsent(key, k -> new MappedRegistry<>((ResourceKey<Registry<T>>) k)));
    }

    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) { return lookupOrThrow(key); }
    public <T> Optional<Registry<T>> registry(ResourceKey<? extends Registry<? extends T>> key) { return Optional.of(lookupOrThrow(key)); }
}
