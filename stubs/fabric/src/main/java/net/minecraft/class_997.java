// Stand-in for Minecraft's SlimeOuterLayer (intermediary class_997): the slime's outer shell layer, a translucent
// model drawn over the body.
package net.minecraft;

public class class_997<T extends class_1309> extends class_3887<T, class_583<T>> {
    private final class_583<T> model = new class_583<>();

    public class_997(class_3883<T, class_583<T>> parent) { super(parent); }

    @Override
    public void method_23200(class_4587 pose, class_4597 buffers, int light, T entity, float limbSwing, float limbSwingAmount,
                             float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        model.method_2828(pose, buffers.getBuffer(class_1921.method_23580(class_898.SLIME)), light, class_4608.field_21444, 1f, 1f, 1f, 1f);
    }
}
