// Stand-in for Minecraft's EntityRenderer (intermediary class_897): renders nothing by default.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected final class_898 field_4676;

    protected class_897(class_5617.class_5618 context) {
        this.field_4676 = context.dispatcher;
    }

    public abstract class_2960 method_3931(T entity);

    public boolean method_3933(T entity, class_4604 frustum, double camX, double camY, double camZ) {
        return frustum.method_23093(entity.method_5829());
    }

    /**
     * Draws no name tag, unlike Minecraft's entity renderer.
     */
    public void method_3936(T entity, float yaw, float partialTick, class_4587 pose, class_4597 buffers, int light) {}
}
