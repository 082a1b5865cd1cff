// Stand-in for Minecraft's DisplayRenderer (intermediary class_8138) and its text display renderer.
package net.minecraft;

public abstract class class_8138<T extends class_8113, S> extends class_897<T> {
    private static final class_2960 NO_TEXTURE = new class_2960("minecraft", "textures/misc/white.png");

    protected class_8138(class_5617.class_5618 context) { super(context); }

    @Override
    public class_2960 method_3931(T entity) { return NO_TEXTURE; }

    protected abstract S method_49921(T entity);

    protected abstract void method_49052(T entity, S state, class_4587 pose, class_4597 buffers, int light, float partialTick);

    @Override
    public void method_3936(T entity, float yaw, float partialTick, class_4587 pose, class_4597 buffers, int light) {
        S state = method_49921(entity);
        if (state == null) return;
        // Only pushes the pose in this stub; Minecraft's display renderer also applies the
        // billboard rotation and the entity's transformation before drawing.
        pose.method_22903();
        method_49052(entity, state, pose, buffers, light, partialTick);
        pose.method_22909();
    }

    /** Text displays: the text is laid out by the font and not drawn. */
    public static class class_8141 extends class_8138<class_8113.class_8123, class_8113.class_8123> {
        public class_8141(class_5617.class_5618 context) { super(context); }

        @Override
        protected class_8113.class_8123 method_49921(class_8113.class_8123 entity) { return entity; }

        @Override
        protected void method_49052(class_8113.class_8123 entity, class_8113.class_8123 state, class_4587 pose,
                                    class_4597 buffers, int light, float partialTick) {}
    }
}
