// Stand-in for Minecraft's MappedRegistry: the one Registry implementation, backed by maps.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public ResourceKey<? extends Registry<T>> key() { return key; }
    public ResourceLocation getKey(T value) { Holder.Reference<T> h = byValue.get(value); return h == null ? null : h.key().location(); }
    public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }
    public T get(ResourceLocation id) { Holder.Reference<T> h = byId.get(id); return h == null || !h.isBound() ? null : h.value(); }
    public T get(ResourceKey<T> k) { return get(k.location()); }

    /**
     * This stub has no frozen state or duplicate-value check, so it can register at any time. A
     * value registered under two ids maps back only to the later id. Minecraft's registry refuses
     * writes once frozen.
     */
    public Holder.Reference<T> register(ResourceKey<T> k, T value) {
        if (byId.containsKey(k.location()) && byId.get(k.location()).isBound()) throw new IllegalStateException("Duplicate id " + k.location() + " in " + key.location());
        Holder.Reference<T> h = byId.computeIfAbsent(k.location(), id -> new Holder.Reference<>(k, null));
        h.bindValue(value);
        byValue.put(value, h);
        return h;
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) { return Optional.ofNullable(byId.get(k.location())).filter(Holder.Reference::isBound); }
    public Stream<Holder.Reference<T>> holders() { return byId.values().stream().filter(Holder.Reference::isBound); }
    public Set<ResourceLocation> keySet() { return byId.keySet(); }
    public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> h = byValue.get(value); return h != null ? h : Holder.direct(value); }
    public Iterator<T> iterator() { return holders().map(Holder.Reference::value).iterator(); }
    public int size() { return byId.size(); }
}
