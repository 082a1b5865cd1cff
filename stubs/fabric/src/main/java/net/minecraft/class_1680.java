// Stand-in for Minecraft's Snowball (intermediary class_1680).
package net.minecraft;

/**
 * Every target takes 0 damage; Minecraft's snowball deals 3 to blazes.
 */
public class class_1680 extends class_1676 {
    public static final class_1299<class_1680> TYPE = new class_1299<>(class_1680::new, class_1311.field_17715, 0.25f, 0.25f, false, true);

    public class_1680(class_1299<? extends class_1680> type, class_1937 level) { super(type, level); }
    public class_1680(class_1937 level, class_1309 shooter) { this(TYPE, level); method_7432(shooter); method_5814(shooter.method_23317(), shooter.method_23320() - 0.1, shooter.method_23321()); }
    @Override protected void method_7454(class_3966 hit) {
        hit.method_17782().method_5643(new class_1282(class_8111.MOB_ATTACK, this, method_24921()), 0);
    }
}
