// Stand-in for Minecraft's TagKey: a named set of registry entries, filled by whoever declares it.
package net.minecraft.tags;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.HashSet;
import java.util.Set;

public final class TagKey<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    private final Set<ResourceKey<T>> members = new HashSet<>();

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new TagKey<>(registry, location); }

    /**
     * Stub addition: Minecraft's TagKey holds no members, and Holder.is checks the tags bound from
     * loaded data.
     */
    @SafeVarargs
    public final TagKey<T> with(ResourceKey<T>... keys) { members.addAll(Set.of(keys)); return this; }

    public boolean contains(Holder<T> holder) { return holder.unwrapKey().map(members::contains).orElse(false); }
    public ResourceLocation location() { return location; }
    public ResourceKey<? extends Registry<T>> registry() { return registry; }
}
