// Stand-in for Minecraft's LargeFireball (intermediary class_1674): explodes where it hits.
package net.minecraft;

/**
 * Explodes at its position with its power; Minecraft also makes the blast fiery when mobGriefing
 * allows.
 */
public class class_1674 extends class_3855 {
    public static final class_1299<class_1674> TYPE = new class_1299<>(class_1674::new, class_1311.field_17715, 1, 1, true, true);
    private int power = 1;

    public class_1674(class_1299<? extends class_1674> type, class_1937 level) { super(type, level); }
    public class_1674(class_1937 level, class_1309 shooter, double dx, double dy, double dz, int power) { super(TYPE, level, shooter, dx, dy, dz); this.power = power; }
    @Override protected void method_7488(class_239 hit) {
        super.method_7488(hit);
        method_37908().method_8437(this, method_23317(), method_23318(), method_23321(), power, class_1937.class_7867.field_40888);
    }
}
