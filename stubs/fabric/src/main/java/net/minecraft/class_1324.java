// Stand-in for Minecraft's AttributeInstance (intermediary class_1324): a base value with modifiers.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_1324 {
    private final class_1320 attribute;
    private double base;
    private final Map<UUID, class_1322> modifiers = new LinkedHashMap<>();

    public class_1324(class_1320 attribute, double base) { this.attribute = attribute; this.base = base; }
    public double method_6201() { return base; }
    public void method_6192(double v) { base = v; }
    /**
     * A modifier whose id is already present silently replaces the old one here, unlike Minecraft,
     * which throws for a modifier already applied.
     */
    public void method_26837(class_1322 m) { modifiers.put(m.method_6189(), m); }
    public void method_6202(UUID id) { modifiers.remove(id); }
    /** base plus additions, times (1 + sum of base multipliers), times each total multiplier, clamped. */
    public double method_6194() {
        double v = base;
        for (class_1322 m : modifiers.values()) if (m.method_6182() == class_1322.class_1323.field_6328) v += m.method_6186();
        double r = v;
        for (class_1322 m : modifiers.values()) if (m.method_6182() == class_1322.class_1323.field_6330) r += v * m.method_6186();
        for (class_1322 m : modifiers.values()) if (m.method_6182() == class_1322.class_1323.field_6331) r *= 1 + m.method_6186();
        return attribute.method_6165(r);
    }
}
