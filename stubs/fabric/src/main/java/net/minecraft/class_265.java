// Stand-in for Minecraft's VoxelShape (intermediary class_265): a block's shape as one box, or empty.
package net.minecraft;

public class class_265 {
    public static final class_265 EMPTY = new class_265(null);
    public static final class_265 BLOCK = new class_265(new class_238(0, 0, 0, 1, 1, 1));
    private final class_238 box;

    public class_265(class_238 box) { this.box = box; }
    public boolean method_1110() { return box == null; }
    public class_238 method_1107() { if (box == null) throw new UnsupportedOperationException("No bounds for empty shape."); return box; }
    public double method_1105(class_2350.class_2351 axis) {
        if (box == null) return Double.NEGATIVE_INFINITY;
        return switch (axis) { case field_11048 -> box.field_1320; case field_11052 -> box.field_1325; case field_11051 -> box.field_1324; };
    }
}
