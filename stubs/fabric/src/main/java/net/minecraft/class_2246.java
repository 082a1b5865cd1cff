// Stand-in for Minecraft's Blocks (intermediary class_2246): the vanilla blocks used here.
package net.minecraft;

public final class class_2246 {
    private class_2246() {}
    private static class_2248 block() { return new class_2248(class_4970.class_2251.method_9637().method_9632(1)); }
    public static final class_2248 field_10124 = new class_2248(class_4970.class_2251.method_9637().air());
    public static final class_2248 field_10179 = block(), field_10219 = block(), field_10223 = block(), field_10359 = block(),
            field_10479 = block(), field_27159 = block(), field_27160 = block();
}
