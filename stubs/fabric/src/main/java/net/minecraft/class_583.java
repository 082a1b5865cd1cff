// Stand-in for Minecraft's EntityModel (intermediary class_583): a model without parts, drawn in one colour.
package net.minecraft;

public class class_583<T extends class_1297> {
    /** Poses the model for a frame; a model without parts has nothing to pose. */
    public void method_17087(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}

    /** Draws the model into the buffer in the given colour. */
    public void method_2828(class_4587 pose, class_4588 buffer, int light, int overlay,
                            float r, float g, float b, float a) {
        buffer.method_1336((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255));
    }
}
