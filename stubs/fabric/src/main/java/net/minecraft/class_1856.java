// Stand-in for Minecraft's Ingredient (intermediary class_1856): the items one recipe cell accepts.
package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

public class class_1856 implements Predicate<class_1799> {
    public static final class_1856 field_9017 = new class_1856(List.of(), null);
    private final List<class_1792> items;
    private final class_6862<class_1792> tag;

    public class_1856(List<class_1792> items, class_6862<class_1792> tag) { this.items = items; this.tag = tag; }
    public static class_1856 method_8091(class_1935... items) { return new class_1856(java.util.Arrays.stream(items).map(class_1935::method_8389).toList(), null); }
    public boolean method_8103() { return items.isEmpty() && tag == null; }
    /**
     * A null stack throws here, unlike Minecraft's Ingredient, which answers false for null.
     */
    @Override public boolean test(class_1799 s) { return method_8103() ? s.method_7960() : !s.method_7960() && (items.contains(s.method_7909()) || tag != null && s.method_31573(tag)); }
    public List<class_1792> items() { return items; }
    public class_6862<class_1792> tag() { return tag; }
}
