// Stand-in for Minecraft's MobEffect (intermediary class_1291): a category, a colour and attribute modifiers.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_1291 {
    private final class_4081 category;
    private final int color;
    private final Map<class_1320, class_1322> modifiers = new LinkedHashMap<>();
    private String descriptionId;

    public class_1291(class_4081 category, int color) { this.category = category; this.color = color; }

    public int method_5556() { return color; }
    public class_1291 method_5566(class_1320 attribute, String uuid, double amount, class_1322.class_1323 op) {
        modifiers.put(attribute, new class_1322(UUID.fromString(uuid), this::method_5567, amount, op));
        return this;
    }
    /** Amount scaled by level: amount * (amplifier + 1). */
    public void method_5555(class_5131 map, int amplifier) {
        modifiers.forEach((a, m) -> {
            class_1324 inst = map.method_26842(a);
            if (inst == null) return;
            inst.method_6202(m.method_6189());
            inst.method_26837(new class_1322(m.method_6189(), this::method_5567, m.method_6186() * (amplifier + 1), m.method_6182()));
        });
    }
    public void method_5562(class_5131 map) {
        modifiers.forEach((a, m) -> { class_1324 inst = map.method_26842(a); if (inst != null) inst.method_6202(m.method_6189()); });
    }
    public void method_5572(class_1309 entity, int amplifier) {}
    /**
     * Always false here, so no effect acts on ticks; in Minecraft regeneration, poison and others
     * do.
     */
    public boolean method_5552(int duration, int amplifier) { return false; }
    public String method_5567() {
        if (descriptionId == null) {
            class_2960 id = class_7923.field_41174.method_10221(this);
            // Keeps any slash in the path, where Minecraft turns it into a dot.
            descriptionId = id == null ? "effect.unregistered" : "effect." + id.method_12836() + "." + id.method_12832();
        }
        return descriptionId;
    }
}
