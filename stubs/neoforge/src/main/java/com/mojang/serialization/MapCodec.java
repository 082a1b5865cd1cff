// Stand-in for DataFixerUpper's MapCodec: reads and writes a value as fields of a compound.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.nbt.CompoundTag;

import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract void encode(A value, CompoundTag into);

    public abstract A decode(CompoundTag from);

    public Codec<A> codec() {
        return Codec.of(a -> {
            CompoundTag t = new CompoundTag();
            encode(a, t);
            return t;
        }, t -> decode(t instanceof CompoundTag c ? c : new CompoundTag()));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }
}
