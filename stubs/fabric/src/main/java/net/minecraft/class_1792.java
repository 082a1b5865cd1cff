// Stand-in for Minecraft's Item (intermediary class_1792): an item kind with its overridable use behaviour.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unlike Minecraft, where an item is edible only with food properties, an edible flag lets an item
 * be eaten with none.
 */
public class class_1792 implements class_1935 {
    static final Map<class_2248, class_1792> BY_BLOCK = new ConcurrentHashMap<>();
    private final int maxStackSize, maxDamage;
    private final boolean edible;
    private final class_4174 food;

    public class_1792(class_1793 properties) { maxStackSize = properties.maxStackSize; maxDamage = properties.maxDamage; edible = properties.edible || properties.food != null; food = properties.food; }

    @Override public class_1792 method_8389() { return this; }
    public int method_7882() { return maxStackSize; }
    public int method_7841() { return maxDamage; }
    public boolean method_19263() { return edible; }
    public class_4174 method_19264() { return food; }
    public class_1304 equipmentSlot() { return class_1304.field_6173; }
    public String method_7876() { class_2960 id = class_7923.field_41178.method_10221(this); return id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832(); }
    public String method_7866(class_1799 stack) { return method_7876(); }
    public class_2561 method_7864(class_1799 stack) { return class_2561.method_43471(method_7866(stack)); }

    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // False is passed where Minecraft passes the food's canAlwaysEat, so always-edible foods
        // still need hunger here.
        if (edible && player.method_7332(false)) { player.method_6019(hand); return class_1271.method_22428(stack); }
        return class_1271.method_22430(stack);
    }
    public class_1269 method_7884(class_1838 ctx) { return class_1269.field_5811; }
    public class_1269 method_7847(class_1799 stack, class_1657 player, class_1309 target, class_1268 hand) { return class_1269.field_5811; }
    public class_1799 method_7861(class_1799 stack, class_1937 level, class_1309 entity) {
        return edible ? entity.method_18866(level, stack) : stack;
    }
    public void method_7840(class_1799 stack, class_1937 level, class_1309 entity, int timeLeft) {}
    public void method_7852(class_1937 level, class_1309 entity, class_1799 stack, int remaining) {}
    /**
     * 32 ticks for every food; Minecraft gives fast food 16.
     */
    public int method_7881(class_1799 stack) { return edible ? 32 : 0; }
    public class_1839 method_7853(class_1799 stack) { return edible ? class_1839.field_8950 : class_1839.field_8952; }
    public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slot, boolean selected) {}
    public void method_7851(class_1799 stack, class_1937 level, List<class_2561> tooltip, class_1836 flag) {}
    public boolean method_31567(class_1799 stack) { return stack.method_7986(); }
    public int method_31569(class_1799 stack) { return Math.round(13f - stack.method_7919() * 13f / maxDamage); }
    /**
     * Fixed green; Minecraft's colour shifts with damage.
     */
    public int method_31571(class_1799 stack) { return 0x00FF00; }
    @Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }

    /** Stand-in for Item.Properties. */
    public static class class_1793 {
        int maxStackSize = 64, maxDamage;
        boolean edible;
        class_4174 food;
        public class_1793 method_19265(class_4174 f) { food = f; return this; }
        public class_1793 method_7889(int n) { maxStackSize = n; return this; }
        public class_1793 edible() { edible = true; return this; }
    }
}
