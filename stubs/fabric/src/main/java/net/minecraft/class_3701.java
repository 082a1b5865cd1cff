// Stand-in for Minecraft's Ocelot (intermediary class_3701).
package net.minecraft;

public class class_3701 extends class_1429 {
    public class_3701(class_1299<? extends class_3701> type, class_1937 level) { super(type, level); }
    @Override public class_1296 method_5613(class_3218 level, class_1296 partner) { return (class_1296) method_5864().method_5883(level); }
}
