// Stand-in for Minecraft's BlockStateProperties (intermediary class_2741).
package net.minecraft;

public final class class_2741 {
    private class_2741() {}
    public static final class_2753 field_12525 = class_2753.method_35305("facing");
    public static final class_2753 field_12481 = class_2753.method_11844("facing", class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034);
}
