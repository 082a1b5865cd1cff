// Stand-in for Minecraft's BlockSource (intermediary class_2342): the dispenser a behaviour runs in.
package net.minecraft;

public interface class_2342 {
    class_3218 method_10207();
    class_2338 method_10122();
    default class_2680 method_10120() { return method_10207().method_8320(method_10122()); }
}
