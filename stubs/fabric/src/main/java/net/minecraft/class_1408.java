// Stand-in for Minecraft's PathNavigation (intermediary class_1408): walks a mob straight towards a target point.
package net.minecraft;

public class class_1408 {
    protected final class_1308 mob;
    private class_243 target;
    private double speed;

    public class_1408(class_1308 mob) { this.mob = mob; }
    public boolean method_6337(double x, double y, double z, double speed) {
        target = new class_243(x, y, z);
        this.speed = speed;
        return true;
    }
    public boolean method_6335(class_1297 e, double speed) { return method_6337(e.method_23317(), e.method_23318(), e.method_23321(), speed); }
    public void method_6340() { target = null; }
    public boolean method_6357() { return target == null; }
    public boolean method_23966() { return target != null; }
    public class_243 target() { return target; }
    public class_11 method_6345() { return target == null ? null : new class_11(target); }

    /** Hands the next step to the mob's move control; done within half a block. */
    public void method_6360() {
        if (target == null) return;
        if (mob.method_19538().method_1025(target) < 0.25) { target = null; return; }
        mob.method_5962().method_6239(target.field_1352, target.field_1351, target.field_1350, speed);
    }
}
