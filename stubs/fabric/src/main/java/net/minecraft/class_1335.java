// Stand-in for Minecraft's MoveControl (intermediary class_1335): moves a mob towards a wanted position.
package net.minecraft;

public class class_1335 {
    protected final class_1308 mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    protected boolean hasWanted;

    public class_1335(class_1308 mob) { this.mob = mob; }
    public void method_6239(double x, double y, double z, double speed) { wantedX = x; wantedY = y; wantedZ = z; speedModifier = speed; hasWanted = true; }

    /** Steps at the mob's movement speed times the wanted speed, facing the way it goes. */
    public void method_6240() {
        if (!hasWanted) return;
        hasWanted = false;
        double dx = wantedX - mob.method_23317(), dz = wantedZ - mob.method_23321();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 1.0E-4) return;
        double step = Math.min(dist, mob.method_26825(class_5134.field_23719) * speedModifier);
        mob.method_36456((float) (class_3532.method_15349(dz, dx) * 180 / Math.PI) - 90f);
        mob.method_5814(mob.method_23317() + dx / dist * step, mob.method_23318(), mob.method_23321() + dz / dist * step);
    }
}
