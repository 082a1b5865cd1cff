// Stand-in for Minecraft's ItemCooldowns (intermediary class_1796): per-item cooldowns counted in ticks.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
    private final Map<class_1792, Integer> until = new HashMap<>();
    private int tick;

    public boolean method_7904(class_1792 item) { return until.getOrDefault(item, 0) > tick; }
    public void method_7906(class_1792 item, int ticks) { until.put(item, tick + ticks); }
    public void method_7903() { tick++; until.values().removeIf(t -> t <= tick); }
}
