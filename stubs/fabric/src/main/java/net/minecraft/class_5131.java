// Stand-in for Minecraft's AttributeMap (intermediary class_5131): an entity's attribute instances.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5131 {
    private final Map<class_1320, class_1324> instances = new LinkedHashMap<>();

    public class_5131(class_5132 supplier) { supplier.values().forEach((a, v) -> instances.put(a, new class_1324(a, v))); }
    public class_1324 method_26842(class_1320 a) { return instances.get(a); }
    public boolean method_27306(class_1320 a) { return instances.containsKey(a); }
    public double method_26852(class_1320 a) { class_1324 i = instances.get(a); return i == null ? a.method_6169() : i.method_6194(); }
}
