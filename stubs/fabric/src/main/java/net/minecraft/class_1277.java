// Stand-in for Minecraft's SimpleContainer (intermediary class_1277): a fixed number of item slots.
package net.minecraft;

import java.util.Arrays;

public class class_1277 implements class_1263 {
    private final class_1799[] items;

    public class_1277(int size) { items = new class_1799[size]; Arrays.fill(items, class_1799.field_8037); }
    @Override public int method_5439() { return items.length; }
    @Override public boolean method_5442() { return Arrays.stream(items).allMatch(class_1799::method_7960); }
    @Override public class_1799 method_5438(int slot) { return slot >= 0 && slot < items.length ? items[slot] : class_1799.field_8037; }
    @Override public class_1799 method_5434(int slot, int amount) {
        class_1799 s = method_5438(slot);
        if (s.method_7960()) return class_1799.field_8037;
        class_1799 out = s.method_7971(amount);
        method_5431();
        return out;
    }
    @Override public class_1799 method_5441(int slot) { class_1799 s = method_5438(slot); items[slot] = class_1799.field_8037; return s; }
    @Override public void method_5447(int slot, class_1799 stack) {
        items[slot] = stack;
        if (!stack.method_7960() && stack.method_7947() > method_5444()) stack.method_7939(method_5444());
        method_5431();
    }
    /**
     * Empty in this stub, so nothing hears of a change; Minecraft's SimpleContainer tells the
     * listeners added to it.
     */
    @Override public void method_5431() {}
    @Override public boolean method_5443(class_1657 player) { return true; }
    @Override public void method_5448() { Arrays.fill(items, class_1799.field_8037); method_5431(); }
}
