// Stand-in for Minecraft's AttributeMap (intermediary class_5131): an entity's attribute instances.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5131 {
    private final Map<class_1320, class_1324> instances = new LinkedHashMap<>();

    public class_5131(class_5132 supplier) { supplier.values().forEach((a, v) -> instances.put(a, new class_1324(a, v))); }
    public class_1324 method_26842(class_1320 a) { return instances.get(a); }
}
