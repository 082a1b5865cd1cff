// Stand-in for Minecraft's GoalSelector (intermediary class_1355): runs goals by priority, one per flag at a time.
package net.minecraft;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class class_1355 {
    private final Set<class_4135> goals = new LinkedHashSet<>();
    private final Map<class_1352.class_4134, class_4135> locked = new EnumMap<>(class_1352.class_4134.class);

    public void method_6277(int priority, class_1352 goal) { goals.add(new class_4135(priority, goal)); }
    public void method_6280(class_1352 goal) {
        goals.stream().filter(w -> w.method_19058() == goal && w.method_19056()).forEach(class_4135::method_6270);
        goals.removeIf(w -> w.method_19058() == goal);
        locked.values().removeIf(w -> w.method_19058() == goal);
    }
    public Set<class_4135> method_35115() { return goals; }

    /** Stops goals that may not go on, starts those that may and whose flags are free or held by a lower priority, then ticks the running ones. */
    public void method_6275() {
        for (class_4135 w : goals.toArray(new class_4135[0])) {
            if (w.method_19056() && !w.method_6266()) w.method_6270();
        }
        locked.values().removeIf(w -> !w.method_19056());
        goals.stream().sorted(java.util.Comparator.comparingInt(class_4135::method_19057)).toList().forEach(w -> {
            if (w.method_19056() || !goals.contains(w)) return;
            for (class_1352.class_4134 f : w.method_6271()) {
                class_4135 holder = locked.get(f);
                if (holder != null && !holder.method_19055(w)) return;
            }
            if (!w.method_6264()) return;
            for (class_1352.class_4134 f : w.method_6271()) {
                class_4135 holder = locked.put(f, w);
                if (holder != null && holder != w) holder.method_6270();
            }
            w.method_6269();
        });
        for (class_4135 w : goals.toArray(new class_4135[0])) if (w.method_19056()) w.method_6268();
    }
}
