// Stand-in for Minecraft's FlowerBlock (intermediary class_2356): a plant with a suspicious-stew effect.
package net.minecraft;

public class class_2356 extends class_2261 {
    private final class_1291 effect;
    private final int duration;

    public class_2356(class_1291 effect, int seconds, class_4970.class_2251 properties) { super(properties); this.effect = effect; this.duration = seconds * 20; }
}
