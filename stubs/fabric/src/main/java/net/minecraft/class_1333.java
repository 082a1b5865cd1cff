// Stand-in for Minecraft's LookControl (intermediary class_1333): turns a mob's head towards a point.
package net.minecraft;

public class class_1333 {
    protected final class_1308 mob;
    protected double wantedX, wantedY, wantedZ;
    protected boolean looking;

    public class_1333(class_1308 mob) { this.mob = mob; }
    public void method_20248(double x, double y, double z) { method_6230(x, y, z, 10f, 40f); }
    public void method_6226(class_1297 e, float yMax, float xMax) { method_6230(e.method_23317(), e.method_23320(), e.method_23321(), yMax, xMax); }
    public void method_6230(double x, double y, double z, float yMax, float xMax) {
        wantedX = x; wantedY = y; wantedZ = z; looking = true;
        // The head yaw is set at once, ignoring both limits and the pitch, unlike Minecraft, which
        // turns it gradually each tick.
        mob.field_6241 = (float) (class_3532.method_15349(z - mob.method_23321(), x - mob.method_23317()) * 180 / Math.PI) - 90f;
    }
}
