// Stand-in for Minecraft's SnowGolem (intermediary class_1473).
package net.minecraft;

public class class_1473 extends class_1308 {
    public class_1473(class_1299<? extends class_1473> type, class_1937 level) { super(type, level); }
}
