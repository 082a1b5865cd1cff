// Stand-in for DataFixerUpper's RecordCodecBuilder: a record codec from fields with getters and a constructor.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.nbt.CompoundTag;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Builds a record codec by pairing each field codec with its getter. Encode writes every field
 * into one compound in group order. Decode reads the fields into an array in that same order and
 * hands it to the constructor lambda. DataFixerUpper groups up to sixteen fields and gathers
 * errors in a DataResult; this stub takes at most eight fields and stops at the first field that
 * throws.
 */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, Built<O>> builder) {
        Built<O> built = builder.apply(new Instance<>());
        return new MapCodec<>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            public void encode(O value, CompoundTag into) {
                for (RecordCodecBuilder f : built.fields) f.field.encode(f.getter.apply(value), into);
            }

            public O decode(CompoundTag from) {
                Object[] args = new Object[built.fields.size()];
                for (int i = 0; i < args.length; i++) args[i] = built.fields.get(i).field.decode(from);
                return built.constructor.apply(args);
            }
        };
    }

    public static <O> Codec<O> create(Function<Instance<O>, Built<O>> builder) { return mapCodec(builder).codec(); }

    /** The fields and the constructor of one record. */
    public static final class Built<O> {
        final List<RecordCodecBuilder<O, ?>> fields;
        final Function<Object[], O> constructor;

        Built(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
            this.fields = fields;
            this.constructor = constructor;
        }
    }

    public static final class Instance<O> {
        public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) { return new P1<>(a); }
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return new P2<>(a, b); }
        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) { return new P3<>(a, b, c); }
        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) { return new P4<>(a, b, c, d); }
        public <A, B, C, D, E> P5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) { return new P5<>(a, b, c, d, e); }
        public <A, B, C, D, E, G> P6<O, A, B, C, D, E, G> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g) { return new P6<>(a, b, c, d, e, g); }
        public <A, B, C, D, E, G, H> P7<O, A, B, C, D, E, G, H> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h) { return new P7<>(a, b, c, d, e, g, h); }
        public <A, B, C, D, E, G, H, I> P8<O, A, B, C, D, E, G, H, I> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i) { return new P8<>(a, b, c, d, e, g, h, i); }
    }

    public interface F3<A, B, C, R> { R apply(A a, B b, C c); }
    public interface F4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }
    public interface F5<A, B, C, D, E, R> { R apply(A a, B b, C c, D d, E e); }
    public interface F6<A, B, C, D, E, G, R> { R apply(A a, B b, C c, D d, E e, G g); }
    public interface F7<A, B, C, D, E, G, H, R> { R apply(A a, B b, C c, D d, E e, G g, H h); }
    public interface F8<A, B, C, D, E, G, H, I, R> { R apply(A a, B b, C c, D d, E e, G g, H h, I i); }

    @SuppressWarnings("unchecked")
    private static <T> T arg(Object[] args, int i) { return (T) args[i]; }

    /**
     * The Instance argument is ignored here; in DataFixerUpper it is the applicative that combines
     * the fields.
     */
    public record P1<O, A>(RecordCodecBuilder<O, A> a) {
        public Built<O> apply(Instance<O> i, Function<A, O> f) { return new Built<>(List.of(a), x -> f.apply(arg(x, 0))); }
    }

    public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        public Built<O> apply(Instance<O> i, BiFunction<A, B, O> f) { return new Built<>(List.of(a, b), x -> f.apply(arg(x, 0), arg(x, 1))); }
    }

    public record P3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
        public Built<O> apply(Instance<O> i, F3<A, B, C, O> f) { return new Built<>(List.of(a, b, c), x -> f.apply(arg(x, 0), arg(x, 1), arg(x, 2))); }
    }

    public record P4<O, A, B, C, D>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
        public Built<O> apply(Instance<O> i, F4<A, B, C, D, O> f) { return new Built<>(List.of(a, b, c, d), x -> f.apply(arg(x, 0), arg(x, 1), arg(x, 2), arg(x, 3))); }
    }

    public record P5<O, A, B, C, D, E>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
        public Built<O> apply(Instance<O> i, F5<A, B, C, D, E, O> f) { return new Built<>(List.of(a, b, c, d, e), x -> f.apply(arg(x, 0), arg(x, 1), arg(x, 2), arg(x, 3), arg(x, 4))); }
    }

    public record P6<O, A, B, C, D, E, G>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g) {
        public Built<O> apply(Instance<O> i, F6<A, B, C, D, E, G, O> f) { return new Built<>(List.of(a, b, c, d, e, g), x -> f.apply(arg(x, 0), arg(x, 1), arg(x, 2), arg(x, 3), arg(x, 4), arg(x, 5))); }
    }

    public record P7<O, A, B, C, D, E, G, H>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h) {
        public Built<O> apply(Instance<O> i, F7<A, B, C, D, E, G, H, O> f) { return new Built<>(List.of(a, b, c, d, e, g, h), x -> f.apply(arg(x, 0), arg(x, 1), arg(x, 2), arg(x, 3), arg(x, 4), arg(x, 5), arg(x, 6))); }
    }

    public record P8<O, A, B, C, D, E, G, H, I>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i8) {
        public Built<O> apply(Instance<O> i, F8<A, B, C, D, E, G, H, I, O> f) { return new Built<>(List.of(a, b, c, d, e, g, h, i8), x -> f.apply(arg(x, 0), arg(x, 1), arg(x, 2), arg(x, 3), arg(x, 4), arg(x, 5), arg(x, 6), arg(x, 7))); }
    }
}
