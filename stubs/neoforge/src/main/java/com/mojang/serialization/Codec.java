// Stand-in for DataFixerUpper's Codec: turns a value into an NBT tag and back (the one data format here).
package com.mojang.serialization;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Codecs write a value straight to an NBT tag and read it back, and build fields, lists and mapped
 * types from these. DataFixerUpper's Codec goes through DynamicOps and reports failures as a
 * DataResult; here a failure throws IllegalArgumentException instead.
 */
public interface Codec<A> {
    Codec<Boolean> BOOL = of(b -> new NumericTag(Tag.TAG_BYTE, (byte) (b ? 1 : 0)), t -> number(t).intValue() != 0);
    Codec<Integer> INT = of(i -> new NumericTag(Tag.TAG_INT, i), t -> number(t).intValue());
    Codec<Long> LONG = of(l -> new NumericTag(Tag.TAG_LONG, l), t -> number(t).longValue());
    Codec<Float> FLOAT = of(f -> new NumericTag(Tag.TAG_FLOAT, f), t -> number(t).floatValue());
    Codec<Double> DOUBLE = of(d -> new NumericTag(Tag.TAG_DOUBLE, d), t -> number(t).doubleValue());
    Codec<String> STRING = of(StringTag::valueOf, t -> {
        if (t instanceof StringTag s) return s.value();
        throw new IllegalArgumentException("Not a string: " + t);
    });

    Tag write(A value);

    /** Reads a value back; throws IllegalArgumentException when the data doesn't fit. */
    A read(Tag data);

    private static Number number(Tag t) {
        if (t instanceof NumericTag n) return n.getAsNumber();
        throw new IllegalArgumentException("Not a number: " + t);
    }

    static <A> Codec<A> of(Function<A, Tag> encoder, Function<Tag, A> decoder) {
        return new Codec<>() {
            public Tag write(A value) { return encoder.apply(value); }
            public A read(Tag data) { return decoder.apply(data); }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public void encode(A value, net.minecraft.nbt.CompoundTag into) { into.put(name, self.write(value)); }
            public A decode(net.minecraft.nbt.CompoundTag from) {
                if (!from.contains(name)) throw new IllegalArgumentException("No key " + name + " in " + from);
                return self.read(from.get(name));
            }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(b -> write(from.apply(b)), t -> to.apply(read(t)));
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            ListTag t = new ListTag();
            for (A a : list) t.add(write(a));
            return t;
        }, t -> {
            List<A> out = new ArrayList<>();
            // A tag that is not a list reads as an empty list here, where DataFixerUpper reports
            // an error.
            if (t instanceof ListTag l) for (Tag e : l) out.add(read(e));
            return out;
        });
    }
}
