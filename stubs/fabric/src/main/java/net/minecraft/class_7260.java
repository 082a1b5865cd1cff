// Stand-in for Minecraft's Warden (intermediary class_7260).
package net.minecraft;

public class class_7260 extends class_1588 {
    public class_7260(class_1299<? extends class_7260> type, class_1937 level) { super(type, level); }
    /** The server AI step of its tick: a mob's own, nothing more here. */
    @Override protected void method_5958() { super.method_5958(); }
}
