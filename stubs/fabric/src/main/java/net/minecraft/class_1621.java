// Stand-in for Minecraft's Slime (intermediary class_1621).
package net.minecraft;

public class class_1621 extends class_1308 implements class_1569 {
    public class_1621(class_1299<? extends class_1621> type, class_1937 level) { super(type, level); field_6207 = new class_1625(this); }
    private int size = 1;

    public int method_7152() { return size; }
    public void method_7161(int s, boolean resetHealth) { size = s; method_5814(method_23317(), method_23318(), method_23321()); if (resetHealth) method_6033(method_6063()); }
    /** A slime removed after dying splits, if bigger than the smallest, into two of half its size. */
    @Override public void method_5650(class_5529 reason) {
        if (size > 1 && method_6032() <= 0 && method_37908() instanceof class_3218 level) {
            for (int i = 0; i < 2; i++) {
                class_1621 piece = (class_1621) method_5864().method_5883(level);
                piece.method_7161(size / 2, true);
                piece.method_5814(method_23317() + (i - 0.5) * size / 2.0, method_23318(), method_23321());
                level.method_8649(piece);
            }
        }
        super.method_5650(reason);
    }
    @Override public float method_17681() { return super.method_17681() * size; }
    @Override public float method_17682() { return super.method_17682() * size; }

    /** Stand-in for the slime's hopping move control. */
    public static class class_1625 extends class_1335 {
        private float yRot;
        private boolean isAggressive;

        public class_1625(class_1621 slime) { super(slime); }
        protected void method_7165(float yRot, boolean aggressive) { this.yRot = yRot; this.isAggressive = aggressive; }
        protected void method_7164(double speed) { speedModifier = speed; hasWanted = true; }

        /** When wanted to move and on the ground, hops along its yaw at the wanted speed. */
        @Override public void method_6240() {
            if (!hasWanted) return;
            hasWanted = false;
            if (!mob.method_24828()) return;
            mob.method_36456(yRot);
            double speed = mob.method_26825(class_5134.field_23719) * speedModifier, yaw = Math.toRadians(yRot);
            mob.method_18800(-Math.sin(yaw) * speed, mob.method_6106(), Math.cos(yaw) * speed);
        }
    }
}
