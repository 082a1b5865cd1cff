// Stand-in for Minecraft's ProjectileUtil (intermediary class_1675).
package net.minecraft;

import java.util.function.Predicate;

public final class class_1675 {
    private class_1675() {}
    /** The nearest entity in the box whose inflated box the segment crosses. */
    public static class_3966 method_18077(class_1937 level, class_1297 shooter, class_243 from, class_243 to, class_238 box, Predicate<class_1297> filter) {
        class_3966 best = null;
        double bestD = Double.MAX_VALUE;
        for (class_1297 e : level.method_8333(shooter, box, filter)) {
            class_243 hit = e.method_5829().method_1014(0.3).method_992(from, to).orElse(null);
            if (hit == null) continue;
            double d = from.method_1025(hit);
            if (d < bestD) { bestD = d; best = new class_3966(e, hit); }
        }
        return best;
    }
}
