// Stand-in for Minecraft's SmallFireball (intermediary class_1677): sets what it hits on fire.
package net.minecraft;

/**
 * Fire stays even when the hurt call fails; Minecraft restores the old fire ticks then.
 */
public class class_1677 extends class_3855 {
    public static final class_1299<class_1677> TYPE = new class_1299<>(class_1677::new, class_1311.field_17715, 0.3125f, 0.3125f, true, true);

    public class_1677(class_1299<? extends class_1677> type, class_1937 level) { super(type, level); }
    public class_1677(class_1937 level, class_1309 shooter, double dx, double dy, double dz) { super(TYPE, level, shooter, dx, dy, dz); }
    @Override protected void method_7454(class_3966 hit) {
        class_1297 target = hit.method_17782();
        if (!target.method_5753()) { target.method_5639(5); target.method_5643(new class_1282(class_8111.field_42329, this, method_24921()), 5); }
    }
}
