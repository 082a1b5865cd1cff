// Stand-in for Minecraft's ItemRenderer (intermediary class_918): accepts item draws, draws nothing.
package net.minecraft;

public class class_918 {
    public void method_23178(class_1799 stack, class_811 context, int light, int overlay, class_4587 pose,
                             class_4597 buffers, class_1937 level, int seed) {}
}
