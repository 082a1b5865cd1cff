// Stand-in for Minecraft's BlockState (intermediary class_2680): a block with values for its properties.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    public class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) { this.block = block; this.values = values; }

    public class_2248 method_26204() { return block; }
    public boolean method_27852(class_2248 b) { return block == b; }
    public boolean method_26164(class_6862<class_2248> tag) { return tag.contains(block); }
    public boolean method_26215() { return block.isAir(); }
    /**
     * Always the empty fluid here; Minecraft returns the state's own fluid, such as water for a
     * waterlogged state.
     */
    public class_3610 method_26227() { return class_3610.EMPTY; }
    public boolean method_28498(class_2769<?> p) { return values.containsKey(p); }
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> p) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        return (T) values.get(p);
    }
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> p, V v) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        if (!p.method_11898().contains(v)) throw new IllegalArgumentException("Cannot set property " + p + " to " + v);
        if (v.equals(values.get(p))) return this;
        // Each change makes a new object; Minecraft hands out prebuilt states, so equal states
        // there are the same object, while here only equals matches them.
        Map<class_2769<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(p, v);
        return new class_2680(block, next);
    }
    public class_2680 method_26186(class_2470 r) { return block.method_9598(this, r); }
    public class_265 method_26218(class_1922 level, class_2338 pos) { return block.method_9530(this, level, pos, class_3726.method_16194()); }
    public class_265 method_26220(class_1922 level, class_2338 pos) { return block.method_9549(this, level, pos, class_3726.method_16194()); }
    public float method_26214(class_1922 level, class_2338 pos) { return block.properties().destroyTime; }
    /** How much of the block [player] breaks a tick. */
    public float method_26165(class_1657 player, class_1922 level, class_2338 pos) {
        float hardness = method_26214(level, pos);
        // Always divides by 30; Minecraft divides by 100 when the player lacks the right tool for
        // drops.
        return hardness < 0 ? 0 : player.method_7351(this) / hardness / 30f;
    }
    public boolean method_26184(class_4538 level, class_2338 pos) { return block.method_9558(this, level, pos); }
    public boolean method_26206(class_1922 level, class_2338 pos, class_2350 face) { return method_26216(level, pos); }
    /** A full solid cube. */
    public boolean method_26216(class_1922 level, class_2338 pos) {
        class_265 s = method_26220(level, pos);
        return !s.method_1110() && s.method_1107().method_17939() >= 1 && s.method_1107().method_17940() >= 1 && s.method_1107().method_17941() >= 1;
    }
    @Override public boolean equals(Object o) { return o instanceof class_2680 s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return 31 * block.hashCode() + values.hashCode(); }
    @Override public String toString() { return "Block{" + block + "}" + values; }
}
