// Stand-in for Minecraft's BaseFireBlock (intermediary class_4770).
package net.minecraft;

public abstract class class_4770 extends class_2248 {
    public static final class_2248 FIRE = new class_2248(class_4970.class_2251.method_9637().method_9634().method_9618()) {};
    protected class_4770(class_4970.class_2251 properties) { super(properties); }
    /**
     * Never soul fire, unlike Minecraft's over soul blocks.
     */
    public static class_2680 method_24416(class_1922 level, class_2338 pos) { return FIRE.method_9564(); }
}
