// Stand-in for Minecraft's Cat (intermediary class_1451).
package net.minecraft;

public class class_1451 extends class_1321 {
    public class_1451(class_1299<? extends class_1451> type, class_1937 level) { super(type, level); }
    /**
     * The child is not tamed to the parent's owner, unlike Minecraft.
     */
    @Override public class_1296 method_5613(class_3218 level, class_1296 partner) { return (class_1296) method_5864().method_5883(level); }
}
