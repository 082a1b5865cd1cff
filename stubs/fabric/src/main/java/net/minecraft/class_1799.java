// Stand-in for Minecraft's ItemStack (intermediary class_1799): an item with a count and an NBT tag.
package net.minecraft;

import java.util.Objects;

/**
 * Stacks hold item, count and NBT only; the pickup animation time Minecraft keeps on a stack is
 * absent.
 */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1792) null, 0);
    private final class_1792 item;
    private int count;
    private class_2487 tag;

    public class_1799(class_1935 item) { this(item, 1); }
    public class_1799(class_1935 item, int count) { this.item = item == null ? null : item.method_8389(); this.count = count; }

    public boolean method_7960() { return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0; }
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public boolean method_31574(class_1792 i) { return method_7909() == i; }
    public boolean method_31573(class_6862<class_1792> tag) { return tag.contains(method_7909()); }
    public int method_7947() { return method_7960() ? 0 : count; }
    public void method_7939(int n) { if (this != field_8037) count = n; }
    public void method_7933(int n) { method_7939(count + n); }
    public void method_7934(int n) { method_7933(-n); }
    public int method_7914() { return method_7909().method_7882(); }
    public int method_7919() { return tag == null ? 0 : tag.method_10550("Damage"); }
    /**
     * Ignores the Unbreakable tag, which in Minecraft stops a stack from ever counting as damaged.
     */
    public boolean method_7986() { return method_7909().method_7841() > 0 && method_7919() > 0; }
    public boolean method_19267() { return method_7909().method_19263(); }

    public class_2487 method_7969() { return tag; }
    public class_2487 method_7948() { if (tag == null) tag = new class_2487(); return tag; }
    public void method_7980(class_2487 t) { if (this != field_8037) tag = t; }
    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 c = new class_1799(item, count);
        if (tag != null) c.tag = tag.method_10553();
        return c;
    }
    public class_1799 method_46651(int n) { class_1799 c = method_7972(); c.method_7939(n); return c.method_7960() ? field_8037 : c; }
    public class_1799 method_7971(int n) { int taken = Math.min(n, method_7947()); class_1799 out = method_46651(taken); method_7934(taken); return out; }
    public static boolean method_7973(class_1799 a, class_1799 b) { return a.method_7947() == b.method_7947() && method_31577(a, b); }
    public static boolean method_31577(class_1799 a, class_1799 b) { return a.method_7909() == b.method_7909() && Objects.equals(a.tag, b.tag); }

    public class_2561 method_7964() {
        if (tag != null && tag.method_10562("display").method_10545("Name")) {
            class_2561 c = class_2561.class_2562.method_10877(tag.method_10562("display").method_10558("Name"));
            if (c != null) return c;
        }
        return method_7909().method_7864(this);
    }
    public boolean method_7938() { return tag != null && tag.method_10562("display").method_10545("Name"); }

    public class_1271<class_1799> method_7913(class_1937 level, class_1657 player, class_1268 hand) { return method_7909().method_7836(level, player, hand); }
    /**
     * Delegates straight to the item; Minecraft first refuses players who may not build unless
     * adventure-mode placement tags allow it, and awards the use stat on success.
     */
    public class_1269 method_7981(class_1838 ctx) { return method_7909().method_7884(ctx); }
    public void method_7917(class_1937 level, class_1297 entity, int slot, boolean selected) { if (!method_7960()) method_7909().method_7888(this, level, entity, slot, selected); }
    public class_1799 method_7910(class_1937 level, class_1309 entity) { return method_7909().method_7861(this, level, entity); }
    public void method_7949(class_1937 level, class_1309 entity, int remaining) { method_7909().method_7852(level, entity, this, remaining); }
    public int method_7935() { return method_7909().method_7881(this); }
    public class_1839 method_7976() { return method_7909().method_7853(this); }

    public class_2487 method_7953(class_2487 out) {
        class_2960 id = class_7923.field_41178.method_10221(method_7909());
        out.method_10582("id", id == null ? "minecraft:air" : id.toString());
        out.method_10567("Count", (byte) method_7947());
        if (tag != null) out.method_10566("tag", tag.method_10553());
        return out;
    }
    public static class_1799 method_7915(class_2487 in) {
        class_2960 id = class_2960.method_12829(in.method_10558("id"));
        class_1792 item = id == null ? null : class_7923.field_41178.method_10223(id);
        if (item == null) return field_8037;
        class_1799 s = new class_1799(item, in.method_10571("Count"));
        if (in.method_10573("tag", 10)) s.tag = in.method_10562("tag").method_10553();
        return s;
    }
    @Override public String toString() { return method_7947() + " " + method_7909(); }
}
