// Stand-in for Minecraft's FallingBlock (intermediary class_2346).
package net.minecraft;

public class class_2346 extends class_2248 {
    public class_2346(class_4970.class_2251 properties) { super(properties); }
    public int method_10130(class_2680 state, class_1922 level, class_2338 pos) { return -16777216; }
}
