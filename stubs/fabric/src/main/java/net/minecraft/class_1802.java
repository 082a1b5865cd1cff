// Stand-in for Minecraft's Items (intermediary class_1802): the vanilla items used here.
package net.minecraft;

/**
 * Every item here, air included, is a plain item with default properties (stacks of 64, no
 * durability, not edible), so stack limits, tools and food differ from Minecraft's real entries.
 */
public final class class_1802 {
    private class_1802() {}
    /** Registered as minecraft:item_N after its intermediary field number, so stacks of it save and load; under its real id where the mod's data names it. */
    private static class_1792 item(int n) { return item("item_" + n); }
    private static class_1792 item(String id) { return class_2378.method_10230(class_7923.field_41178, new class_2960(id), new class_1792(new class_1792.class_1793())); }
    public static final class_1792 field_8162 = item("air");
    public static final class_1792 field_16998 = item(16998);
    public static final class_1792 field_17520 = item(17520);
    public static final class_1792 field_17528 = item(17528);
    public static final class_1792 field_21987 = item(21987);
    public static final class_1792 field_21988 = item(21988);
    public static final class_1792 field_27063 = item("amethyst_shard");
    public static final class_1792 field_28659 = item(28659);
    public static final class_1792 field_42711 = item(42711);
    public static final class_1792 field_8046 = item(8046);
    public static final class_1792 field_8071 = item(8071);
    public static final class_1792 field_8102 = item(8102);
    public static final class_1792 field_8158 = item(8158);
    public static final class_1792 field_8176 = item(8176);
    public static final class_1792 field_8179 = item(8179);
    public static final class_1792 field_8186 = item(8186);
    public static final class_1792 field_8188 = item(8188);
    public static final class_1792 field_8209 = item(8209);
    public static final class_1792 field_8229 = item(8229);
    public static final class_1792 field_8255 = item(8255);
    public static final class_1792 field_8261 = item(8261);
    public static final class_1792 field_8279 = item(8279);
    public static final class_1792 field_8309 = item(8309);
    public static final class_1792 field_8317 = item(8317);
    public static final class_1792 field_8323 = item(8323);
    public static final class_1792 field_8347 = item(8347);
    public static final class_1792 field_8389 = item(8389);
    public static final class_1792 field_8397 = item(8397);
    public static final class_1792 field_8399 = item(8399);
    public static final class_1792 field_8429 = item(8429);
    public static final class_1792 field_8463 = item(8463);
    public static final class_1792 field_8478 = item(8478);
    public static final class_1792 field_8479 = item(8479);
    public static final class_1792 field_8491 = item(8491);
    public static final class_1792 field_8504 = item(8504);
    public static final class_1792 field_8511 = item(8511);
    public static final class_1792 field_8544 = item(8544);
    public static final class_1792 field_8567 = item(8567);
    public static final class_1792 field_8606 = item(8606);
    public static final class_1792 field_8648 = item(8648);
    public static final class_1792 field_8687 = item(8687);
    public static final class_1792 field_8706 = item(8706);
    public static final class_1792 field_8726 = item(8726);
    public static final class_1792 field_8748 = item(8748);
    public static final class_1792 field_8752 = item(8752);
    public static final class_1792 field_8777 = item(8777);
    public static final class_1792 field_8846 = item(8846);
    public static final class_1792 field_8861 = item(8861);
    public static final class_1792 field_8428 = item(8428);
    public static final class_1792 field_8494 = item(8494);
    public static final class_1792 field_8695 = item(8695);
}
