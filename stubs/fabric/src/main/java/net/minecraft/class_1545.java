// Stand-in for Minecraft's Blaze (intermediary class_1545).
package net.minecraft;

public class class_1545 extends class_1588 {
    public class_1545(class_1299<? extends class_1545> type, class_1937 level) { super(type, level); }
}
