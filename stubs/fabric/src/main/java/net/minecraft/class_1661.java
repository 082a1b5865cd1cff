// Stand-in for Minecraft's player Inventory (intermediary class_1661): 36 main slots, armour and off hand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 implements class_1263 {
    public static final int SIZE = 41;
    public final class_1657 field_7546;
    private final class_1799[] items = new class_1799[SIZE];
    public int field_7545;

    public class_1661(class_1657 player) { field_7546 = player; Arrays.fill(items, class_1799.field_8037); }
    @Override public int method_5439() { return SIZE; }
    @Override public class_1799 method_5438(int slot) { return slot >= 0 && slot < SIZE ? items[slot] : class_1799.field_8037; }
    @Override public void method_5447(int slot, class_1799 stack) { if (slot >= 0 && slot < SIZE) items[slot] = stack; }
    @Override public class_1799 method_5434(int slot, int n) { class_1799 s = method_5438(slot); return s.method_7960() ? class_1799.field_8037 : s.method_7971(n); }
    @Override public class_1799 method_5441(int slot) { class_1799 s = method_5438(slot); method_5447(slot, class_1799.field_8037); return s; }
    @Override public boolean method_5442() { return Arrays.stream(items).allMatch(class_1799::method_7960); }
    @Override public void method_5431() {}
    @Override public boolean method_5443(class_1657 p) { return p == field_7546; }
    @Override public void method_5448() { Arrays.fill(items, class_1799.field_8037); }
    public class_2561 method_5477() { return class_2561.method_43471("container.inventory"); }
    public class_2561 method_5476() { return method_5477(); }
    /**
     * There is no hotbar check here, unlike Minecraft, which gives an empty stack when the
     * selected slot is outside 0 to 8.
     */
    public class_1799 method_7391() { return items[field_7545]; }
    /** Ticks each stack it holds, the selected one knowing it is selected. */
    public void method_7381() { for (int i = 0; i < SIZE; i++) items[i].method_7917(field_7546.method_37908(), field_7546, i, i == field_7545); }
    /** Merges into matching stacks, then the first empty main slot; true when all of it went in. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        // The selected slot and the off hand get no priority here, unlike Minecraft, which fills
        // matching stacks there first.
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            class_1799 s = items[i];
            if (!s.method_7960() && class_1799.method_31577(s, stack) && s.method_7947() < s.method_7914()) {
                int moved = Math.min(stack.method_7947(), s.method_7914() - s.method_7947());
                s.method_7933(moved);
                stack.method_7934(moved);
            }
        }
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            if (items[i].method_7960()) { items[i] = stack.method_7972(); stack.method_7939(0); }
        }
        return stack.method_7960();
    }
}
