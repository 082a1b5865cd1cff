// Stand-in for Minecraft's numeric NBT tags (byte, short, int, long, float, double) in one class.
package net.minecraft.nbt;

public final class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    public NumericTag(byte id, Number value) { this.id = id; this.value = value; }

    public byte getId() { return id; }
    public Tag copy() { return this; }
    public Number getAsNumber() { return value; }
    /**
     * Floats and doubles truncate toward zero here (-1.5 gives -1); Minecraft floors them (-2).
     */
    public int getAsInt() { return value.intValue(); }
    public float getAsFloat() { return value.floatValue(); }
    public double getAsDouble() { return value.doubleValue(); }

    @Override
    public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }
    @Override
    public int hashCode() { return value.hashCode(); }
    @Override
    public String toString() {
        return switch (id) { case TAG_BYTE -> value + "b"; case TAG_SHORT -> value + "s"; case TAG_LONG -> value + "L"; case TAG_FLOAT -> value + "f"; case TAG_DOUBLE -> value + "d"; default -> value.toString(); };
    }
}
