// Stand-in for Minecraft's ChunkPos (intermediary class_1923).
package net.minecraft;

public class class_1923 {
    public final int field_9181, field_9180;

    public class_1923(int x, int z) { field_9181 = x; field_9180 = z; }
    /**
     * Shifting right by 4 floors, so block x = -1 gives chunk -1.
     */
    public class_1923(class_2338 pos) { this(pos.method_10263() >> 4, pos.method_10260() >> 4); }
    @Override public boolean equals(Object o) { return o instanceof class_1923 c && c.field_9181 == field_9181 && c.field_9180 == field_9180; }
    /**
     * Minecraft's ChunkPos uses a different mixing hash; equal positions still hash equally here.
     */
    @Override public int hashCode() { return 31 * field_9181 + field_9180; }
}
