// Stand-in for Minecraft's Vec3i (intermediary class_2382): an integer 3D vector.
package net.minecraft;

public class class_2382 implements Comparable<class_2382> {
    protected int x, y, z;

    public class_2382(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }
    public boolean method_19769(class_243 p, double d) { double dx = x + 0.5 - p.field_1352, dy = y + 0.5 - p.field_1351, dz = z + 0.5 - p.field_1350; return dx * dx + dy * dy + dz * dz < d * d; }
    @Override public boolean equals(Object o) { return o instanceof class_2382 v && v.x == x && v.y == y && v.z == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public int compareTo(class_2382 o) { return y != o.y ? Integer.compare(y, o.y) : z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x); }
    /**
     * Prints [x, y, z] in this stub, unlike Minecraft, whose Vec3i.toString gives named fields, as
     * Vec3i{x=1, y=2, z=3}.
     */
    @Override public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}
