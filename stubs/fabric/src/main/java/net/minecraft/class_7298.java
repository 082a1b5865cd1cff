// Stand-in for Minecraft's Allay (intermediary class_7298).
package net.minecraft;

public class class_7298 extends class_1308 {
    public class_7298(class_1299<? extends class_7298> type, class_1937 level) { super(type, level); }
    /** The server AI step of its tick: a mob's own, nothing more here. */
    @Override protected void method_5958() { super.method_5958(); }
}
