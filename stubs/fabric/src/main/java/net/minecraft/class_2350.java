// Stand-in for Minecraft's Direction (intermediary class_2350).
package net.minecraft;

public enum class_2350 {
    field_11033(0, -1, 0), field_11036(0, 1, 0), field_11043(0, 0, -1), field_11035(0, 0, 1), field_11039(-1, 0, 0), field_11034(1, 0, 0);

    private final class_2382 normal;

    class_2350(int x, int y, int z) { normal = new class_2382(x, y, z); }
    public int method_10148() { return normal.method_10263(); }
    public int method_10164() { return normal.method_10264(); }
    public int method_10165() { return normal.method_10260(); }
    public class_2382 method_10163() { return normal; }
    public class_2350 method_10153() { return values()[ordinal() ^ 1]; }
    public class_2351 method_10166() { return method_10148() != 0 ? class_2351.field_11048 : method_10164() != 0 ? class_2351.field_11052 : class_2351.field_11051; }
    /**
     * Up and down come back unchanged here, while Minecraft's clockwise turn throws
     * IllegalStateException for a vertical face.
     */
    public class_2350 method_10170() { return switch (this) { case field_11043 -> field_11034; case field_11034 -> field_11035; case field_11035 -> field_11039; case field_11039 -> field_11043; default -> this; }; }
    public static class_2350 method_10150(double yaw) { return new class_2350[]{field_11035, field_11039, field_11043, field_11034}[Math.floorMod((int) Math.floor(yaw / 90.0 + 0.5), 4)]; }

    /** Stand-in for Direction.Axis. */
    public enum class_2351 {
        field_11048, field_11052, field_11051;
        public boolean method_10179() { return this != field_11052; }
    }
}
