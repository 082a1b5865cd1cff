// Stand-in for Minecraft's Bat (intermediary class_1420).
package net.minecraft;

public class class_1420 extends class_1308 {
    public class_1420(class_1299<? extends class_1420> type, class_1937 level) { super(type, level); }
    /** The server AI step of its tick: a mob's own, nothing more here. */
    @Override protected void method_5958() { super.method_5958(); }
}
