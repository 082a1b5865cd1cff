// Stand-in for NeoForge's DeferredHolder: a registry entry named now and bound when its registry fills.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Optional;
import java.util.function.Supplier;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) { return new DeferredHolder<>(key); }

    @SuppressWarnings("unchecked")
    public T get() {
        if (value == null) {
            // Looks the value up by key on each call until found, then caches it; NeoForge binds
            // to the registry's holder instead.
            Registry<R> registry = (Registry<R>) BuiltInRegistries.byKey(ResourceKey.createRegistryKey(key.registry()));
            if (registry != null) value = (T) registry.get(key);
            if (value == null) throw new NullPointerException("Trying to access unbound value: " + key);
        }
        return value;
    }

    void bind(T value) { this.value = value; }

    public R value() { return get(); }
    public boolean isBound() {
        try {
            return get() != null;
        } catch (NullPointerException unbound) {
            return false;
        }
    }
    public ResourceKey<R> getKey() { return key; }
    public ResourceLocation getId() { return key.location(); }
    public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
    /** The 1.20.1 (Forge RegistryObject) call shape that a part still uses: this holder, once bound. */
    public Optional<Holder<R>> getHolder() { return isBound() ? Optional.of(this) : Optional.empty(); }

    @Override
    public boolean equals(Object o) { return o instanceof Holder<?> h && h.unwrapKey().equals(Optional.of(key)); }
    @Override
    public int hashCode() { return key.hashCode(); }
    @Override
    public String toString() { return "DeferredHolder{" + key + "}"; }
}
