// Stand-in for Minecraft's SynchedEntityData: an entity's synced values by id; a change notifies the entity.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.Entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();
    private final Entity entity;
    private final Object[] values;
    private final EntityDataAccessor<?>[] keys;

    private SynchedEntityData(Entity entity, Object[] values, EntityDataAccessor<?>[] keys) {
        this.entity = entity;
        this.values = values;
        this.keys = keys;
    }

    /** A new accessor id for that class, after those of its superclasses. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            Integer n = ID_COUNTS.get(c);
            if (n != null) { id = n + 1; break; }
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big: " + id);
        ID_COUNTS.put(owner, id);
        return serializer.createAccessor(id);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) { return (T) values[key.id()]; }

    public <T> void set(EntityDataAccessor<T> key, T value) { set(key, value, false); }

    public <T> void set(EntityDataAccessor<T> key, T value, boolean force) {
        if (force || !Objects.equals(values[key.id()], value)) {
            values[key.id()] = value;
            entity.onSyncedDataUpdated(key);
        }
    }

    /** Every value, as the server sends them to a client that starts tracking the entity. */
    public List<DataValue<?>> getNonDefaultValues() {
        // Default values are included and the list is never null; Minecraft returns only changed
        // values, or null.
        List<DataValue<?>> out = new ArrayList<>();
        for (int i = 0; i < values.length; i++) if (keys[i] != null) out.add(value(keys[i], values[i]));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T> DataValue<T> value(EntityDataAccessor<T> key, Object value) { return new DataValue<>(key.id(), key.serializer(), (T) value); }

    /** Takes values received from the server, notifying the entity of each. */
    public void assignValues(List<DataValue<?>> received) {
        for (DataValue<?> v : received) {
            // Minecraft throws when the received serializer differs from the defined one; no check
            // here.
            values[v.id()] = v.value();
            entity.onSyncedDataUpdated(keys[v.id()]);
        }
    }

    /** One synced value as it travels to a client. */
    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
    }

    public static class Builder {
        private final Entity entity;
        private final Map<Integer, Object> values = new HashMap<>();
        private final Map<Integer, EntityDataAccessor<?>> keys = new HashMap<>();

        public Builder(Entity entity) { this.entity = entity; }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (values.put(key.id(), value) != null) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
            keys.put(key.id(), key);
            return this;
        }

        public SynchedEntityData build() {
            // Undefined ids below the highest stay null; Minecraft's build throws for them.
            Object[] out = new Object[values.keySet().stream().mapToInt(Integer::intValue).max().orElse(-1) + 1];
            EntityDataAccessor<?>[] outKeys = new EntityDataAccessor<?>[out.length];
            values.forEach((k, v) -> out[k] = v);
            keys.forEach((k, v) -> outKeys[k] = v);
            return new SynchedEntityData(entity, out, outKeys);
        }
    }
}
