// Stand-in for Minecraft's Fireball (intermediary class_3855): a projectile pushed along by its power.
package net.minecraft;

public abstract class class_3855 extends class_1676 {
    protected class_3855(class_1299<? extends class_3855> type, class_1937 level) { super(type, level); method_5875(true); }
    protected class_3855(class_1299<? extends class_3855> type, class_1937 level, class_1309 shooter, double dx, double dy, double dz) {
        this(type, level);
        method_7432(shooter);
        method_5808(shooter.method_23317(), shooter.method_23320(), shooter.method_23321(), shooter.method_36454(), shooter.method_36455());
        // Velocity is set once here; Minecraft adds this 0.1-scaled power to motion each tick.
        method_18799(new class_243(dx, dy, dz).method_1029().method_1021(0.1));
    }
}
