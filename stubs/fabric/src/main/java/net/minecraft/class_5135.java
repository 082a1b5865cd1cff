// Stand-in for Minecraft's DefaultAttributes (intermediary class_5135): attribute defaults by entity type.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_5135 {
    private static final Map<class_1299<?>, class_5132> SUPPLIERS = new ConcurrentHashMap<>();
    private static final class_5132 LIVING = class_1308.method_26828().method_26866();

    private class_5135() {}
    /** Registers the defaults of a type (what the loader's attribute registry does). */
    public static void put(class_1299<? extends class_1309> type, class_5132 supplier) { SUPPLIERS.put(type, supplier); }
    public static class_5132 method_26873(class_1299<?> type) { return type == null ? LIVING : SUPPLIERS.getOrDefault(type, LIVING); }
    public static boolean method_26875(class_1299<?> type) { return SUPPLIERS.containsKey(type); }
}
