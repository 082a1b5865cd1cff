// Stand-in for Minecraft's IntArrayTag (UUIDs are stored as four ints).
package net.minecraft.nbt;

import java.util.Arrays;

public record IntArrayTag(int[] value) implements Tag {
    public byte getId() { return TAG_INT_ARRAY; }
    public Tag copy() { return new IntArrayTag(value.clone()); }
    @Override
    public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.value, value); }
    @Override
    public int hashCode() { return Arrays.hashCode(value); }
    @Override
    public String toString() { return "[I;" + String.join(",", Arrays.stream(value).mapToObj(Integer::toString).toList()) + "]"; }
}
