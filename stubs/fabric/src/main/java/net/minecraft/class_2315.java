// Stand-in for Minecraft's DispenserBlock (intermediary class_2315): behaviours by item, run when it dispenses.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_2315 extends class_2237 {
    private static final Map<class_1792, class_2357> BEHAVIOURS = new ConcurrentHashMap<>();

    public class_2315(class_4970.class_2251 properties) { super(properties); }
    public static void method_10009(class_1935 item, class_2357 behaviour) { BEHAVIOURS.put(item.method_8389(), behaviour); }
    /**
     * Items with no registered behaviour get a new default behaviour on each call.
     */
    public static class_2357 behaviourFor(class_1799 stack) { return BEHAVIOURS.getOrDefault(stack.method_7909(), new class_2347()); }
    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(class_2741.field_12525); }
    /**
     * Creates no block entity, unlike Minecraft's dispenser, which has one that holds its items.
     */
    @Override public class_2586 method_10123(class_2338 pos, class_2680 state) { return null; }
}
