// Stand-in for Minecraft's NearestAttackableTargetGoal (intermediary class_1400): targets the nearest matching entity.
package net.minecraft;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;

public class class_1400<T extends class_1309> extends class_1352 {
    protected final class_1308 mob;
    private final Class<T> targetType;
    private final int randomInterval;
    private final Predicate<class_1309> selector;
    private class_1309 target;

    public class_1400(class_1308 mob, Class<T> type, boolean mustSee) { this(mob, type, 10, mustSee, false, null); }
    /**
     * mustSee and mustReach are ignored here, unlike Minecraft, which then checks line of sight
     * and reachability.
     */
    public class_1400(class_1308 mob, Class<T> type, int randomInterval, boolean mustSee, boolean mustReach, Predicate<class_1309> selector) {
        this.mob = mob; this.targetType = type; this.randomInterval = randomInterval; this.selector = selector;
        method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }
    @Override public boolean method_6264() {
        if (randomInterval > 0 && mob.method_6051().method_43048(randomInterval) != 0) return false;
        double range = mob.method_26825(class_5134.field_23717);
        target = mob.method_37908().method_8390(targetType, mob.method_5829().method_1009(range, 4, range),
                        e -> e != mob && e.method_5805() && (selector == null || selector.test(e)))
                .stream().min(Comparator.comparingDouble(e -> e.method_5858(mob))).orElse(null);
        return target != null;
    }
    /**
     * The target is kept while alive, with no range or sight check as in Minecraft.
     */
    @Override public boolean method_6266() { return mob.method_5968() != null && mob.method_5968().method_5805(); }
    @Override public void method_6269() { mob.method_5980(target); }
    @Override public void method_6270() { mob.method_5980(null); target = null; }
}
