// Stand-in for Minecraft's AttributeSupplier (intermediary class_5132): default attribute values of an entity type.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5132 {
    private final Map<class_1320, Double> values;

    class_5132(Map<class_1320, Double> values) { this.values = values; }
    public static class_5133 method_26861() { return new class_5133(); }
    /**
     * Exposes the live map, which Minecraft's supplier neither shows nor lets change.
     */
    public Map<class_1320, Double> values() { return values; }
    public boolean method_27310(class_1320 a) { return values.containsKey(a); }
    public double method_26862(class_1320 a) {
        Double v = values.get(a);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + a.method_26830());
        return v;
    }

    /** Stand-in for AttributeSupplier.Builder. */
    public static class class_5133 {
        private final Map<class_1320, Double> values = new LinkedHashMap<>();
        public class_5133 method_26867(class_1320 a) { values.put(a, a.method_6169()); return this; }
        public class_5133 method_26868(class_1320 a, double v) { values.put(a, v); return this; }
        public class_5132 method_26866() { return new class_5132(new LinkedHashMap<>(values)); }
    }
}
