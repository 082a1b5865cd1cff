// Stand-in for Minecraft's ItemEntity (intermediary class_1542): a dropped item stack.
package net.minecraft;

public class class_1542 extends class_1297 {
    public static final class_1299<class_1542> TYPE = new class_1299<>(class_1542::new, class_1311.field_17715, 0.25f, 0.25f, false, true);
    private class_1799 stack = class_1799.field_8037;
    private int pickupDelay, age;

    public class_1542(class_1299<? extends class_1542> type, class_1937 level) { super(type, level); }
    public class_1542(class_1937 level, double x, double y, double z, class_1799 stack) { this(TYPE, level); method_5814(x, y, z); this.stack = stack; }

    public class_1799 method_6983() { return stack; }
    public void method_6979(class_1799 s) { stack = s; }
    public void method_6988() { pickupDelay = 32767; }
    @Override public void method_5773() {
        super.method_5773();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        // Age always counts up here, so an age of -32768, which never despawns in Minecraft, still
        // despawns.
        if (++age >= 6000 || stack.method_7960()) method_31472();
    }
    @Override protected void method_5749(class_2487 tag) { stack = class_1799.method_7915(tag.method_10562("Item")); age = tag.method_10568("Age"); pickupDelay = tag.method_10568("PickupDelay"); }
    @Override protected void method_5652(class_2487 tag) { tag.method_10566("Item", stack.method_7953(new class_2487())); tag.method_10575("Age", (short) age); tag.method_10575("PickupDelay", (short) pickupDelay); }
}
