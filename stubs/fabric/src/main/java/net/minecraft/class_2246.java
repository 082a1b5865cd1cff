// Stand-in for Minecraft's Blocks (intermediary class_2246): the vanilla blocks used here.
package net.minecraft;

public final class class_2246 {
    private class_2246() {}
    private static class_2248 register(String id, class_2248 block) { return class_2378.method_10230(class_7923.field_41175, new class_2960(id), block); }
    /** Registered as minecraft:block_N after its intermediary field number. */
    private static class_2248 block(int n) { return register("block_" + n, new class_2248(class_4970.class_2251.method_9637().method_9632(1))); }
    public static final class_2248 field_10124 = register("air", new class_2248(class_4970.class_2251.method_9637().air()));
    public static final class_2248 field_10179 = block(10179), field_10219 = block(10219), field_10223 = block(10223), field_10359 = block(10359),
            field_10479 = block(10479), field_27159 = block(27159), field_27160 = block(27160);
}
