// Stand-in for Minecraft's Squid (intermediary class_1477).
package net.minecraft;

public class class_1477 extends class_1308 {
    public class_1477(class_1299<? extends class_1477> type, class_1937 level) { super(type, level); }
    /** The living AI step of its tick: a mob's own, nothing more here. */
    @Override public void method_6007() { super.method_6007(); }
}
