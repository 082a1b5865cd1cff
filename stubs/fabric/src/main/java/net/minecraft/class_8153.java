// Stand-in for Minecraft's Sniffer (intermediary class_8153).
package net.minecraft;

public class class_8153 extends class_1429 {
    public class_8153(class_1299<? extends class_8153> type, class_1937 level) { super(type, level); }
    @Override public class_1296 method_5613(class_3218 level, class_1296 partner) { return (class_1296) method_5864().method_5883(level); }
    /** The server AI step of its tick: a mob's own, nothing more here. */
    @Override protected void method_5958() { super.method_5958(); }
}
