// Stand-in for Minecraft's HumanoidModel (intermediary class_572): body and arm parts, the arms at rest.
package net.minecraft;

public class class_572<T extends class_1309> extends class_583<T> {
    public final class_630 field_3391 = new class_630();
    public final class_630 field_3401 = new class_630();
    public final class_630 field_27433 = new class_630();
    private final class_630 root;

    public class_572(class_630 root) { this.root = root; }

    /** Poses the arms for a frame: they hang at rest (the stand-in has no walk or swing animation). */
    @Override
    public void method_17087(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        for (class_630 arm : new class_630[]{field_3401, field_27433}) arm.field_3654 = arm.field_3675 = arm.field_3674 = 0f;
    }
}
