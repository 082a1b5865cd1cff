// Stand-in for Minecraft's ItemRenderer (intermediary class_918): draws an item's model from its texture, held or
// shown in a display transform.
package net.minecraft;

public class class_918 {
    /** An item an entity holds, drawn in the hand's transform. */
    public void method_23177(class_1309 entity, class_1799 stack, class_811 context, boolean leftHand, class_4587 pose,
                             class_4597 buffers, class_1937 level, int light, int overlay, int seed) {
        method_23178(stack, context, light, overlay, pose, buffers, level, seed);
    }

    public void method_23178(class_1799 stack, class_811 context, int light, int overlay, class_4587 pose,
                             class_4597 buffers, class_1937 level, int seed) {
        if (stack.method_7960()) return;
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        buffers.getBuffer(class_1921.method_23578(new class_2960(id.method_12836(), "textures/item/" + id.method_12832() + ".png")));
    }
}
