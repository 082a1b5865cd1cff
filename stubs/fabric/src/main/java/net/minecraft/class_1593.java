// Stand-in for Minecraft's Phantom (intermediary class_1593).
package net.minecraft;

public class class_1593 extends class_1308 implements class_1569 {
    public class_1593(class_1299<? extends class_1593> type, class_1937 level) { super(type, level); }
    @Override public class_1310 method_6046() { return class_1310.field_6289; }
}
