// Stand-in for Minecraft's EntityDataSerializers: the synced value kinds the mod uses.
package net.minecraft.network.syncher;

import net.minecraft.nbt.CompoundTag;

import java.util.Optional;
import java.util.UUID;

public final class EntityDataSerializers {
    /**
     * Each only copies values; Minecraft's serializers also carry a network codec.
     */
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>(v -> v);
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>(v -> v);
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>(v -> v);
    public static final EntityDataSerializer<String> STRING = new EntityDataSerializer<>(v -> v);
    public static final EntityDataSerializer<CompoundTag> COMPOUND_TAG = new EntityDataSerializer<>(CompoundTag::copy);

    private EntityDataSerializers() {}
}
