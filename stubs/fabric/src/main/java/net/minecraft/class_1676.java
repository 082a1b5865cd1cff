// Stand-in for Minecraft's Projectile (intermediary class_1676): an owned entity that flies and hits what it meets.
package net.minecraft;

import java.util.UUID;

/**
 * Owner is only a cached reference: after NBT loading, method_24921 gives null, while Minecraft
 * looks the owner up by the saved UUID.
 */
public abstract class class_1676 extends class_1297 {
    private UUID ownerId;
    private class_1297 owner;

    protected class_1676(class_1299<? extends class_1676> type, class_1937 level) { super(type, level); }

    public void method_7432(class_1297 o) { owner = o; ownerId = o == null ? null : o.method_5667(); }
    public class_1297 method_24921() { return owner; }
    public void method_7485(double x, double y, double z, float velocity, float inaccuracy) {
        class_243 v = new class_243(x, y, z).method_1029().method_1031(
                field_5974.method_43059() * 0.0075 * inaccuracy, field_5974.method_43059() * 0.0075 * inaccuracy, field_5974.method_43059() * 0.0075 * inaccuracy).method_1021(velocity);
        method_18799(v);
        method_36456((float) (class_3532.method_15349(v.field_1352, v.field_1350) * 180 / Math.PI));
        method_36457((float) (class_3532.method_15349(v.field_1351, Math.sqrt(v.method_37267())) * 180 / Math.PI));
    }
    public void method_24919(class_1297 shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        float f = (float) Math.PI / 180;
        method_7485(-class_3532.method_15374(yRot * f) * class_3532.method_15362(xRot * f), -class_3532.method_15374((xRot + roll) * f),
                class_3532.method_15362(yRot * f) * class_3532.method_15362(xRot * f), velocity, inaccuracy);
        // The shooter's full motion is added; Minecraft drops its vertical part while the shooter
        // is on the ground.
        method_18799(method_18798().method_1019(shooter.method_18798()));
    }
    protected void method_7488(class_239 hit) {
        if (hit instanceof class_3966 e) method_7454(e);
        method_31472();
    }
    protected void method_7454(class_3966 hit) {}

    /** Flies along its motion; the first entity crossed (not its owner) is hit. */
    @Override public void method_5773() {
        super.method_5773();
        class_243 from = method_19538(), to = from.method_1019(method_18798());
        class_3966 hit = method_37908() == null ? null
                : class_1675.method_18077(method_37908(), this, from, to, method_5829().method_1012(method_18798().field_1352, method_18798().field_1351, method_18798().field_1350).method_1014(1),
                        e -> e != owner && e instanceof class_1309 && e.method_5805());
        if (hit != null && !method_37908().field_9236) { method_7488(hit); return; }
        method_33574(to);
        if (!method_5740()) method_18799(method_18798().method_1031(0, -0.03, 0));
    }
    @Override protected void method_5749(class_2487 tag) { if (tag.method_25928("Owner")) ownerId = tag.method_25926("Owner"); }
    @Override protected void method_5652(class_2487 tag) { if (ownerId != null) tag.method_25927("Owner", ownerId); }
}
