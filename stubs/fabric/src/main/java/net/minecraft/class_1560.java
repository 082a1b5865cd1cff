// Stand-in for Minecraft's EnderMan (intermediary class_1560).
package net.minecraft;

public class class_1560 extends class_1588 {
    public class_1560(class_1299<? extends class_1560> type, class_1937 level) { super(type, level); }
    /**
     * Always succeeds here, unlike Minecraft's teleport, which can fail.
     */
    protected boolean method_7024(double x, double y, double z) { method_5859(x, y, z); return true; }
}
