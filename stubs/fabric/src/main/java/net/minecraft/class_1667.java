// Stand-in for Minecraft's Arrow (intermediary class_1667): hurts by its speed.
package net.minecraft;

/**
 * Deals ceil(speed × 2) as a mob attack; Minecraft's arrows use an arrow damage source and can
 * crit.
 */
public class class_1667 extends class_1676 {
    public static final class_1299<class_1667> TYPE = new class_1299<>(class_1667::new, class_1311.field_17715, 0.5f, 0.5f, false, true);

    public class_1667(class_1299<? extends class_1667> type, class_1937 level) { super(type, level); }
    public class_1667(class_1937 level, class_1309 shooter) { this(TYPE, level); method_7432(shooter); method_5814(shooter.method_23317(), shooter.method_23320() - 0.1, shooter.method_23321()); }
    @Override protected void method_7454(class_3966 hit) {
        class_1297 owner = method_24921();
        hit.method_17782().method_5643(new class_1282(class_8111.MOB_ATTACK, this, owner), (float) Math.ceil(method_18798().method_1033() * 2));
    }
}
