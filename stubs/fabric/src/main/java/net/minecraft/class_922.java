// Stand-in for Minecraft's LivingEntityRenderer (intermediary class_922): poses and scales the entity, sets up its
// model's anim, then draws the model and its layers.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
    protected M model;
    protected final List<class_3887<T, M>> layers = new ArrayList<>();

    protected class_922(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    /** The model it draws, posed as the last frame left it. */
    public M model() { return model; }

    public final boolean method_4046(class_3887<T, M> layer) { return layers.add(layer); }

    protected void method_4058(T entity, class_4587 pose, float ageInTicks, float rotationYaw, float partialTicks) {
        pose.method_22907(class_7833.field_40716.rotationDegrees(180f - rotationYaw));
    }

    protected void method_4042(T entity, class_4587 pose, float partialTick) {}

    @Override
    public void method_3936(T entity, float yaw, float partialTick, class_4587 pose, class_4597 buffers, int light) {
        pose.method_22903();
        float age = entity.field_6012 + partialTick;
        method_4058(entity, pose, age, yaw, partialTick);
        pose.method_22905(-1f, -1f, 1f);
        method_4042(entity, pose, partialTick);
        // The stand-in has no walk animation: no limb swing, and the head turns with the body.
        model.method_17087(entity, 0f, 0f, age, 0f, entity.method_36455());
        model.method_2828(pose, buffers.getBuffer(class_1921.method_23580(method_3931(entity))), light,
                class_4608.field_21444, 1f, 1f, 1f, 1f);
        for (class_3887<T, M> layer : layers) layer.method_23200(pose, buffers, light, entity, 0f, 0f, partialTick, age, 0f, entity.method_36455());
        pose.method_22909();
    }
}
