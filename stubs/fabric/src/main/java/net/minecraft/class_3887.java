// Stand-in for Minecraft's RenderLayer (intermediary class_3887): a layer drawn over a model.
package net.minecraft;

public abstract class class_3887<T extends class_1297, M extends class_583<T>> {
    private final class_3883<T, M> parent;

    protected class_3887(class_3883<T, M> parent) { this.parent = parent; }

    /** Draws the layer over the entity's model; a plain layer draws nothing. */
    public void method_23200(class_4587 pose, class_4597 buffers, int light, T entity, float limbSwing,
                             float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {}
}
